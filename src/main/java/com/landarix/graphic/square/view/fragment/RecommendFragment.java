/*
 * Shows the square's recommend tab. It first asks CommonApi for the recommended option and stores
 * the result as a flag on the RecommendPager that the tab view model uses for paging.
 * onViewCreated binds the refresh layout and list, then loadFir makes the first load wait on the
 * option request. onResume fetches the flag again without reloading the list.
 */
package com.landarix.graphic.square.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSquareRecommendFragmentBinding;
import com.landarix.graphic.square.vm.squaretab.RecommendPager;

public class RecommendFragment extends BaseSquareFragment<GraphicSquareRecommendFragmentBinding, RecommendPager> {
    private static final String TAG = "RecommendFragment";

    /**
     * One pager instance is shared: the view model receives it in initViewModel and both option
     * callbacks write to it, so later flag changes reach the object the view model already holds.
     */
    private final RecommendPager mPagerStrategy = new RecommendPager();
    private final CommonApi mCommonApi = new CommonApi();

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    public RecommendFragment() {
        super(R.layout.graphic_square_recommend_fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGraphicPageView(mLayoutBinding.includeGraphicList.trlSquareTabGraphicList, mLayoutBinding.includeGraphicList.rvSquareGraphicList);
        loadFir();
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        vmSquareTab.setPagerStrategy(mPagerStrategy);
    }

    /**
     * Success, failure and exception all end in loadFirstData, so the list still loads when the
     * flag can't be read. On the failure paths, the pager's recommend setting is left as it was.
     */
    public void loadFir() {
        mCommonApi.getRecommendedOption(new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Only the exact string "1" turns recommend on; null or any other reply turns it
                // off.
                mPagerStrategy.setRecommend("1".equals(data));
                loadFirstData();
            }

            @Override
            public void onFailed(int code, String msg) {
                loadFirstData();
            }

            @Override
            public void onException(@NonNull Throwable throwable) {
                loadFirstData();
                Log.e(TAG, "onException: " + throwable.getLocalizedMessage(), throwable);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates only the flag on each resume and does not reload. A changed option therefore
        // affects later loads, not the items already shown. Exceptions are only logged.
        mCommonApi.getRecommendedOption(new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mPagerStrategy.setRecommend("1".equals(data));
            }

            @Override
            public void onException(@NonNull Throwable throwable) {
                Log.e(TAG, "onException: " + throwable.getLocalizedMessage(), throwable);
            }
        });
    }
}
