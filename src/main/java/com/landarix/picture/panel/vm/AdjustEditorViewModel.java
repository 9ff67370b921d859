/*
 * Applies brightness and saturation changes from the adjust panel to the picture held by a shared
 * EditPanelViewModel, then fires that view model's filter/adjust change event so observers redraw.
 * init must be given the shared view model before either change method runs, since both read it.
 */
package com.landarix.picture.panel.vm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.util.PictureEditUtil;

/**
 * 调色面板 ViewModel
 */
public class AdjustEditorViewModel extends BaseViewModel {

    private EditPanelViewModel mEditPanelVM;

    public AdjustEditorViewModel(@NonNull SavedStateHandle handle) {
        super(handle);
    }

    public void init(EditPanelViewModel editPanelVM) {
        mEditPanelVM = editPanelVM;
    }

    public void changeBrightness(Context context, int brightness) {
        Picture picture = mEditPanelVM.getEditingPicture();
        // Nothing happens when no picture is being edited or the value is unchanged, so repeated
        // slider callbacks fire no event; the other setting is passed at its current value.
        if (picture != null && picture.brightness != brightness) {
            PictureEditUtil.applyAdjust(context, picture, brightness, picture.saturation);
            mEditPanelVM.getFilterAdjustChangeEvent().call(picture);
        }
    }

    public void changeSaturation(Context context, int saturation) {
        Picture picture = mEditPanelVM.getEditingPicture();
        if (picture != null && picture.saturation != saturation) {
            PictureEditUtil.applyAdjust(context, picture, picture.brightness, saturation);
            mEditPanelVM.getFilterAdjustChangeEvent().call(picture);
        }
    }

}
