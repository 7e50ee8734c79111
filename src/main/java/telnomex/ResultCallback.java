/*
 * Receives one result value, such as a registration id or null.
 */
package telnomex;

public interface ResultCallback<T> {

    void onResult(T t);

}
