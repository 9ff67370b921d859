/*
 * Base for the child editors. It fetches the activity-scoped EditPanelViewModel they share and,
 * after the view is laid out, publishes the view's layout height to its editor-height LiveData,
 * which the panel uses to size and slide in its container.
 */
package com.landarix.picture.panel.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.landarix.basicres.fragment.BaseFragment;
import com.landarix.picture.panel.vm.EditPanelViewModel;

public abstract class EditorFragment<B extends ViewDataBinding> extends BaseFragment<B> {

    protected EditPanelViewModel mEditPanelVM;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        if (mEditPanelVM == null) {
            mEditPanelVM = getActivityViewModel(EditPanelViewModel.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so that it runs after the view is attached and has layout params from the
        // container.
        view.post(() -> {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            mEditPanelVM.getEditorHeightLD().setValue(lp.height);
        });
    }

}
