/*
 * Base class for splice-editing fragments. On view-model setup it fetches the splice and
 * edit-panel view models from the activity scope, so these fragments share one instance of each
 * with their host activity. Each subclass must produce a print bitmap on request.
 */
package com.landarix.picture.splice.view.fragment;

import android.graphics.Bitmap;

import androidx.core.util.Consumer;
import androidx.databinding.ViewDataBinding;

import com.landarix.basicres.fragment.BaseFragment;
import com.landarix.picture.panel.vm.EditPanelViewModel;
import com.landarix.picture.splice.vm.SplicePictureViewModel;

public abstract class EditModeFragment<B extends ViewDataBinding> extends BaseFragment<B> {

    protected SplicePictureViewModel mSplicePictureVM;
    protected EditPanelViewModel mEditPanelVM;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // The null checks keep any view models already assigned, so repeated initialisation
        // fetches nothing again.
        if (null == mSplicePictureVM) {
            mSplicePictureVM = getActivityViewModel(SplicePictureViewModel.class);
        }
        if (null == mEditPanelVM) {
            mEditPanelVM = getActivityViewModel(EditPanelViewModel.class);
        }
    }

    /**
     * Hands the resulting bitmap to consumer rather than returning it.
     */
    public abstract void generatePrintBitmap(int count, Consumer<Bitmap> consumer);

}
