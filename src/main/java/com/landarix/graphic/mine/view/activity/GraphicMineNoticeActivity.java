package com.landarix.graphic.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.widget.tablayout.ThemeTabLayoutIndicator;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.fragment.NoticeListFragment;
import com.landarix.graphic.mine.vm.NoticeVM;
import com.landarix.graphic.model.api.dto.NoticeReddot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphicMineNoticeActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ThemeTabLayoutIndicator themeTabLayoutIndicator;
    private ViewPager2 vpContent;

    private List<String> titleList;
    private ViewPageTabAdapter viewPageTabAdapter;
    private List<NoticeListFragment> tabFragments;

    private AppCompatTextView tvCleanNotice;

    private NoticeVM noticeVM;

    private NoticeListFragment.DataRefreshListener dataRefreshListener;

    private LoadingDialog mLoadingDialog;

    public static void startNoticeActivity(Context context) {
        Intent intent = new Intent(context, GraphicMineNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphic_mine_notice_page_activity);
        initToolBar();
        initView();
        initData();
        setListener();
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
        mTvTitle.setText(R.string.graphic_mine_notice);

        tvCleanNotice = new AppCompatTextView(this);
        tvCleanNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCleanNotice.setText(R.string.graphic_mine_notice_clean);
        tvCleanNotice.setPadding(10, 10, 10, 10);
        addRightIcon(tvCleanNotice);
    }

    private void initView() {
        tabLayout = findViewById(R.id.sbtl_notice_tab);
        themeTabLayoutIndicator = findViewById(R.id.tti_indicator);
        vpContent = findViewById(R.id.vp_content);
    }

    private void initData() {
        mLoadingDialog = new LoadingDialog(this);
        this.noticeVM = new ViewModelProvider(this).get(NoticeVM.class);
        noticeVM.getIsClearUnreadInformationSuccess().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mLoadingDialog.dismiss();
            }
        });
        this.noticeVM.getClearNoticeEnableStatusEnable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null) {
                    tvCleanNotice.setEnabled(aBoolean);
                }
            }
        });

        String[] tabTitleArray = getResources().getStringArray(R.array.graphic_notice_tab_title);
        titleList = new ArrayList<>(Arrays.asList(tabTitleArray));
        dataRefreshListener = new NoticeListFragment.DataRefreshListener() {
            @Override
            public void onDataRefresh() {
                refreshRedDot();
            }
        };

        tabFragments = new ArrayList<>();
        tabFragments.add(new NoticeListFragment(4, dataRefreshListener));
        tabFragments.add(new NoticeListFragment(5, dataRefreshListener));
        tabFragments.add(new NoticeListFragment(6, dataRefreshListener));

        viewPageTabAdapter = new ViewPageTabAdapter(this, tabFragments);
        vpContent.setAdapter(viewPageTabAdapter);

        themeTabLayoutIndicator.bindingTo(tabLayout, vpContent);
        new TabLayoutMediator(tabLayout, vpContent, (tab, position) -> {
            tab.setCustomView(R.layout.graphic_mine_notice_red_item);
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).setText(titleList.get(position));
            if (position == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title))
                        .setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }).attach();

        mLoadingDialog.show();
        refreshRedDot();
    }

    private void setListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                textView.setTextColor(getResources().getColor(R.color.textColorSecondary));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tvCleanNotice.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            ConfirmDialog dialog = new ConfirmDialog(this);
            String message = getString(R.string.graphic_notice_confirm_clear_notice_tip);
            String cancel = getString(R.string.Key_Cancel);
            String confirm = getString(R.string.Key_Confirm);
            dialog.setMessage(message)
                    .setNegative(cancel)
                    .setPositive(confirm)
                    .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                        @Override
                        public void onPositiveBtnClick(ConfirmDialog dialog) {
                            mLoadingDialog.show();
                            clearAllRedDot();
                            noticeVM.updateClearNoticeEnableStatus(false);
                            noticeVM.clearUnreadInformation();
                        }
                    });
            dialog.show();
        });
    }

    private void clearAllRedDot() {
        for (int i = 0; i < 3; i++) {
            tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.INVISIBLE);
        }
    }

    private void refreshRedDot() {
        noticeVM.getInformationReddot(new ApiCallback<NoticeReddot>() {
            @Override
            public void onSuccess(NoticeReddot data) {
                if (data != null) {
                    showRedDot(data);
                    noticeVM.updateClearNoticeEnableStatus(data.collect || data.like || data.print);
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    private void showRedDot(NoticeReddot data) {
        if (data.like) {
            tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.VISIBLE);
        } else {
            tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.INVISIBLE);
        }
        if (data.collect) {
            tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.VISIBLE);
        } else {
            tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.INVISIBLE);
        }
        if (data.print) {
            tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.VISIBLE);
        } else {
            tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tv_tab_red).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public class ViewPageTabAdapter extends FragmentStateAdapter {
        private List<NoticeListFragment> fragmentList;

        public ViewPageTabAdapter(FragmentActivity fragmentActivity,
                                  List<NoticeListFragment> fragments) {
            super(fragmentActivity);
            this.fragmentList = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentList.size();
        }
    }
}
