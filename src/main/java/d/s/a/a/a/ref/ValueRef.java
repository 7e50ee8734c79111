/*
 * Link of a singly linked chain that keeps its value in a ValueBox, either one it creates or a
 * ValueBox passed in directly.
 */
package d.s.a.a.a.ref;

public final class ValueRef<T> {

  public ValueRef<T> next;
  public boolean wrapsNode = false; // true if the stored value is itself a ValueBox and is returned as is
  public ValueBox<?> node;

  public ValueRef(T val) {
    setValue(val);
  }

  /**
   * Throws NullPointerException once the value has been set to null.
   */
  public final int getType() {
    return node.type;
  }

  @SuppressWarnings("unchecked")
  public final T getValue() {
    return node == null ? null : wrapsNode ? (T) node : (T) ((ValueBox<T>) node).value;
  }

  /**
   * A null value clears node but leaves wrapsNode unchanged; getValue then returns null.
   */
  public final void setValue(T t) {
    if (t != null) {
      if (t instanceof ValueBox) {
        node = (ValueBox<?>) t;
        wrapsNode = true;
      } else {
        node = new ValueBox<T>(com.sdk.base.framework.a.c.b_2.a,t);
        wrapsNode = false;
      }
    } else {
      node = null;
    }
  }

}
