/*
 * Filter editor that lists FilterEditorViewModel's filters in a FilterAdapter and sends each
 * selection back to that view model. Preview rendering starts in initView from the current editing
 * picture. It is requested again when the editing picture changes or is replaced. The adapter
 * drops any request made while a pass is running.
 */
package com.landarix.picture.panel.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.picture.R;
import com.landarix.picture.databinding.FilterEditorFragmentBinding;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.panel.view.adapter.FilterAdapter;
import com.landarix.picture.panel.vm.FilterEditorViewModel;

public class FilterEditorFragment extends EditorFragment<FilterEditorFragmentBinding> {

    public static final String TAG = "FilterEditorFragment";

    private FilterEditorViewModel mViewModel;

    private FilterAdapter mFilterAdapter;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        if (mViewModel == null) {
            mViewModel = createViewModel(FilterEditorViewModel.class);
            mViewModel.init(mEditPanelVM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filter_editor_fragment;
    }

    @Override
    protected void onBindingCreated(@Nullable Bundle savedInstanceState) {
        initView();
        initEvent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObserve();
    }

    private void initView() {
        mFilterAdapter = new FilterAdapter(mViewModel.getFilterList());
        mBinding.rvFilterList.setAdapter(mFilterAdapter);
        // With no item animator, the per-index updates during preview rendering swap bitmaps
        // without change animations.
        mBinding.rvFilterList.setItemAnimator(null);
        Picture picture = mEditPanelVM.getEditingPicture();
        // Rendering starts at once; if this pass is still running when the observer below asks
        // again, the adapter ignores that request.
        mFilterAdapter.setTargetImage(getActivity(), picture.path);
    }

    private void initEvent() {
        mFilterAdapter.setOnSelectedChangeListener(position -> mViewModel.selectFilter(requireContext(), position));
    }

    private void initObserve() {
        mEditPanelVM.getEditingPictureLD().observe(getViewLifecycleOwner(), picture -> {
            if (picture != null) {
                mFilterAdapter.setSelected(picture.filter);
                mFilterAdapter.setTargetImage(getActivity(), picture.path);
            } else {
                mFilterAdapter.setSelected(0);
            }
        });
        mEditPanelVM.getReplaceEvent().observe(getViewLifecycleOwner(), picture -> {
            // Selection first resets to the first entry, then moves to the picture's filter; a
            // filter not in the list stays at the first entry.
            mFilterAdapter.setSelected(0);
            mFilterAdapter.setSelected(picture.filter);
            mFilterAdapter.setTargetImage(getActivity(), picture.path);
        });
    }

}
