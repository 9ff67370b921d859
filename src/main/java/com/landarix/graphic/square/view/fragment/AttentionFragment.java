/*
 * Shows the follow tab of the square. When the stored user info reports at least one followed
 * author, it shows the graphic list driven by AttentionPager; otherwise it hands the space to an
 * embedded AuthorFragment. hasAttentionAuthor makes that choice and switches which container is
 * visible, on every first load and every refresh. The first load waits for user info when the
 * user-info LiveData has no value yet.
 */
package com.landarix.graphic.square.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basicres.LibraryKit;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSquareAttentionFragmentBinding;
import com.landarix.graphic.model.api.dto.MaterialSquareUserInfo;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.square.vm.squaretab.AttentionPager;
import com.landarix.graphic.util.GraphicSPUtil;
import com.landarix.graphic.vm.UserInfoVm;

/**
 * 广场 关注
 */
public class AttentionFragment extends BaseSquareFragment<GraphicSquareAttentionFragmentBinding,AttentionPager> {

    private static final String TAG = "AttentionFragment";

    public static AttentionFragment newInstance() {
        return new AttentionFragment();
    }

    private UserInfoVm vmUserInfo;
    //关注 作者列表
    private AuthorFragment fragmentAuthor;

    public AttentionFragment() {
        super(R.layout.graphic_square_attention_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGraphicPageView(mLayoutBinding.trlSquareTabGraphicList,mLayoutBinding.rvSquareGraphicList);
        // Found by its container id in the child fragment manager; loadFirstData and
        // refreshTabData call into it when nothing is followed.
        fragmentAuthor = (AuthorFragment) getChildFragmentManager().findFragmentById(R.id.fragment_square_author);
        //获取用户信息
        MaterialSquareUserInfo materialSquareUserInfo = vmUserInfo.getUserInfoLv().getValue();
        if(materialSquareUserInfo == null){
            vmUserInfo.getMaterialUserInfo().observe(getViewLifecycleOwner(), new Observer<MaterialSquareUserInfo>() {
                @Override
                public void onChanged(MaterialSquareUserInfo materialSquareUserInfo) {
                    loadFirstData();
                    vmUserInfo.getUserInfoLv().removeObserver(this);
                }
            });
        }else{
            loadFirstData();
        }

    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // Gives the shared tab view model the follow-feed paging rules before any data is loaded.
        vmSquareTab.setPagerStrategy(new AttentionPager());

        // Scoped to this fragment's own store through SquareVmFactory.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getViewModelStore(),new SquareVmFactory());
        vmUserInfo = viewModelProvider.get(UserInfoVm.class);
    }

    @Override
    public void loadFirstData() {
        // With no followed author the feed load is skipped and the author list does its first load
        // instead.
        if(hasAttentionAuthor()){
            super.loadFirstData();
        }else{
            fragmentAuthor.loadFirst();
        }
    }

    @Override
    public void refreshTabData() {
        // Returns early when the fragment is not attached; AuthorFragment's pull-to-refresh also
        // reaches this method through its parent.
        if(!isAdded()) return;
        if(hasAttentionAuthor()){
            super.refreshTabData();
        }else{
            fragmentAuthor.refreshData();
        }
    }

    /**
     * 是否有关注作者
     */
    private boolean hasAttentionAuthor(){
        boolean hasAttentionAuthor = false;
        // Reads the copy stored through GraphicSPUtil, not the LiveData, and a null record counts
        // as no followed author. For example, an attention count of 3 shows the graphic list and
        // hides the author container, while 0 does the reverse.
        MaterialSquareUserInfo materialSquareUserInfo = GraphicSPUtil.getMaterialSquareUserInfo(LibraryKit.getContext());
        if(materialSquareUserInfo != null){
            if(materialSquareUserInfo.getAttentionCount() > 0){
                hasAttentionAuthor = true;
            }
        }

        if(hasAttentionAuthor){
            mLayoutBinding.trlSquareTabGraphicList.setVisibility(View.VISIBLE);
            // The default view is hidden in both branches, so neither container stays covered by
            // an empty view left from an earlier load.
            defaultViewManager.hideDefaultView();
            mLayoutBinding.flSquareAuthorContainer.setVisibility(View.GONE);
        }else{
            mLayoutBinding.trlSquareTabGraphicList.setVisibility(View.GONE);
            defaultViewManager.hideDefaultView();
            mLayoutBinding.flSquareAuthorContainer.setVisibility(View.VISIBLE);
        }
        return hasAttentionAuthor;
    }
}
