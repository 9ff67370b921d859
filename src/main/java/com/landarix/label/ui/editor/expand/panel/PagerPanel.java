/*
 * Base for panels whose content is a set of fragment pages with a tab strip above them. A subclass
 * passes in its indicator, pager and back view through setPagerView, then fills mFuncTypeList and
 * mFuncFragmentList with matching entries. It then calls initIndicator, which gives the pager one
 * title per ChannelBean and binds indicator and pager so swipes and tab taps stay in step. The
 * fragment manager and disposable container come from the hosting LabelEditorActivity.
 */
package com.landarix.label.ui.editor.expand.panel;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;
import com.landarix.label.widget.indicator.MagicIndicator;
import com.landarix.label.widget.indicator.ViewPagerHelper;
import com.landarix.label.widget.indicator.commonnavigator.CommonNavigator;
import com.landarix.label.widget.indicator.commonnavigator.abs.CommonNavigatorAdapter;
import com.landarix.label.widget.indicator.commonnavigator.abs.IPagerIndicator;
import com.landarix.label.widget.indicator.commonnavigator.abs.IPagerTitleView;
import com.landarix.label.widget.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.landarix.label.widget.indicator.commonnavigator.titles.SimplePagerTitleView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel中有pager的
 */
public class PagerPanel extends Panel {

    protected MagicIndicator mMagicIndicator;

    protected ViewPager mFuncPager;

    protected ImageView mBackView;

    /**
     * Null unless the context is a LabelEditorActivity.
     */
    protected FragmentManager manager;

    protected CompositeDisposable disposable;

    /**
     * Tab entries: index i names the fragment at index i of mFuncFragmentList, so both lists must
     * keep the same length.
     */
    protected List<ChannelBean> mFuncTypeList = new ArrayList<>();

    protected List<Fragment> mFuncFragmentList = new ArrayList<>();

    public PagerPanel(Context context, LabelInputKeyBoard board) {
        super(context, board);
        // Any other context leaves manager and disposable null.
        if (context instanceof LabelEditorActivity) {
            LabelEditorActivity activity = (LabelEditorActivity) context;
            this.manager = activity.getSupportFragmentManager();
            this.disposable = activity.getDisposable();
        }
    }

    /**
     * Must run before initIndicator, which dereferences the pager and the indicator.
     */
    public void setPagerView(MagicIndicator mMagicIndicator, ViewPager mFuncPager, ImageView mBackView) {
        this.mMagicIndicator = mMagicIndicator;
        this.mFuncPager = mFuncPager;
        this.mBackView = mBackView;
    }

    /**
     * The parameter manager, which hides the field of the same name, is the one given to the pager
     * adapter; the page and tab counts both come from mFuncTypeList.
     */
    protected void initIndicator(FragmentManager manager) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setLeftPadding(ScreenUtil.dp2px(10));
        CommonNavigatorAdapter mIndicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read on every call, so the count follows the list's current contents.
                return mFuncTypeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mFuncTypeList.get(index).getMaterialGroupName());
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, android.R.color.black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, android.R.color.white));
                // Tapping a title selects the matching page; the binding below then moves the
                // indicator.
                simplePagerTitleView.setOnClickListener(v -> mFuncPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Pill-shaped indicator, 28dp high and 84dp wide, shifted 6dp on the y axis, with
                // radius 15 and the Accent colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(ScreenUtil.dp2px(28));
                indicator.setLineWidth(KeyBoardUtils.dip2px(context, (int) Math.ceil(84d)));
                //y轴偏移
                indicator.setYOffset(KeyBoardUtils.dip2px(context, 6));
                indicator.setRoundRadius(15);
                indicator.setColors(ContextCompat.getColor(context, R.color.Accent));
                return indicator;
            }
        };
        // Keeps every page alive; for example, 5 channels give a limit of 5, so no fragment is
        // torn down while swiping.
        mFuncPager.setOffscreenPageLimit(mFuncTypeList.size());
        mFuncPager.setAdapter(new PagerPanel.LabelEditPagerAdapter(mFuncFragmentList, mFuncTypeList, manager));
        commonNavigator.setAdapter(mIndicatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);

        // Links scroll and selection events between the indicator and the pager.
        ViewPagerHelper.bind(mMagicIndicator, mFuncPager);
    }

    /**
     * Adapter over the two lists passed in; it keeps the references, so later changes to those
     * lists show after notifyDataSetChanged.
     */
    public static class LabelEditPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList;
        private List<ChannelBean> channelBeans;

        public LabelEditPagerAdapter(List<Fragment> fragmentList, List<ChannelBean> channelBeans, FragmentManager fm) {
            super(fm);
            this.fragmentList = fragmentList;
            this.channelBeans = channelBeans;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run up to channelBeans.size() - 1, so fragmentList needs at least that
            // many entries.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return channelBeans.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelBeans.get(position).getMaterialGroupName();
        }

        // 刷新数据时让所有页面重新创建
        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop every page on notifyDataSetChanged, so getItem is
            // called again for each position.
            return PagerAdapter.POSITION_NONE;
        }
    }


}
