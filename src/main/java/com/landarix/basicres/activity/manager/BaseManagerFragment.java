/*
 * Fragment side of manage mode. It fetches the same activity-scoped BaseManagerVm that
 * BaseManagerActivity uses, reports the selected count, manage status and enable flag to it, and
 * reacts to select-all and manage-status changes. Among fragments sharing the activity, only one
 * in the RESUMED state acts on those changes.
 */
package com.landarix.basicres.activity.manager;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseManagerFragment extends Fragment implements ManagerListener {
    private static final String TAG = "BaseManagerFragment";

    protected BaseManagerVm mVmManagerBase;

    public BaseManagerFragment() {
    }

    public BaseManagerFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observers are added here, after the view exists, so the subclass callbacks can touch
        // views.
        initManagerViewModel();
    }

    private void initManagerViewModel() {
        // Scoping the provider to requireActivity() gives the activity's instance rather than a
        // separate one per fragment.
        mVmManagerBase = new ViewModelProvider(requireActivity()).get(BaseManagerVm.class);
        mVmManagerBase.getSelectAllStatusLv().observe(this, selectAllStatus -> {
            if (selectAllStatus == null) {
                return;
            }

            // A change is passed on only when this fragment is resumed and the change came from
            // the user. The reset in BaseManagerVm.resetStatus, which uses byUser false, is
            // ignored here.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                if (!selectAllStatus.byUser) {
                    return;
                }
            } else {
                return;
            }

            onSelectAllChange(selectAllStatus.selectAll);
        });
        mVmManagerBase.getManagerStatusLv().observe(this, manageStatus -> {
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                // A null status is treated as false, and fragments that are not resumed skip the
                // change.
                onManagerStatusChange(manageStatus == null ? false : manageStatus);
            }
        });
    }

    protected void onManagerStatusChange(boolean isEnable) {
    }

    protected void onSelectAllChange(boolean isEnable) {
    }

    protected void notifySelectedCountChange(int selectedCount) {
        mVmManagerBase.updateSelectedCount(selectedCount);
    }

    protected void notifyManagerStatusChange(boolean isEnable) {
        mVmManagerBase.updateManagerStatus(isEnable);
    }

    protected void notifyManagerEnableStatusChange(boolean isEnable) {
        mVmManagerBase.updateManagerEnable(isEnable);
    }

    /**
     * Defaults that subclasses may override: no items, and managing allowed.
     */
    public int getItemCount() {
        return 0;
    }

    public boolean canManage() {
        return true;
    }
}
