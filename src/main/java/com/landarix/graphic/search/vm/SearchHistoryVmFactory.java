/*
 * Supplies ViewModels to ViewModelProvider, handing out the one shared SearchHistoryVm for that
 * class so all owners see the same history, and building any other class through its no-argument
 * constructor.
 */
package com.landarix.graphic.search.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SearchHistoryVmFactory implements ViewModelProvider.Factory {
    private static final String TAG = "SquareVmFactory";

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass == SearchHistoryVm.class) {
            return (T) SearchHistoryVm.getShareInstance();
        } else {
            try {
                return modelClass.newInstance();
            } catch (IllegalAccessException e) {
                // Reflection failures are rethrown unchecked because create cannot declare checked
                // exceptions.
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }
}
