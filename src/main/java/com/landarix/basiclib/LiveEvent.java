/*
 * LiveData that adds public call and post methods, so any holder can publish values, not only
 * subclasses. call sets the value directly, while post hands it to LiveData's posting so it is
 * applied on the main thread. observe wraps each observer in a forwarding observer.
 */
package com.landarix.basiclib;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveEvent<T> extends LiveData<T> {
    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            private boolean isFirst = false;

            @Override
            public void onChanged(T t) {
                if (isFirst){
                    isFirst = false;
                    return;
                }
                observer.onChanged(t);
            }
        });
    }

    protected void setValue(T value) {
        call(value);
    }

    /**
     * Goes straight to LiveData.setValue, so it must run on the main thread. Use post from other
     * threads.
     */
    public void call(T t) {
        super.setValue(t);
    }

    protected void postValue(T value) {
        post(value);
    }

    /**
     * Delegates to LiveData.postValue, which may run on any thread. If several posts arrive before
     * the main thread handles them, only the latest value is delivered.
     */
    public void post(T t) {
        super.postValue(t);
    }
}
