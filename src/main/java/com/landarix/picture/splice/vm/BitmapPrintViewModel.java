/*
 * Exposes the printer's print width in dots and its dot width, both read fresh from QuinApi's
 * printer spec on every call, for view models that render bitmaps to print.
 */
package com.landarix.picture.splice.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.printkit.QuinApi;

public class BitmapPrintViewModel extends BaseViewModel {

    public BitmapPrintViewModel(@NonNull SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    public int getPrintDotCount() {
        return QuinApi.getPrinter().getPrinterSpec().getWidth_dot();
    }

    public float getDotWidth() {
        return QuinApi.getPrinter().getPrinterSpec().getDotWidth();
    }

}
