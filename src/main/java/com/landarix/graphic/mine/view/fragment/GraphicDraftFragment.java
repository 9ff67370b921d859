/*
 * Shows the user's graphic drafts in a refreshable list, reopens a tapped draft in the editor, and
 * supports a manage mode for selecting and deleting drafts. GraphicDraftVM, scoped to this
 * fragment, loads and holds the draft list and its selection. DraftVm, scoped to the host
 * activity, carries page state shared with the host: manage mode, whether managing is enabled,
 * select-all, the delete button and loading. Each load goes through getGraphicDrafts, and the
 * observer on its list LiveData switches between the list and the empty view. Opening a draft sets
 * a flag so the list reloads on the next resume.
 */
package com.landarix.graphic.mine.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.decoration.DividerItemDecoration;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.adapter.GraphicDraftAdapter;
import com.landarix.graphic.mine.vm.DraftVm;
import com.landarix.graphic.mine.vm.GraphicDraftVM;
import com.landarix.graphic.square.view.activity.GraphicEditActivity;
import com.landarix.graphic.square.vo.GraphicDraftModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GraphicDraftFragment extends BasePostingFragment {
    private GraphicDraftVM graphicDraftVM;
    private RecyclerView recyclerView;
    private GraphicDraftAdapter adapter;
    private ThemeAdapterDecorator<GraphicDraftAdapter> adapterDecorator;
    private ThemeRefreshLayout trlRefresh;
    private DefaultViewManager defaultViewManager;
    /**
     * Obtained from the host activity's ViewModelProvider, so the same instance is shared with the
     * activity and anything else scoped to it.
     */
    private DraftVm vmDraft;
    /**
     * Set by restoreEdit when the editor is launched and cleared in onResume once the reload has
     * been requested.
     */
    private boolean mNeedRefreshData = false;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Created before the layout is inflated so that onViewCreated, initViewModel and
        // setListener can all rely on it being non-null.
        graphicDraftVM = new ViewModelProvider(this).get(GraphicDraftVM.class);
        return inflater.inflate(R.layout.graphic_mine_draft_list_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the adapter is built, which is why the observer checks for a null adapter.
        initViewModel();
        defaultViewManager = new DefaultViewManager((ViewStub) view.findViewById(R.id.vs_default), -1);
        trlRefresh = view.findViewById(R.id.trl_refresh);
        recyclerView = view.findViewById(R.id.rv_graphic_mine_drafts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GraphicDraftAdapter(new ArrayList<>());
        // Every refresh in this class goes through adapterDecorator.notifyDataSetChanged rather
        // than through the adapter itself.
        adapterDecorator = new ThemeAdapterDecorator<>(adapter);
        adapterDecorator.setToRecyclerView(recyclerView);
        DividerItemDecoration decoration = new DividerItemDecoration(
                requireActivity(), 1);
        decoration.setDrawable(getResources().getDrawable(R.drawable.graphic_common_graphic_item_divider));
        recyclerView.addItemDecoration(decoration);
        trlRefresh.setThemeAdapterDecorator(adapterDecorator);
        setListener();
        // Initial load; the result reaches the list observer registered in setListener above.
        graphicDraftVM.getGraphicDrafts();
    }

    private void initViewModel(){
         vmDraft = new ViewModelProvider(requireActivity()).get(DraftVm.class);
         // Applies manage-mode changes from DraftVm only while this fragment is resumed; a value
         // delivered in any other lifecycle state is skipped.
         vmDraft.getManagerStatusLv().observe(this,managerMode -> {
              if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                 if (adapter == null){
                     return;
                 }

                 // Returns early when the adapter is already in the requested mode, avoiding a
                 // needless full rebind.
                 if (managerMode.booleanValue() == adapter.isManagerMode()){
                     return;
                 }

                 if(managerMode != null && managerMode == true){
                     adapter.setManagerMode(true);
                 }else {
                     adapter.setManagerMode(false);
                 }
                 adapterDecorator.notifyDataSetChanged();
             }
         });
    }

    public void setListener() {
        trlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                graphicDraftVM.getGraphicDrafts();
            }
        });
        graphicDraftVM.getGraphicDraftList().observe(this, new Observer<List<GraphicDraftModel>>() {
            @Override
            public void onChanged(List<GraphicDraftModel> list) {
                // No load-more listener is set here, so both refresh and load-more are ended in
                // the no-more-data state whenever a list arrives.
                trlRefresh.finishRefreshWithNoMoreData();
                trlRefresh.finishLoadMoreWithNoMoreData();
                // A null list is treated the same as an empty one: the empty tip is shown, the
                // list is hidden and managing is switched off in DraftVm.
                if (null == list || list.size() <= 0) {
                    defaultViewManager.showLoadEmpty(getResources().getString(R.string.graphic_posting_empty_tip));
                    trlRefresh.setVisibility(View.GONE);
                    vmDraft.updateManagerEnableStatus(2,false);
                }else {
                    defaultViewManager.hideDefaultView();
                    trlRefresh.setVisibility(View.VISIBLE);
                    vmDraft.updateManagerEnableStatus(2,true);
                    adapter.setNewData(list);
                    // Selection flags are read again from the ViewModel after new data is set, so
                    // the adapter's marks match the reloaded list.
                    adapter.setDataSelectStatus(graphicDraftVM.getDraftSelectStatus());
                    adapterDecorator.notifyDataSetChanged();
                }
            }
        });

        // Tapping the image and tapping the row both reopen the draft in the editor.
        adapter.setImageClickListener(new GraphicDraftAdapter.OnImageClickListener() {
            @Override
            public void onItemImageClick(int pos) {
                restoreEdit(pos);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                restoreEdit(position);
            }
        });

        // After each toggle, the select-all state and the delete button are recomputed from the
        // ViewModel's selection rather than from the adapter.
        adapter.setOnItemSelectListener(pos ->{
            vmDraft.updateSelectAllStatus(graphicDraftVM.isSelectedAll());
            vmDraft.setDeleteBtnStatusLv(graphicDraftVM.getSelectedCount());
        });
    }

    private void restoreEdit(int pos){
        // Set before the editor starts, so the list is reloaded when the user comes back from
        // editing.
        mNeedRefreshData = true;
        GraphicDraftModel model = adapter.getItem(pos);
        GraphicEditActivity.startFromDraftBox(getContext(),model);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once per editor visit; the flag is cleared before the request so later resumes
        // do not reload again.
        if ((getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                || getLifecycle().getCurrentState()== Lifecycle.State.STARTED) && mNeedRefreshData){
            mNeedRefreshData = false;
            graphicDraftVM.getGraphicDrafts();
        }
    }

    @Override
    public void refreshPage() {

    }

    @Override
    public boolean canManager() {
        // Managing is allowed only when a list has been loaded and holds at least one draft.
        return graphicDraftVM != null && graphicDraftVM.getGraphicDraftList().getValue() != null &&
                graphicDraftVM.getGraphicDraftList().getValue().size() > 0;
    }

    @Override
    public void selectAll(boolean selectAll) {
        List<GraphicDraftModel> list = graphicDraftVM.getGraphicDraftList().getValue();
        // With no drafts there is nothing to select, so the ViewModel, the adapter and the delete
        // button are left unchanged.
        if (list.isEmpty()){
            return;
        }

        graphicDraftVM.selectAll(selectAll);
        adapterDecorator.notifyDataSetChanged();
        vmDraft.setDeleteBtnStatusLv(graphicDraftVM.getSelectedCount());
    }

    @Override
    public void deleteSelectedIssue() {
        // The loading state is set before deleting and is cleared in the observer whatever the
        // result.
        vmDraft.setLoadingStatus(true);
        LiveData<Boolean> liveData = graphicDraftVM.deleteIssues();
        // Observed with the view's lifecycle owner, so the observer is dropped if the view is
        // destroyed before the result arrives.
        liveData.observe(getViewLifecycleOwner(),success ->{
            vmDraft.setLoadingStatus(false);
            if (success != null && success){
                adapter.setDataSelectStatus(graphicDraftVM.getDraftSelectStatus());
                adapterDecorator.notifyDataSetChanged();
                vmDraft.setDeleteBtnStatusLv(graphicDraftVM.getSelectedCount());
                vmDraft.updateSelectAllStatus(graphicDraftVM.isSelectedAll());
                // A successful delete always leaves manage mode.
                vmDraft.setManagerStatus(false);

                //控制默认页加载
                List<GraphicDraftModel> list = graphicDraftVM.getGraphicDraftList().getValue();
                // After a delete, this decides between the empty view and the remaining list, and
                // enables or disables managing to match.
                if (null == list || list.isEmpty()){
                    trlRefresh.setVisibility(View.GONE);
                    defaultViewManager.showLoadEmpty(getResources().getString(R.string.graphic_posting_empty_tip));
                    vmDraft.setManagerStatus(false);
                    vmDraft.updateManagerEnableStatus(2,false);
                }else {
                    trlRefresh.setVisibility(View.VISIBLE);
                    defaultViewManager.hideDefaultView();
                    vmDraft.updateManagerEnableStatus(2,true);
                }
            }else {
                // A false or null result shows a failure toast and leaves the list and its
                // selection as they were.
                ToastUtil.toastCenter(getString(R.string.graphic_delete_failure));
            }
        });
    }
}
