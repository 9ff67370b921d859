/*
 * Observer that drops the first value it receives and passes every later one to onRealChanged, so
 * the value LiveData delivers when observation begins can be skipped.
 */
package com.landarix.basicres.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public abstract class IgnoreFirstObserver<T> implements Observer<T> {

    private static final String TAG = "IgnoreFirstObserver";

    private boolean ignoreFirstCallback;

    public IgnoreFirstObserver() {
        this.ignoreFirstCallback = true;
    }

    public IgnoreFirstObserver(boolean ignoreFirstCallback) {
        this.ignoreFirstCallback = ignoreFirstCallback;
    }

    @Override
    public void onChanged(@Nullable T s) {
        // The flag is cleared on the first call, so at most one value is skipped per instance;
        // passing false to the constructor skips none.
        if (ignoreFirstCallback) {
            ignoreFirstCallback = false;
            return;
        }
        onRealChanged(s);
    }

    public abstract void onRealChanged(@Nullable T s);

}
