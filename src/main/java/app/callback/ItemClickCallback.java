/*
 * Callback that receives the adapter position of a clicked item.
 */
package app.callback;

public interface ItemClickCallback {
    void call(int position);
}
