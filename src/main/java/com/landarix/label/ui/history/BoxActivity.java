/*
 * Shows two history tabs, saved labels and printed labels, each backed by a LabelHistoryFragment,
 * with a tab strip bound to a ViewPager. The pair of history types given to the fragments depends
 * on the connected printer's model, so getDeviceInfo must run before initView. The tab titles and
 * fragments go into two parallel lists on an io thread; once both are filled, the pager and
 * indicator are wired on the main thread. The window gets a transparent status bar with the layout
 * drawn behind it.
 */
package com.landarix.label.ui.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.manager.TypefaceManager;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.label.R;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;
import com.landarix.label.ui.editor.expand.panel.PagerPanel;
import com.landarix.label.widget.indicator.MagicIndicator;
import com.landarix.label.widget.indicator.ViewPagerHelper;
import com.landarix.label.widget.indicator.commonnavigator.CommonNavigator;
import com.landarix.label.widget.indicator.commonnavigator.abs.CommonNavigatorAdapter;
import com.landarix.label.widget.indicator.commonnavigator.abs.IPagerIndicator;
import com.landarix.label.widget.indicator.commonnavigator.abs.IPagerTitleView;
import com.landarix.label.widget.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.landarix.label.widget.indicator.commonnavigator.titles.SimplePagerTitleView;
import com.landarix.print.PrinterController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BoxActivity extends BaseActivity {

    /**
     * Holds the subscription that builds the tab lists.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private MagicIndicator indicatorView;
    private ViewPager viewPager;
    /**
     * Nothing in this class assigns it, so it stays 0: the back button stays visible and the
     * printer model chooses the fragments.
     */
    private int type = 0;
    private ImageView backView;
    /**
     * Same index as mFuncFragmentList: entry i is the title and the fragment of tab i, so both
     * lists must be filled in the same order and to the same length.
     */
    protected List<ChannelBean> mFuncTypeList = new ArrayList<>();
    protected List<Fragment> mFuncFragmentList = new ArrayList<>();
    /**
     * Never null once getDeviceInfo returns, which the equals chain in
     * createStickerFuncFragmentList relies on.
     */
    private String deviceModel;

    public static void getIntent(Context context) {
        context.startActivity(new Intent(context, BoxActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowFlag();
        setContentView(R.layout.activity_box);
        // Must come before initView, because the fragment choice there reads deviceModel;
        // initListener comes after, because backView is looked up in initView.
        getDeviceInfo();
        initView();
        initListener();
        TypefaceManager.getTypeFaceList(this, null);
    }

    /**
     * Falls back to the default model string both when the controller returns null and when it
     * throws.
     */
    private void getDeviceInfo() {
        try {
            deviceModel = PrinterController.getModel();
            if (deviceModel == null) {
                deviceModel = "M02S";
            }
        } catch (Exception e) {
            deviceModel = "M02S";
        }
    }

    private void initView() {
        indicatorView = findViewById(R.id.indicatorView);
        viewPager = findViewById(R.id.viewPager);
        backView = findViewById(R.id.backView);
        createStickerFuncFragmentList();
        if (type != 0) {
            backView.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        backView.setOnClickListener(v -> finish());
    }

    private void createStickerFuncFragmentList() {
        List<String> funcTypeNames = new ArrayList<>();
        // Titles are resolved here on the calling thread; their order, save then print, sets the
        // tab order.
        String saveHistory = getString(R.string.save_history);
        funcTypeNames.add(saveHistory);
        String printHistory = getString(R.string.print_history);
        funcTypeNames.add(printHistory);
        Disposable disposable = Observable.just(funcTypeNames).subscribeOn(Schedulers.io())
                .map(materialGroupNames -> {
                    for (int i = 0; i < materialGroupNames.size(); i++) {
                        String groupName = materialGroupNames.get(i);
                        // Index i is used as both id fields, e.g. the first tab becomes ("0", save
                        // title, "0").
                        ChannelBean channel = new ChannelBean(String.valueOf(i), groupName, String.valueOf(i));
                        mFuncTypeList.add(channel);
                    }

                    // history list types (save, print) per printer model
                    if (type != 0) {
                        // The first id of each pair goes to the save tab and the second to the
                        // print tab, matching the title order; a model string that matches no
                        // branch exactly (case-sensitive) gets the same pair, 3 and 4.
                        mFuncFragmentList.add(LabelHistoryFragment.getInstance(3));
                        mFuncFragmentList.add(LabelHistoryFragment.getInstance(4));
                    } else {
                        if (deviceModel.equals("M02S")) {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(1));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(2));
                        } else if (deviceModel.equals("M02 Pro")) {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(5));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(6));
                        } else if (deviceModel.equals("M02H")) {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(7));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(8));
                        } else if (deviceModel.equals("M03S")) {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(9));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(10));
                        }else if (deviceModel.equals("M03AS")) {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(13));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(14));
                        }else if (deviceModel.equals("M04AS")) {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(17));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(18));
                        }else if (deviceModel.equals("Y02S")) {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(11));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(12));
                        }else if (deviceModel.equals("Y04S")) {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(15));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(16));
                        } else {
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(3));
                            mFuncFragmentList.add(LabelHistoryFragment.getInstance(4));
                        }
                    }
                    // The value is ignored; map only serves to run the list building on the io
                    // thread.
                    return 1;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> initIndicator(getSupportFragmentManager()));
        if (this.disposable != null) {
            this.disposable.add(disposable);
        }
    }

    /**
     * Builds the scrolling tab strip from mFuncTypeList and binds it to a pager that shows
     * mFuncFragmentList.
     */
    protected void initIndicator(FragmentManager fragmentManager) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //tab pivot
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setLeftPadding(ScreenUtil.dp2px(10));
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from the title list, so it stays correct only while that
                // list matches the fragment list.
                return mFuncTypeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setBold();
                simplePagerTitleView.setText(mFuncTypeList.get(i).getMaterialGroupName());
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.shallowGray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.Accent));
                // Clicking a title moves the pager to the same index; page changes flow back to
                // the strip through ViewPagerHelper.bind.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(i));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(ScreenUtil.dp2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setMode(1);
                // Places the underline 6 dp up from the bottom of the strip.
                indicator.setYOffset(KeyBoardUtils.dip2px(context, 6));
                indicator.setRoundRadius(4);
                indicator.setColors(ContextCompat.getColor(context, R.color.Accent));
                return indicator;
            }
        };

        // With the limit equal to the tab count (two here), every history fragment stays alive
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(mFuncTypeList.size());
        viewPager.setAdapter(new PagerPanel.LabelEditPagerAdapter(mFuncFragmentList, mFuncTypeList, fragmentManager));
        commonNavigator.setAdapter(commonNavigatorAdapter);
        indicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicatorView, viewPager);
    }

    /**
     * Makes the status bar transparent with light system bars and lays the content out behind it.
     */
    public void initWindowFlag() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // API 23 and up get a light status bar over transparent color, and API 26 and up also get
        // a light navigation bar; older versions clear the translucent flag and go fullscreen
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
