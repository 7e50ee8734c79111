/*
 * Immutable pair of an int type tag and a value; a zero tag becomes b_2.a.
 */
package d.s.a.a.a.ref;

public class ValueBox<E> {
  public final int type;
  public final E value;

  public ValueBox(int valueType, E value) {
    this.type = valueType == 0 ? com.sdk.base.framework.a.c.b_2.a : valueType;
    this.value = value;
  }
}
