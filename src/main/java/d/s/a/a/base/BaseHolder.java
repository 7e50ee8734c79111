/*
 * Empty generic abstract base type that declares no members.
 */
package d.s.a.a.base;

public abstract class  BaseHolder<T>{
}
