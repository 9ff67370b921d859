/*
 * Hosts two history pages in a ViewPager2, with drafts at index 0 and print history at index 1,
 * and keeps a radio-group title in step with the current page. A Manage toggle puts the current
 * fragment into edit mode and shows a delete bar. The bar's select-all box and delete button
 * follow selectNumLiveData, which the activity resets to 0 on every mode or page change. Deleting
 * goes through a confirmation dialog. After a deletion or a page change, the code waits 500 ms,
 * then checks whether the page has data to decide whether Manage is enabled.
 */
package com.landarix.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.document.fragment.BaseHistoryFragment;
import com.landarix.document.fragment.DraftingBoxFragment;
import com.landarix.document.fragment.PrintHistoryFragment;

public class SmartCropEditHistoryActivity extends BaseActivity {
    private ViewPager2 mVp;

    private RadioButton mRbPrintHistory;
    private ConfirmOrCancelDialog mDeleteDialog;
    /**
     * The index in this array matches the pager position and the title buttons: 0 is drafts and 1
     * is print history.
     */
    private BaseHistoryFragment[] mPrintHistoryFragments;
    private ConstraintLayout mCtlDelete;
    private CheckBox mCbSelectAll;
    private AppCompatButton mBtnDelete;
    private TextView mTvManage;
    /**
     * Number of items selected on the current page; it is public so it can be set from outside the
     * activity, and observerLiveData reacts to it.
     */
    public final MutableLiveData<Integer> selectNumLiveData = new MutableLiveData<>(0);
    /**
     * 草稿箱标题
     */
    private RadioButton mRbDrafting;
    /**
     * 标题选择器
     */
    private RadioGroup mRgTitleSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_crop_edit_history);
        initToolBar();
        initView();
        initDialog();
        observerLiveData();
    }

    private void initDialog() {
        mDeleteDialog = new ConfirmOrCancelDialog(this, R.string.are_u_sure_delete);
        mDeleteDialog.btnNegative.setText(R.string.Key_Cancel);
        mDeleteDialog.btnPositive.setText(R.string.delete);
        mDeleteDialog.btnPositive.setTextColor(ContextCompat.getColor(this, R.color.theme_activated_color));
        // Confirming deletes the selection on the current page, then after 500 ms leaves edit
        // mode, hides the delete bar and enables Manage only if the page still has data.
        mDeleteDialog.btnPositive.setOnClickListener(v -> {
            mDeleteDialog.dismiss();
            mPrintHistoryFragments[mVp.getCurrentItem()].deleteSelect();
            mTvManage.postDelayed(() -> {
                boolean noData = mPrintHistoryFragments[mVp.getCurrentItem()].isNoData();
                WidgetUtil.setEnable(mTvManage, !noData);
                mTvManage.setText(R.string.manage);
                mCtlDelete.setVisibility(View.GONE);
                mPrintHistoryFragments[mVp.getCurrentItem()].switchEditMode(false);
            }, 500);
        });
    }

    private void observerLiveData() {
        selectNumLiveData.observe(this, integer -> {
            if (integer > 0) {
                mBtnDelete.setText(getString(R.string.delete_count, integer));
                mBtnDelete.setEnabled(true);
            } else {
                mBtnDelete.setText(R.string.delete);
                mBtnDelete.setEnabled(false);
            }
            // The box is checked only when the selected count equals the current page's item
            // count, for example 5 of 5; selecting 4 of 5 clears it.
            mCbSelectAll.setChecked(integer == mPrintHistoryFragments[mVp.getCurrentItem()].getDataSize());
        });
    }

    private void initView() {
        mVp = (ViewPager2) findViewById(R.id.vp);
        mCtlDelete = (ConstraintLayout) findViewById(R.id.ctl_delete);
        mCbSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        mBtnDelete = (AppCompatButton) findViewById(R.id.btn_delete);
        mTvManage = (TextView) findViewById(R.id.tv_manage);
        mPrintHistoryFragments = new BaseHistoryFragment[]{
                new DraftingBoxFragment(), new PrintHistoryFragment()
        };
        mVp.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return mPrintHistoryFragments[position];
            }

            @Override
            public int getItemCount() {
                return mPrintHistoryFragments.length;
            }
        });
        mVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the title radio buttons in step when the page is changed by swiping.
                if (position == 0) {
                    mRbDrafting.setChecked(true);
                } else {
                    mRbPrintHistory.setChecked(true);
                }
                mTvManage.setText(R.string.manage);
                // Edit mode is cleared on every page, not only the old one, and the count is reset
                // to 0 so the delete bar starts empty next time.
                for (BaseHistoryFragment fragment : mPrintHistoryFragments) {
                    fragment.switchEditMode(false);
                }
                mCtlDelete.setVisibility(View.GONE);
                selectNumLiveData.setValue(0);
                mTvManage.postDelayed(() -> {
                    boolean noData = mPrintHistoryFragments[position].isNoData();
                    WidgetUtil.setEnable(mTvManage, !noData);
                }, 500);
            }
        });
        mTvManage.setOnClickListener(v -> {
            // The current label serves as the mode flag: if it reads Manage, edit mode is off, so
            // this click turns it on and relabels the button Cancel.
            boolean equals = mTvManage.getText().equals(getString(R.string.manage));
            mPrintHistoryFragments[mVp.getCurrentItem()].switchEditMode(equals);

            mTvManage.setText(equals ? R.string.Key_Cancel : R.string.manage);
            mCtlDelete.setVisibility(equals ? View.VISIBLE : View.GONE);
            selectNumLiveData.setValue(0);
        });
        // Reads the box's state after the click to select or clear every item on the current page.
        mCbSelectAll.setOnClickListener(v -> {
            boolean checked = mCbSelectAll.isChecked();
            mPrintHistoryFragments[mVp.getCurrentItem()].selectAll(checked);
        });
        mBtnDelete.setOnClickListener(v -> {
            mDeleteDialog.show();
        });
    }

    @Override
    protected View customTitle() {
        // Builds the title as a radio group; drafts starts checked to match page 0, and each
        // button moves the pager with animation.
        mRgTitleSelector = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.toolbar_layout_radio_group, null);
        mRbDrafting = mRgTitleSelector.findViewById(R.id.tv_drafting);
        mRbPrintHistory = mRgTitleSelector.findViewById(R.id.tv_history);
        mRbDrafting.setChecked(true);
        mRbDrafting.setOnClickListener(v -> mVp.setCurrentItem(0, true));
        mRbPrintHistory.setOnClickListener(v -> mVp.setCurrentItem(1, true));
        return mRgTitleSelector;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
    }
}
