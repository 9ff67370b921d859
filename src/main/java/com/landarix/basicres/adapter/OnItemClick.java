/*
 * Callback that receives the data of the clicked item.
 */
package com.landarix.basicres.adapter;

public interface OnItemClick<T> {

    void click(T data);
}
