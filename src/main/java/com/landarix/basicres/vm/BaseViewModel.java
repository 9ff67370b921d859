/*
 * Base ViewModel that keeps the SavedStateHandle handed to its constructor in a protected field,
 * so subclasses can read and write saved state through it.
 */
package com.landarix.basicres.vm;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    protected SavedStateHandle mSavedStateHandle;

    /**
     * 通过SavedStateHandle(SavedState)统一管理savedInstanceState,rotate
     *
     * @param savedInstanceState SavedStateHandle (SavedState)
     */
    public BaseViewModel(SavedStateHandle savedInstanceState) {
        mSavedStateHandle = savedInstanceState;
    }
}
