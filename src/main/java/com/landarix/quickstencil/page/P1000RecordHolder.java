/*
 * Builds a record page with two history tabs as a list item. The constructor inflates the layout
 * and reads the printer model. It then finds the toolbar, indicator and pager views and starts
 * building the tab data on an io thread. Once that finishes, it wires a title navigator and a
 * fragment pager adapter on the main thread, using the hosting activity's fragment manager. The
 * two protected lists are the shared state: each index names one tab's title and its fragment. The
 * toolbar takes the activity's toolbar height when that height is nonzero.
 */
package com.landarix.quickstencil.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.manager.TypefaceManager;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;
import com.landarix.label.ui.editor.expand.panel.PagerPanel;
import com.landarix.label.ui.history.LabelHistoryFragment;
import com.landarix.label.widget.indicator.MagicIndicator;
import com.landarix.label.widget.indicator.ViewPagerHelper;
import com.landarix.label.widget.indicator.commonnavigator.CommonNavigator;
import com.landarix.label.widget.indicator.commonnavigator.abs.CommonNavigatorAdapter;
import com.landarix.label.widget.indicator.commonnavigator.abs.IPagerIndicator;
import com.landarix.label.widget.indicator.commonnavigator.abs.IPagerTitleView;
import com.landarix.label.widget.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.landarix.label.widget.indicator.commonnavigator.titles.SimplePagerTitleView;
import com.landarix.print.PrinterController;
import com.landarix.quickstencil.MainActivity;
import com.landarix.quickstencil.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class P1000RecordHolder extends RecyclerView.ViewHolder {
    /**
     * Collects the subscription from the tab-building chain started in
     * createStickerFuncFragmentList.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Never null once getDeviceInfo has run, because both failure paths fall back to the same
     * literal model.
     */
    private String deviceModel;
    private ViewPager viewPager;
    private RelativeLayout mToolbar;
    private MagicIndicator indicatorView;

    /**
     * Parallel lists filled together, so index i in each belongs to the same tab; after the chain
     * runs each holds two entries.
     */
    protected List<ChannelBean> mFuncTypeList = new ArrayList<>();
    protected List<Fragment> mFuncFragmentList = new ArrayList<>();

    public P1000RecordHolder(ViewGroup parent) {
        // Inflates with attachToRoot false because the RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_p1000_record, parent, false));
        getDeviceInfo();
        initView();

        // The cast requires the parent's context to be MainActivity; a height of zero is skipped
        // and leaves the layout's own toolbar height.
        int toolbarHeight = ((MainActivity) itemView.getContext()).getToolbarHeight();
        if (0 != toolbarHeight) {
            setToolbarHeight(toolbarHeight);
        }
        // Called with a null second argument, and nothing here uses its result.
        TypefaceManager.getTypeFaceList(itemView.getContext(), null);
    }

    private void getDeviceInfo() {
        try {
            // A null model and any thrown exception end the same way, falling back to the literal,
            // so later code can rely on a value.
            deviceModel = PrinterController.getModel();
            if (null == deviceModel) {
                deviceModel = "P1000";
            }
        } catch (Exception e) {
            deviceModel = "P1000";
        }
    }

    private void initView() {
        mToolbar = itemView.findViewById(R.id.toolbarContainer);
        indicatorView = itemView.findViewById(R.id.indicatorView);
        viewPager = itemView.findViewById(R.id.viewPager);

        // Must run after the views are found, since the main-thread callback of the chain uses
        // viewPager and indicatorView.
        createStickerFuncFragmentList();
    }

    private void createStickerFuncFragmentList() {
        List<String> tagList = new ArrayList<>();
        tagList.add(itemView.getContext().getString(R.string.save_history));
        tagList.add(itemView.getContext().getString(R.string.print_history));
        // The lists are filled on the io scheduler, but the pager and navigator are touched only
        // after observeOn switches to the main thread, as views require.
        Disposable subscribe = (Observable.just(tagList).subscribeOn(Schedulers.io())
                .map(list -> {
                    for (int i = 0; i < list.size(); i++) {
                        String tag = list.get(i);
                        //tag 标签的 固定值设置在此处
                        ChannelBean channelBean = new ChannelBean(String.valueOf(i), tag, String.valueOf(i));
                        mFuncTypeList.add(channelBean);
                    }
                    // The fragment order follows the tag order: the instance made with 3 sits
                    // under the save tab and the one made with 4 under the print tab.
                    mFuncFragmentList.add(LabelHistoryFragment.getInstance(3));
                    mFuncFragmentList.add(LabelHistoryFragment.getInstance(4));
                    // The value only signals that the lists are ready; the subscriber ignores it.
                    return 1;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(f -> {
                    Context context = itemView.getContext();
                    // Only a FragmentActivity offers a support FragmentManager; with any other
                    // context the indicator and pager are never set up.
                    if (context instanceof FragmentActivity) {
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        initIndicator(fm);
                    }
                }));
        if (null != disposable) {
            disposable.add(subscribe);
        }
    }

    protected void initIndicator(FragmentManager fm) {
        CommonNavigator commonNavigator = new CommonNavigator(itemView.getContext());
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setLeftPadding(ScreenUtil.dp2px(10));
        // Every method reads mFuncTypeList, so the navigator shows one title per entry in that
        // list.
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFuncTypeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setBold();
                simplePagerTitleView.setText(mFuncTypeList.get(index).getMaterialGroupName());
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.shallowGray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorAccent));
                // Tapping a title moves the pager to the same index; ViewPagerHelper.bind below
                // links the indicator to the pager.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(ScreenUtil.dp2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                indicator.setMode(1);
                indicator.setYOffset(KeyBoardUtils.dip2px(context, 6));
                indicator.setRoundRadius(4);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorAccent));
                return indicator;
            }
        };
        // With two tabs the limit is 2, so the pager keeps every fragment alive instead of
        // recreating it on swipe.
        viewPager.setOffscreenPageLimit(mFuncTypeList.size());
        // Both lists go to the adapter, so they must have the same length or titles and pages fall
        // out of step.
        viewPager.setAdapter(new PagerPanel.LabelEditPagerAdapter(mFuncFragmentList, mFuncTypeList, fm));
        commonNavigator.setAdapter(adapter);
        indicatorView.setNavigator(commonNavigator);
        // Bound only after the navigator is attached to indicatorView.
        ViewPagerHelper.bind(indicatorView, viewPager);
    }

    /**
     * Needs initView to have run first, because mToolbar is null until then; it relies on the
     * layout params the inflation gave the container.
     */
    public void setToolbarHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        layoutParams.height = height;
        mToolbar.setLayoutParams(layoutParams);
    }
}
