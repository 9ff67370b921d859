/*
 * Base screen for a manage mode: a toolbar text button switches the mode on and off, a bottom bar
 * holds a select-all checkbox and a delete button, and a subclass layout is inflated into a
 * ViewStub. State passes through a BaseManagerVm scoped to this activity, which
 * BaseManagerFragment also fetches through requireActivity(). Fragments push the selected count
 * and the enable flag into it, and the observers here update the toolbar and the bottom bar.
 * Ticking the checkbox writes a select-all change marked as coming from the user.
 */
package com.landarix.basicres.activity.manager;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.PermissionActivity;
import com.landarix.basicres.R;

public abstract class BaseManagerActivity extends PermissionActivity {
    private static final String TAG = "BaseManagerActivity";

    private AppCompatTextView mTvManager;
    protected ViewStub mVsContainer;
    protected RelativeLayout mRlBottomBar;
    protected CheckBox mCbSelectAll;
    protected Button mBtnDelete;
    protected BaseManagerVm mVmManager;

    protected CompoundButton.OnCheckedChangeListener mSelectedAllListener;
    protected int mContainerId;

    @Override
    protected int permitPermanentDeny(int rationRequestCode) {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_manager_activity);

        // The order matters: the toolbar creates mTvManager, initView finds the bottom-bar views,
        // and the observers and handlers set up afterwards use both.
        initToolBar();
        initView();
        initEvent();
        initManagerViewModel();
        initContentView(mVsContainer);
    }

    @Override
    protected int rationale() {
        return 0;
    }

    @Override
    protected void onPermissionsGrantedAll(int requestCode) {

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        int padding = (int) getResources().getDimension(R.dimen.common_touch_area_padding);
        mTvManager = new AppCompatTextView(this);
        mTvManager.setPadding(padding, padding, padding, padding);
        mTvManager.setGravity(Gravity.CENTER_VERTICAL);
        mTvManager.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvManager.setTextColor(getResources().getColor(R.color.textColorPrimary));
        mTvManager.setText(getResources().getString(R.string.manage));
        mTvManager.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            // Toggles based on the ViewModel's current status, where a status that was never set
            // counts as false.
            changeManagerStatus(!getManagerStatus());
        });

        addRightIcon(mTvManager);

        // The manage button starts disabled and is enabled only when the ViewModel's enable flag
        // becomes true.
        setManagerEnable(false);
    }

    private void initView() {
        mVsContainer = (ViewStub) findViewById(R.id.vs_manager_container);

        mRlBottomBar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        mCbSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
    }

    private void initEvent() {
        mSelectedAllListener = (buttonView, isChecked) -> {
            notifySelectedAllStatusChange(isChecked);
        };
        mCbSelectAll.setOnCheckedChangeListener(mSelectedAllListener);

        mBtnDelete.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            onClickDeleteBtn();
        });
    }

    private void initManagerViewModel() {
        mVmManager = new ViewModelProvider(this).get(BaseManagerVm.class);

        mVmManager.getManagerEnableLv().observe(this, enable -> {
            // A null value is treated as false.
            onManagerEnableStatusChange(enable == null ? false : enable);
        });

        // A status set elsewhere, for example by a fragment, also comes through
        // changeManagerStatus, so the toolbar and bottom bar follow it.
        mVmManager.getManagerStatusLv().observe(this, manageStatus -> {
            changeManagerStatus(manageStatus == null ? false : manageStatus);
        });

        mVmManager.getSelectedCountLv().observe(this, this::changeSelectedCount);
    }

    protected void initContentView(ViewStub container) {
        // A fresh generated id lets subclasses find the inflated content through mContainerId. A
        // ViewStub can be inflated only once, so this runs a single time per stub.
        mContainerId = View.generateViewId();
        container.setInflatedId(mContainerId);
        container.setLayoutResource(getContentLayout());
        container.inflate();
    }

    protected abstract @LayoutRes int getContentLayout();

    protected void changeSelectedCount(int selectedCount) {
        // With 0 selected the button is disabled and shows the plain label. With 3 selected it is
        // enabled and delete_counter is formatted with 3.
        if (selectedCount == 0) {
            mBtnDelete.setEnabled(false);
            mBtnDelete.setText(getResources().getString(R.string.delete));
        } else {
            mBtnDelete.setEnabled(true);
            mBtnDelete.setText(getResources().getString(R.string.delete_counter, selectedCount));
        }

        checkSelectedAllByUser(selectedCount);
    }

    protected abstract void checkSelectedAllByUser(int selectedCount);

    protected void changeSelectedAllStatus(boolean selectAll) {
        // Removing the listener stops the programmatic setChecked from calling
        // notifySelectedAllStatusChange, so this change is never written back to the ViewModel as
        // a user action.
        mCbSelectAll.setOnCheckedChangeListener(null);
        mCbSelectAll.setChecked(selectAll);
        mCbSelectAll.setOnCheckedChangeListener(mSelectedAllListener);
    }

    protected void notifySelectedAllStatusChange(boolean isChecked) {
        // Marked as coming from the user, because BaseManagerFragment only reacts to select-all
        // changes that have byUser set.
        mVmManager.updateSelectAllStatus(isChecked, true);
    }

    protected void onManagerEnableStatusChange(boolean enable) {
        setManagerEnable(enable);
    }

    protected void onManageStatusChange(boolean enable) {
        if (enable) {
            mTvManager.setText(getResources().getString(R.string.Key_Cancel));
            mRlBottomBar.setVisibility(View.VISIBLE);
        } else {
            // On leaving manage mode, the checkbox is cleared silently and the select-all flag is
            // reset to false with byUser set. A resumed fragment therefore gets
            // onSelectAllChange(false), unless the stored state was already false and by user.
            changeSelectedAllStatus(false);
            mVmManager.updateSelectAllStatus(false, true);

            mTvManager.setText(getResources().getString(R.string.manage));
            mRlBottomBar.setVisibility(View.GONE);
        }
    }

    protected abstract void onClickDeleteBtn();

    protected void setManagerEnable(boolean enable) {
        WidgetUtil.setEnable(mTvManager, enable);
    }

    protected void changeManagerStatus(boolean enable) {
        // The ViewModel update returns early when the status has not changed, but the UI update
        // below always runs.
        mVmManager.updateManagerStatus(enable);
        onManageStatusChange(enable);
    }

    protected boolean getManagerStatus() {
        return mVmManager.getManagerStatus();
    }
}
