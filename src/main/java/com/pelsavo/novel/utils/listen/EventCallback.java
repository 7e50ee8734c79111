/*
 * A one-method callback that passes one value of type T to its receiver.
 */
package com.pelsavo.novel.utils.listen;

public interface EventCallback<T> {
    void onEvent(T t);
}
