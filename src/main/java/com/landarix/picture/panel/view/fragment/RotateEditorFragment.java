/*
 * Rotate editor whose four buttons forward horizontal and vertical flips and counter-clockwise and
 * clockwise turns to RotateEditorViewModel. That view model is linked to the shared panel view
 * model. It registers no observers; its height still reaches the panel through EditorFragment.
 */
package com.landarix.picture.panel.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.landarix.picture.R;
import com.landarix.picture.databinding.RotateEditorFragmentBinding;
import com.landarix.picture.panel.vm.RotateEditorViewModel;

public class RotateEditorFragment extends EditorFragment<RotateEditorFragmentBinding> {

    public static final String TAG = "RotateEditorFragment";

    private RotateEditorViewModel mViewModel;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // super runs first so mEditPanelVM is set before init gets it, and the null check creates
        // the view model only once.
        if (mViewModel == null) {
            mViewModel = createViewModel(RotateEditorViewModel.class);
            mViewModel.init(mEditPanelVM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rotate_editor_fragment;
    }

    @Override
    protected void onBindingCreated(@Nullable Bundle savedInstanceState) {
        initEvent();
    }

    private void initEvent() {
        mBinding.ivFlipX.setOnClickListener(v -> mViewModel.flipX());
        mBinding.ivFlipY.setOnClickListener(v -> mViewModel.flipY());
        mBinding.ivCcw.setOnClickListener(v -> mViewModel.ccw());
        mBinding.ivCw.setOnClickListener(v -> mViewModel.cw());
    }

}
