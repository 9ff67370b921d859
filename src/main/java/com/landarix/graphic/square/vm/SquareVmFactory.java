/*
 * Makes ViewModelProvider return the shared single instance of SquareVm, UserInfoVm and
 * GraphicItemUpdateVm rather than a new one per owner. Any other class gets the default
 * no-argument construction.
 */
package com.landarix.graphic.square.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.vm.UserInfoVm;

public class SquareVmFactory extends ViewModelProvider.NewInstanceFactory {
    private static final String TAG = "SquareVmFactory";

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Classes are compared exactly, so a subclass of these three goes to the default path.
        if (modelClass == SquareVm.class) {
            return (T) SquareVm.getShareInstance();
        } else if (modelClass == UserInfoVm.class) {
            return (T) UserInfoVm.getShareInstance();
        } else if (modelClass == GraphicItemUpdateVm.class) {
            return (T) GraphicItemUpdateVm.getInstance();
        } else {
            return super.create(modelClass);
        }
    }
}
