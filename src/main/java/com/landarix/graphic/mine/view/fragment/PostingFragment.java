/*
 * Shows a paged, pull-to-refresh list of the user's postings for one status value, with a manage
 * mode in which items can be selected and deleted. The list and its selection state live in the
 * fragment-scoped PostingFragmentVM. DraftVm and PostingDeleteVm are scoped to the host activity,
 * so anything else using that activity reaches the same instances: they carry manage mode,
 * delete-button count, select-all state, loading state and the latest deleted items. Load
 * callbacks from PostingFragmentVM drive the refresh layout, the empty view and whether managing
 * is enabled.
 */
package com.landarix.graphic.mine.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.decoration.DividerItemDecoration;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.activity.GraphicMineDetailReviewActivity;
import com.landarix.graphic.mine.view.adapter.PostingAdapter;
import com.landarix.graphic.mine.vm.DraftVm;
import com.landarix.graphic.mine.vm.GraphicMinePageBasicVM;
import com.landarix.graphic.mine.vm.PostingDeleteVm;
import com.landarix.graphic.mine.vm.PostingFragmentVM;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.model.api.dto.UserPostingInfo;
import com.landarix.graphic.square.view.activity.GraphicDetailActivity;
import com.landarix.graphic.square.view.activity.GraphicFilterByTagActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PostingFragment extends BasePostingFragment {

    private RecyclerView recyclerView;
    private PostingAdapter postingAdapter;
    private PostingFragmentVM postingFragmentVM;
    private ThemeRefreshLayout themeRefreshLayout;
    private ThemeAdapterDecorator<PostingAdapter> mDecorAdapter;

    private DefaultViewManager defaultViewManager;
    private DraftVm vmDraft;
    private PostingDeleteVm vmPostingDelete;
    /**
     * Passed to the view model as its status filter and mapped for DraftVm: 0 gives slot 0, any
     * other value gives slot 1.
     */
    private int status;

    public PostingFragment(int status) {
        this.status = status;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here, before onViewCreated runs, so the later setup steps and canManager can
        // rely on it.
        postingFragmentVM = new ViewModelProvider(this).get(PostingFragmentVM.class);
        return inflater.inflate(R.layout.graphic_mine_posting_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultViewManager = new DefaultViewManager((ViewStub) view.findViewById(R.id.vs_default), Integer.valueOf(-1));
        // The steps run in this order so that observers, adapter and callbacks all exist before
        // the first page is requested.
        initViewModel();
        initView(view);
        setListener();
        postingFragmentVM.firstPage();
    }

    private void initViewModel(){
        final ViewModelProvider provider = new ViewModelProvider(requireActivity());
        vmDraft = provider.get(DraftVm.class);
        // Bound to this fragment's lifecycle. Only a RESUMED fragment reacts, and nothing is
        // rebound when the adapter is already in the requested mode.
        vmDraft.getManagerStatusLv().observe(this, manager -> {
            Lifecycle.State cs = getLifecycle().getCurrentState();
            if (cs != Lifecycle.State.RESUMED) {
                return;
            }
            if (mDecorAdapter == null) {
                return;
            }
            if (manager == postingAdapter.isManagerMode()) {
                return;
            }
            // Anything other than true switches manage mode off.
            if (manager != null && manager) {
                postingAdapter.setManagerMode(true);
            } else {
                postingAdapter.setManagerMode(false);
            }
            mDecorAdapter.notifyDataSetChanged();
        });

        vmPostingDelete = provider.get(PostingDeleteVm.class);
        // Observed without a lifecycle owner, so the checks below test attachment and state by
        // hand. A RESUMED fragment returns early, which means only a fragment that is not in front
        // applies someone else's deletion to its own list.
        vmPostingDelete.getDeleteListLv().observeForever(new Observer<List<UserPostingInfo>>() {
            @Override
            public void onChanged(List<UserPostingInfo> userPostingInfos) {
                if (!PostingFragment.this.isAdded()) {
                    return;
                }
                Lifecycle.State cs = PostingFragment.this.getLifecycle().getCurrentState();
                if (!(cs == Lifecycle.State.STARTED || cs == Lifecycle.State.CREATED)) {
                    return;
                }
                if (mDecorAdapter == null) {
                    return;
                }
                if (postingFragmentVM.getPostingList() == null || postingFragmentVM.getPostingList().size() <= 0) {
                    return;
                }
                if (userPostingInfos == null || userPostingInfos.isEmpty()) {
                    return;
                }

                // Drops the deleted items from this list, clears the selection and rebinds. If
                // nothing is left, the first page is reloaded so the refresh callback can show the
                // empty tip.
                vmPostingDelete.removeAndResetDelList(postingFragmentVM.getPostingList());
                postingFragmentVM.resetSelectStatus();
                postingAdapter.setDataSelectStatus(postingFragmentVM.getPostingSelectStatus());
                mDecorAdapter.notifyDataSetChanged();
                if (postingFragmentVM.getPostingList() == null || postingFragmentVM.getPostingList().size() == 0) {
                    refreshPage();
                }
            }
        });

    }

    private void initView(View view) {
        // Must be set before any page is requested, because firstPage runs only after initView.
        postingFragmentVM.setStatus(status);
        themeRefreshLayout = view.findViewById(R.id.trl_posting_list_root);
        recyclerView = view.findViewById(R.id.rv_posting_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.graphic_common_graphic_item_divider));
        dividerItemDecoration.setShowLastItem(false);
        recyclerView.addItemDecoration(dividerItemDecoration);
        postingAdapter = new PostingAdapter(postingFragmentVM.getPostingList());
        // The decorator wraps the adapter and is attached to the RecyclerView, so change
        // notifications go through mDecorAdapter rather than postingAdapter.
        mDecorAdapter = new ThemeAdapterDecorator<>(postingAdapter);
        mDecorAdapter.setToRecyclerView(recyclerView);
        themeRefreshLayout.setThemeAdapterDecorator(mDecorAdapter);
        themeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                postingFragmentVM.nextPage();
            }
        });

        themeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Before reloading, clears the delete count and select-all flag so the shared
                // controls don't reflect the old selection.
                vmDraft.setDeleteBtnStatusLv(0);
                vmDraft.updateSelectAllStatus(false);
                postingFragmentVM.firstPage();

            }
        });

    }

    private void setListener(){
        postingFragmentVM.setRefreshDataListener(new GraphicMinePageBasicVM.RefreshDataListener() {
            @Override
            public void onLoadSuccess(boolean isSuc) {
                // isSuc true keeps load-more available; false marks the end of data.
                if (isSuc) {
                    themeRefreshLayout.finishLoadMore(true);
                } else {
                    themeRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The selection state is handed to the adapter again because the list has grown by
                // a page.
                postingAdapter.setDataSelectStatus(postingFragmentVM.getPostingSelectStatus());
                mDecorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed() {
                themeRefreshLayout.finishLoadMore(false);
            }
            @Override
            public void onRefreshSuccess(boolean isSuc) {
                // canManager is true only when the reloaded list is non-empty. For example, 3
                // items shows the list and hides the empty view, while 0 items hides the list,
                // shows the empty tip and turns manage mode off.
                if(canManager()){
                    defaultViewManager.hideDefaultView();
                    themeRefreshLayout.setVisibility(View.VISIBLE);
                    themeRefreshLayout.finishRefresh(true);
                    if (isSuc) {
                        themeRefreshLayout.setNoMoreData(false);
                    } else {
                        themeRefreshLayout.setNoMoreData(true);
                    }
                    // Only the RESUMED fragment writes to the shared DraftVm, so a fragment that
                    // is not in front leaves the visible fragment's state alone.
                    if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        vmDraft.updateManagerEnableStatus(status == 0 ? 0 : 1, canManager());
                    }
                    postingAdapter.setDataSelectStatus(postingFragmentVM.getPostingSelectStatus());
                    mDecorAdapter.notifyDataSetChanged();
                }else{
                    if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        vmDraft.updateManagerEnableStatus(status == 0 ? 0 : 1, false);
                        vmDraft.setManagerStatus(false);
                    }
                    defaultViewManager.showLoadEmpty(getResources().getString(R.string.graphic_posting_empty_tip));
                    themeRefreshLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onRefreshFailed() {
                themeRefreshLayout.finishRefresh(false);
                // A failed refresh disables managing for this status slot, but only when this
                // fragment is in front.
                if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    vmDraft.updateManagerEnableStatus(status == 0 ? 0 : 1, false);
                }
            }

            @Override
            public void reFreshView() {
                postingAdapter.setDataSelectStatus(postingFragmentVM.getPostingSelectStatus());
                mDecorAdapter.notifyDataSetChanged();
            }
        });

        postingAdapter.setOnItemClickListener(new PostingAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(UserPostingInfo userPostingInfo) {
                // Status 1 opens the public detail screen; any other status opens the review
                // screen. Both are started with request code 100.
                if(userPostingInfo.status == 1) {
                    GraphicDetailActivity.startForResult((Activity) getContext(), userPostingInfo.id, 100);
                }else{
                    GraphicMineDetailReviewActivity.startForResult((Activity) getContext(), userPostingInfo.id, 100);
                }
            }

            @Override
            public void OnTagClick(UserPostingInfo userPostingInfo) {
                // Opens the tag-filtered listing built from the posting's tag id and name.
                GraphicFilterByTagActivity.startByTag(getContext(), new GraphicTag(userPostingInfo.tagId, userPostingInfo.tagName));
            }

            @Override
            public void onSelectCheck(int position) {
                // Each checkbox change pushes the selected count and the all-selected flag to
                // DraftVm.
                vmDraft.setDeleteBtnStatusLv(postingFragmentVM.getSelectedCount());
                vmDraft.updateSelectAllStatus(postingFragmentVM.isSelectedAll());
            }
        });
    }


    @Override
    public void refreshPage(){
        postingFragmentVM.firstPage();
    }

    @Override
    public boolean canManager() {
        // Returns false until the view model exists, and while the list is null or empty.
        return postingFragmentVM != null && postingFragmentVM.getPostingList() != null && !postingFragmentVM.getPostingList().isEmpty();
    }


    @Override
    public void selectAll(boolean selectAll) {
        // An empty list has nothing to select, so the call returns without touching the shared
        // state.
        if(postingFragmentVM.getPostingList().isEmpty()){
            return;
        }
        postingFragmentVM.selectAll(selectAll);
        mDecorAdapter.notifyDataSetChanged();
        vmDraft.setDeleteBtnStatusLv(postingFragmentVM.getSelectedCount());
    }

    @Override
    public void deleteSelectedIssue() {
        // The loading indicator stays on until the delete result arrives.
        vmDraft.setLoadingStatus(true);
        // Read before the request so the same items can be published to PostingDeleteVm
        // afterwards.
        List<UserPostingInfo> deleteItems = postingFragmentVM.getDeleteItems();
        // Tied to the view lifecycle, so no result is handled once the view is gone. A null or
        // false result counts as failure: a toast is shown and the selection is kept.
        postingFragmentVM.deleteIssues().observe(getViewLifecycleOwner(), aBoolean -> {
            vmDraft.setLoadingStatus(false);
            if (aBoolean == null || !aBoolean) {
                ToastUtil.toastCenter(getString(R.string.graphic_delete_failure));
                return;
            }
            postingAdapter.setDataSelectStatus(postingFragmentVM.getPostingSelectStatus());
            mDecorAdapter.notifyDataSetChanged();
            vmDraft.setDeleteBtnStatusLv(0);
            vmDraft.updateSelectAllStatus(false);
            // A successful delete always leaves manage mode and resets the delete count and
            // select-all.
            vmDraft.setManagerStatus(false);
            // The remaining list decides between the empty tip with managing disabled and the
            // visible list with managing enabled.
            if(postingFragmentVM.getPostingList() == null || postingFragmentVM.getPostingList().isEmpty()){
                themeRefreshLayout.setVisibility(View.GONE);
                defaultViewManager.showLoadEmpty(getResources().getString(R.string.graphic_posting_empty_tip));
                vmDraft.setManagerStatus(false);
                vmDraft.updateManagerEnableStatus(status == 0 ? 0 : 1, false);
            }else{
                themeRefreshLayout.setVisibility(View.VISIBLE);
                defaultViewManager.hideDefaultView();
                vmDraft.updateManagerEnableStatus(status == 0 ? 0 : 1, true);
            }
            // Published last. This fragment is RESUMED, so its own forever-observer skips, while
            // other fragments that share the activity-scoped PostingDeleteVm remove the same
            // items.
            vmPostingDelete.setDeleteList(deleteItems);
        });
    }
}
