/*
 * Lists authors from AuthorPageVm under a fixed header, with load-more at the bottom and
 * pull-to-refresh handed up to the parent AttentionFragment. The parent drives loading through the
 * public loadFirst and refreshData. Each of these switches between the empty view and the list,
 * depending on whether any authors came back. Follow and unfollow changes arrive from
 * GraphicItemUpdateVm through an observer added with observeForever; each one patches the view
 * model's data and redraws the list.
 */
package com.landarix.graphic.square.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicCommonAuthorFragmentBinding;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.square.vm.AuthorPageVm;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.widget.adapter.AuthorAdapter;

import java.util.List;

/**
 * 广场 作者页面
 */
public class AuthorFragment extends BaseGraphicFragment<GraphicCommonAuthorFragmentBinding> {

    private static final String TAG = "AuthorFragment";

    public static AuthorFragment newInstance(){
        return new AuthorFragment();
    }

    private LoadingDialog dialogLoading;

    private ThemeAdapterDecorator<AuthorAdapter> adapterDecorator;
    private AuthorAdapter adapterAuthor;

    private AuthorPageVm vmAuthorPage;
    protected GraphicItemUpdateVm vmGraphicUpdate;

    private AuthorVm vmAuthor;

    private DefaultViewManager defaultViewManager;

    public AuthorFragment() {
        super(R.layout.graphic_common_author_fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dialogLoading = new LoadingDialog(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super binds mLayoutBinding, so it must run before initView and initEvent read the
        // binding. initViewModel comes before initView because the adapter is built on
        // vmAuthorPage's list.
        super.onViewCreated(view, savedInstanceState);
        ViewStub viewStub = view.findViewById(R.id.vs_default);
        defaultViewManager = new DefaultViewManager(viewStub, -1);
        initViewModel();
        initView();
        initEvent();
    }

    private void initViewModel(){
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        vmAuthor = viewModelProvider.get(AuthorVm.class);

        //作者列表
        vmAuthorPage = viewModelProvider.get(AuthorPageVm.class);
        vmAuthorPage.setShowType(1);
        // Observed with the fragment as owner, not the view lifecycle. Each emission only redraws,
        // because the adapter was built on the list from getAuthorList rather than being handed
        // new data.
        vmAuthorPage.getAuthorData().observe(this, list -> updateListUI());

        // Uses this fragment's own store, through SquareVmFactory.
        ViewModelProvider activityViewModelProvider = new ViewModelProvider(this,new SquareVmFactory());
        //响应关注作者的 更新
        vmGraphicUpdate = activityViewModelProvider.get(GraphicItemUpdateVm.class);
        vmGraphicUpdate.getAuthorLv().observeForever(authorChangeObserver);
    }

    private void initView() {
        ThemeRefreshLayout trlSquareAuthorList = mLayoutBinding.trlSquareAuthorList;
        RecyclerView rvSquareAuthorList = mLayoutBinding.rvSquareAuthorList;
        rvSquareAuthorList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // Inflated without a parent, then added to the adapter above the author rows.
        View headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.graphic_square_recommend_author_header_view,null);
        adapterAuthor = new AuthorAdapter(vmAuthorPage.getAuthorList());
        adapterAuthor.setVm(vmAuthor);
        adapterAuthor.addHeaderView(headerView);
        adapterDecorator = new ThemeAdapterDecorator<>(adapterAuthor);
        // The refresh layout gets the same decorator, and every redraw in this class goes through
        // it.
        adapterDecorator.setToRecyclerView(rvSquareAuthorList);
        //关闭动画
        rvSquareAuthorList.setItemAnimator(null);
        trlSquareAuthorList.setThemeAdapterDecorator(adapterDecorator);
    }

    private void initEvent() {
        ThemeRefreshLayout trlSquareAuthorList = mLayoutBinding.trlSquareAuthorList;
        // Status 0 and 1 finish load-more with false and true, 2 marks no more data, and other
        // values do nothing. Results that arrive after the fragment is detached are dropped.
        trlSquareAuthorList.setOnLoadMoreListener(refreshLayout -> vmAuthorPage.loadMoreData(status -> {
            if(!isAdded()) return;
            switch (status){
                case 0:
                    trlSquareAuthorList.finishLoadMore(false);
                    break;
                case 1:
                    trlSquareAuthorList.finishLoadMore(true);
                    break;
                case 2:
                    trlSquareAuthorList.finishLoadMoreWithNoMoreData();
                    break;
                default:break;
            }
        }));
        // Pull-to-refresh does not reload here directly. The parent's refreshTabData chooses
        // between its own feed and this list, and in the latter case calls back into refreshData.
        trlSquareAuthorList.setOnRefreshListener(refreshLayout -> {
            //由 外层刷新
            AttentionFragment attentionFragment = (AttentionFragment) getParentFragment();
            if(attentionFragment != null && attentionFragment.isAdded()){
                attentionFragment.refreshTabData();
            }
        });
    }

    /**
     * 加载首次
     */
    public void loadFirst(){
        // The view must already exist, because vmAuthorPage and the binding are set in
        // onViewCreated; isAdded returns early only for a detached fragment.
        if(!isAdded()) return;
        // The result comes through the returned LiveData, observed with the fragment as owner. A
        // null or empty list hides the refresh layout behind the empty view.
        vmAuthorPage.refreshData(null).observe(this,(list)->{
            if(list == null || list.isEmpty()){
                defaultViewManager.showLoadEmpty();
                mLayoutBinding.trlSquareAuthorList.setVisibility(View.GONE);
            }else{
                defaultViewManager.hideDefaultView();
                mLayoutBinding.trlSquareAuthorList.setVisibility(View.VISIBLE);
                updateListUI();
                //判断，是否可以更多
                if(vmAuthorPage.isLoadFinish()){
                    mLayoutBinding.trlSquareAuthorList.setNoMoreData(true);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData(){
        if(!isAdded()) return;
        //列表滚动顶部
        mLayoutBinding.rvSquareAuthorList.scrollToPosition(0);
        // Posting lets the scroll to the top take effect before the refresh animation starts and
        // the reload is requested.
        mLayoutBinding.rvSquareAuthorList.post(() -> {
            mLayoutBinding.trlSquareAuthorList.autoRefreshAnimationOnly();
            //刷新 作者列表
            vmAuthorPage.refreshData(success->{
                if(!isAdded()) return;
                List<GraphicItemDto> authorList = vmAuthorPage.getAuthorList();
                if(authorList == null || authorList.isEmpty()){
                    defaultViewManager.showLoadEmpty();
                    mLayoutBinding.trlSquareAuthorList.setVisibility(View.GONE);
                }else{
                    defaultViewManager.hideDefaultView();
                    mLayoutBinding.trlSquareAuthorList.setVisibility(View.VISIBLE);
                    mLayoutBinding.trlSquareAuthorList.finishRefresh(success);
                    updateListUI();
                    if(vmAuthorPage.isLoadFinish()){
                        mLayoutBinding.trlSquareAuthorList.setNoMoreData(true);
                    }
                }
            });
        });
    }

    /**
     * 刷新列表UI
     */
    private void updateListUI(){
        // Goes through the decorator rather than the adapter, matching every other redraw here.
        adapterDecorator.notifyDataSetChanged();
    }

    /**
     * 作者 关注 取消关注
     */
    private Observer<GraphicItemDto> authorChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItemDto) {
            if(graphicItemDto == null) return;
            // Changes are applied only while the fragment is STARTED or CREATED and skipped when
            // RESUMED or DESTROYED. vmAuthorPage updates its data, then the list is redrawn in
            // full.
            Lifecycle.State state = getLifecycle().getCurrentState();
            if(state == Lifecycle.State.STARTED || state == Lifecycle.State.CREATED){
                if(adapterDecorator == null) return;
                vmAuthorPage.updateAuthor(graphicItemDto);
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };

}
