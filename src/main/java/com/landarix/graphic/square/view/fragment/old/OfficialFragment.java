/*
 * Loads material groups from GraphicApi and shows one MaterialPageFragment per group in a
 * ViewPager2, with TabLayout titles. onCreate makes the API client, and onViewCreated binds the
 * views and then requests the groups. A non-empty reply builds the pages and tabs; an empty reply
 * or a failure swaps in DefaultViewManager's empty or network-loss view, and the network-loss view
 * retries the request. The tab strip is detached from its container after creation and returned by
 * getReplaceView for the host to show, while setToolbarHeight resizes that container.
 */
package com.landarix.graphic.square.view.fragment.old;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicOldOfficialFragmentBinding;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.MaterialGroup;
import com.landarix.graphic.square.view.fragment.SquareTabFragment;
import com.landarix.graphic.square.view.fragment.old.material.MaterialPageFragment;

import java.util.ArrayList;
import java.util.List;

public class OfficialFragment extends SquareTabFragment<GraphicOldOfficialFragmentBinding> {
    private static final String TAG = "OfficialFragment";

    public static OfficialFragment newInstance() {
        return new OfficialFragment();
    }

    private  FrameLayout mFlTabContent;
    private TabLayout mTlTitle;
    private ViewPager2 mVpContent;

    private MtImgAdapter mAdapterContent;

    /**
     * Kept index-aligned with mGroupPages: position i gives both the tab title and the page, and
     * both are rebuilt together on each non-empty reply.
     */
    private List<MaterialGroup> mGroupList = new ArrayList<>();
    private List<MaterialPageFragment> mGroupPages = new ArrayList<>();

    private DefaultViewManager mDefaultViewManager;

    /**
     * Blocks overlapping group requests; it is set before the call and cleared in onFinish
     * whatever the outcome.
     */
    private boolean mIsRequesting;
    private GraphicApi mApiGraphic;
    private LinearLayout mLlRoot;
    private boolean mIsRequestException;

    public OfficialFragment() {
        super(R.layout.graphic_old_official_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiGraphic = new GraphicApi();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        //请求材质组
        getMaterialGroup();
    }


    private void initView(@NonNull View view) {
        mLlRoot = view.findViewById(R.id.ll_official_root);
        mFlTabContent = view.findViewById(R.id.fl_tab_content);
        mTlTitle = view.findViewById(R.id.tl_material);
        mVpContent = view.findViewById(R.id.vp_content);

        mDefaultViewManager = new DefaultViewManager((ViewStub) view.findViewById(R.id.vs_default),null);

        // The removal is posted, so it runs after onViewCreated returns. The detached TabLayout is
        // still the one the mediator in showData drives and the one getReplaceView hands out.
        view.post(new Runnable() {
            @Override
            public void run() {
                mFlTabContent.removeView(mTlTitle);
            }
        });
    }

    @Override
    public View getReplaceView() {
        return mTlTitle;
    }


    /**
     * 刷新当前选中的tab对应的数据
     */
    @Override
    public void refreshTabData() {
        // A call that arrives before the views are bound does nothing.
        if(mVpContent == null){
            return;
        }
        int currentItem = mVpContent.getCurrentItem();
        // Refreshes only the page under the pager's current position, which assumes mGroupPages
        // has a page at that index.
        mGroupPages.get(currentItem).refreshPageData();
    }

    private void getMaterialGroup() {
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        mIsRequestException = false;
        mApiGraphic.getMaterialGroupList(new ApiCallback<List<MaterialGroup>>() {
            @Override
            public void onSuccess(List<MaterialGroup> data) {
                // Null and empty replies both show the empty state; the earlier group list and
                // pages stay unchanged.
                if (data == null || data.isEmpty()) {
                    showDataEmpty();
                } else {
                    mGroupList.clear();
                    mGroupList.addAll(data);
                    showData();
                    showContent();
                }

            }

            @Override
            public void onFinish(boolean isSuccess) {
                // A false isSuccess shows the network-loss view with its retry action; clearing
                // the busy flag here lets that retry, or any later call, go through.
                if (!isSuccess) {
                    mIsRequestException = true;
                    showNetworkLoss();
                }
                mIsRequesting = false;
            }
        });
    }

    private void showData() {
        // Pages are rebuilt from scratch, each group giving a new MaterialPageFragment keyed by
        // its id, along with a new adapter and mediator. For example, three groups give three
        // pages and three tabs titled in list order.
        mGroupPages.clear();
        for (MaterialGroup materialGroup : mGroupList) {
            mGroupPages.add(MaterialPageFragment.newInstance(materialGroup.materialGroupId));
        }

        // The child fragment manager and this fragment's lifecycle scope the page fragments to
        // this tab.
        mAdapterContent = new MtImgAdapter(getChildFragmentManager(), getLifecycle(), mGroupPages);
        mVpContent.setAdapter(mAdapterContent);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mTlTitle, mVpContent, (tab, position) -> {
            tab.setText(mGroupList.get(position).materialGroupName);
        });
        tabLayoutMediator.attach();
    }

    private void showContent() {
        mTlTitle.setVisibility(View.VISIBLE);
        mVpContent.setVisibility(View.VISIBLE);
        mDefaultViewManager.hideDefaultView();
    }

    private void showDataEmpty() {
        mTlTitle.setVisibility(View.GONE);
        mVpContent.setVisibility(View.GONE);
        mDefaultViewManager.showLoadEmpty();
    }

    private void showNetworkLoss() {
        mTlTitle.setVisibility(View.GONE);
        mVpContent.setVisibility(View.GONE);
        // Tapping retry calls getMaterialGroup again, which returns at once while a request is
        // still running.
        mDefaultViewManager.showNetworkLoss(v -> getMaterialGroup());
    }

    /**
     * Hands out the prebuilt fragments by position instead of creating new ones. The list is held
     * by reference, so its current size is the page count.
     */
    private static class MtImgAdapter extends FragmentStateAdapter {

        private List<MaterialPageFragment> mPages;

        public MtImgAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<MaterialPageFragment> materialPages) {
            super(fragmentManager, lifecycle);
            mPages = materialPages;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mPages.get(position);
        }

        @Override
        public int getItemCount() {
            return mPages.size();
        }
    }

    /**
     * Height is in pixels, or a LayoutParams constant. It needs initView to have run first, since
     * mFlTabContent is only assigned there.
     */
    public void setToolbarHeight(int height){
        ViewGroup.LayoutParams layoutParams = mFlTabContent.getLayoutParams();
        layoutParams.height = height;
        mFlTabContent.setLayoutParams(layoutParams);
    }
}
