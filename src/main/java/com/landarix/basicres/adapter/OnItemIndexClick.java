/*
 * Callback that receives the clicked item's data together with its index.
 */
package com.landarix.basicres.adapter;

public interface OnItemIndexClick<T> {

    void click(T data, int index);
}
