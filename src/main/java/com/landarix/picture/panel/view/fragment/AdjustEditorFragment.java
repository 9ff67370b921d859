/*
 * Brightness and saturation editor. Slider moves go to AdjustEditorViewModel, which is linked to
 * the shared EditPanelViewModel. The bars are synced back from the shared editing picture and from
 * replace events, and reset to 0 when nothing is being edited.
 */
package com.landarix.picture.panel.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.picture.R;
import com.landarix.picture.databinding.AdjustEditorFragmentBinding;
import com.landarix.picture.panel.vm.AdjustEditorViewModel;

public class AdjustEditorFragment extends EditorFragment<AdjustEditorFragmentBinding> {

    public static final String TAG = "AdjustEditorFragment";

    private AdjustEditorViewModel mViewModel;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // super runs first so mEditPanelVM exists before init receives it; the null check keeps
        // one view model per fragment instance.
        if (mViewModel == null) {
            mViewModel = createViewModel(AdjustEditorViewModel.class);
            mViewModel.init(mEditPanelVM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adjust_editor_fragment;
    }

    @Override
    protected void onBindingCreated(@Nullable Bundle savedInstanceState) {
        initEvent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObserve();
    }

    private void initEvent() {
        // requireContext is evaluated at each slider change, not here, so it uses the context
        // attached at that moment.
        mBinding.sbBrightness.setOnSeekBarChangeListener(value -> mViewModel.changeBrightness(requireContext(), value));
        mBinding.sbSaturation.setOnSeekBarChangeListener(value -> mViewModel.changeSaturation(requireContext(), value));
    }

    private void initObserve() {
        // Bound to the view lifecycle, so the observer stops when the view is destroyed and
        // binding references aren't touched afterwards.
        mEditPanelVM.getEditingPictureLD().observe(getViewLifecycleOwner(), picture -> {
            if (picture != null) {
                mBinding.sbBrightness.setValue(picture.brightness);
                mBinding.sbSaturation.setValue(picture.saturation);
            } else {
                mBinding.sbBrightness.setValue(0);
                mBinding.sbSaturation.setValue(0);
            }
        });
        // A replaced picture pushes its own stored brightness and saturation onto the bars.
        mEditPanelVM.getReplaceEvent().observe(getViewLifecycleOwner(), picture -> {
            mBinding.sbBrightness.setValue(picture.brightness);
            mBinding.sbSaturation.setValue(picture.saturation);
        });
    }

}
