package com.landarix.graphic.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.widget.tablayout.ThemeTabLayoutIndicator;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.fragment.BasePostingFragment;
import com.landarix.graphic.mine.view.fragment.GraphicDraftFragment;
import com.landarix.graphic.mine.view.fragment.PostingFragment;
import com.landarix.graphic.mine.vm.DraftVm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphicMinePostingListActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ThemeTabLayoutIndicator themeTabLayoutIndicator;
    private ViewPager2 vpContent;

    private LoadingDialog dialogLoading;

    private List<String> titleList;
    private ViewPageTabAdapter viewPageTabAdapter;
    private List<BasePostingFragment> tabFragments;

    private RelativeLayout rlBottomBar;
    private CheckBox cbSelectAll;
    private Button btnDelete;

    private DraftVm vmDraft;
    private AppCompatTextView tvManager;

    public static void startGraphicMinePostingListActivity(Context context) {
        Intent intent = new Intent(context, GraphicMinePostingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphic_mine_posting_page_activity);
        dialogLoading = new LoadingDialog(this);
        initViewModel();
        initToolBar();
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            if (vpContent != null && viewPageTabAdapter != null) {
                int index = vpContent.getCurrentItem();
                if (index >= 0 && index < tabFragments.size()) {
                    tabFragments.get(index).refreshPage();
                }
            }
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mTvTitle.setText(R.string.graphic_mine_posting);

        tvManager = new AppCompatTextView(this);
        int areaPadding = (int) getResources().getDimension(R.dimen.common_touch_area_padding);
        tvManager.setPadding(areaPadding, areaPadding, areaPadding, areaPadding);
        tvManager.setGravity(Gravity.CENTER_VERTICAL);
        tvManager.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvManager.setTextColor(getResources().getColor(R.color.textColorPrimary));
        tvManager.setText(R.string.manage);
        tvManager.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            vmDraft.updateManagerStatus();
        });
        WidgetUtil.setEnable(tvManager, false);
        addRightIcon(tvManager);
    }

    private void initViewModel() {
        vmDraft = new ViewModelProvider(this).get(DraftVm.class);
        vmDraft.getLoadingStatusLv().observe(this, status -> {
            if (status) {
                dialogLoading.show();
            } else {
                dialogLoading.dismiss();
            }
        });
        vmDraft.getManagerStatusLv().observe(this, isManager -> {
            if (isManager != null && isManager) {
                getCurrentFragment().selectAll(false);
                tvManager.setText(getString(R.string.Key_Cancel));
                rlBottomBar.setVisibility(View.VISIBLE);
                setSelectAllCheckStatus(false);
                setDeleteBtnText(0);
            } else {
                tvManager.setText(getString(R.string.manage));
                rlBottomBar.setVisibility(View.GONE);
            }
        });
        vmDraft.getManagerEnableStatusLv().observe(this, stringBooleanMap -> {
            if (stringBooleanMap.isEmpty()) {
                WidgetUtil.setEnable(tvManager, false);
                return;
            }
            int index = vpContent.getCurrentItem();
            if (stringBooleanMap.containsKey(index) && stringBooleanMap.get(index)) {
                WidgetUtil.setEnable(tvManager, true);
            } else {
                WidgetUtil.setEnable(tvManager, false);
            }
        });

        vmDraft.getSelectAllStatusLv().observe(this, selectAll -> {
            setSelectAllCheckStatus(selectAll);
        });
        vmDraft.getDeleteBtnStatusLv().observe(this, count -> {
            setDeleteBtnText(count);
        });
    }

    private void setDeleteBtnText(int count) {
        if (count == 0) {
            btnDelete.setEnabled(false);
            btnDelete.setActivated(false);
            btnDelete.setText(getString(R.string.delete));
        } else {
            btnDelete.setEnabled(true);
            btnDelete.setActivated(true);
            btnDelete.setText(getString(R.string.delete_counter, count));
        }
    }

    private void setSelectAllCheckStatus(boolean selectAll) {
        if (selectAll == cbSelectAll.isChecked()) {
            return;
        }
        cbSelectAll.setOnCheckedChangeListener(null);
        cbSelectAll.setChecked(selectAll);
        cbSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> getCurrentFragment().selectAll(isChecked));
    }

    private void initView() {
        tabLayout = findViewById(R.id.sbtl_posting_tab);
        themeTabLayoutIndicator = findViewById(R.id.tti_indicator);
        vpContent = findViewById(R.id.vp_content);
        rlBottomBar = findViewById(R.id.manager_bar);
        cbSelectAll = findViewById(R.id.cb_select_all);
        btnDelete = findViewById(R.id.btn_delete);
    }

    private void initData() {
        String[] tabTitleArray = getResources().getStringArray(R.array.graphic_posting_tab_title);
        titleList = new ArrayList<>(Arrays.asList(tabTitleArray));

        tabFragments = new ArrayList<>();
        tabFragments.add(new PostingFragment(0));
        tabFragments.add(new PostingFragment(1));
        tabFragments.add(new GraphicDraftFragment());

        viewPageTabAdapter = new ViewPageTabAdapter(this, tabFragments);
        vpContent.setAdapter(viewPageTabAdapter);
        vpContent.setOffscreenPageLimit(2);
        vpContent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                vmDraft.setManagerStatus(false);
                vmDraft.updateManagerEnableStatus(position, getCurrentFragment().canManager());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        themeTabLayoutIndicator.bindingTo(tabLayout, vpContent);
        new TabLayoutMediator(tabLayout, vpContent, (tab, position) -> tab.setText(titleList.get(position))).attach();

        btnDelete.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            ConfirmDialog dialog = new ConfirmDialog(this);

            String message = getString(R.string.theme_content_delete_alert_text);
            String delete = getString(R.string.delete);
            String cancel = getString(R.string.Key_Cancel);
            dialog.setMessage(message).setPositive(delete).setNegative(cancel)
                    .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                        @Override
                        public void onPositiveBtnClick(ConfirmDialog dialog) {
                            getCurrentFragment().deleteSelectedIssue();
                        }
                    });
            dialog.show();
        });
        cbSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getCurrentFragment().selectAll(isChecked);
        });
    }

    public BasePostingFragment getCurrentFragment() {
        int position = vpContent.getCurrentItem();
        return tabFragments.get(position);
    }

    public class ViewPageTabAdapter extends FragmentStateAdapter {
        private List<BasePostingFragment> fragmentList;

        public ViewPageTabAdapter(FragmentActivity fragmentActivity,
                                  List<BasePostingFragment> fragments) {
            super(fragmentActivity);
            this.fragmentList = fragments;
        }

        @NonNull
        @Override
        public BasePostingFragment createFragment(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentList.size();
        }
    }
}
