/*
 * Shows one type of notice in a paged list with pull-to-refresh and load-more. The notice type and
 * an optional DataRefreshListener come in through the constructor. The type is passed to the
 * fragment's NoticePageVm once the view exists, and the first page is requested on the first
 * onResume only. The ViewModel reports results through RefreshDataListener callbacks, which settle
 * the refresh layout and rebind the adapter, and the adapter reads the ViewModel's notice list
 * directly. refreshPage lets the host reload the list from outside.
 */
package com.landarix.graphic.mine.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.adapter.NoticeAdapter;
import com.landarix.graphic.mine.vm.GraphicMinePageBasicVM;
import com.landarix.graphic.mine.vm.NoticePageVm;

public class NoticeListFragment extends Fragment {
    private int noticeType;
    private ThemeRefreshLayout themeRefreshLayout;
    private RecyclerView recyclerView;
    private NoticePageVm noticePageVm;
    private NoticeAdapter noticeAdapter;
    private ThemeAdapterDecorator<NoticeAdapter> adapterDecorator;
    private DefaultViewManager defaultViewManager;
    private DataRefreshListener dataRefreshListener;
    /**
     * Makes onResume load the first page only once; later reloads come from pull-to-refresh or
     * refreshPage.
     */
    private boolean  firstResume = true;

    public interface DataRefreshListener{
        void onDataRefresh();
    }

    /**
     * dataRefreshListener may be null; every use checks for it first.
     */
    public NoticeListFragment(int noticeType, DataRefreshListener dataRefreshListener) {
        this.noticeType = noticeType;
        this.dataRefreshListener = dataRefreshListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        noticePageVm = new ViewModelProvider(this).get(NoticePageVm.class);
        return inflater.inflate(R.layout.graphic_mine_fans_info_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultViewManager = new DefaultViewManager(view.findViewById(R.id.vs_default), -1);
        initView(view);
        setListener();
        // The type is set here, before onResume triggers the first load.
        noticePageVm.setNoticeType(noticeType);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume){
            firstResume = false;
            noticePageVm.firstPage();
        }
    }

    private void initView(View view){
        themeRefreshLayout = view.findViewById(R.id.trl_fans_list_root);
        recyclerView = view.findViewById(R.id.rv_fans_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the ViewModel's own notice list, so it only needs a notify after
        // the ViewModel changes that list.
        noticeAdapter = new NoticeAdapter(noticePageVm.getNoticeList(),noticeType);
        adapterDecorator = new ThemeAdapterDecorator<>(noticeAdapter);
        adapterDecorator.setToRecyclerView(recyclerView);
        themeRefreshLayout.setThemeAdapterDecorator(adapterDecorator);
    }

    private void setListener(){
        themeRefreshLayout.setOnRefreshListener(refreshLayout -> noticePageVm.firstPage());
        themeRefreshLayout.setOnLoadMoreListener(refreshLayout -> noticePageVm.nextPage());
        noticePageVm.setRefreshDataListener(new GraphicMinePageBasicVM.RefreshDataListener() {
            @Override
            public void onLoadSuccess(boolean isHasMore) {
                // When there is no more data, the footer ends in the no-more-data state so further
                // load-more is not offered.
                if (isHasMore){
                    themeRefreshLayout.finishLoadMore(true);
                }else {
                    themeRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                adapterDecorator.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed() {
                themeRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onRefreshSuccess(boolean isHasMore) {
                // An empty or null first page shows the empty view and hides the whole refresh
                // layout.
                if (null == noticePageVm.getNoticeList() || noticePageVm.getNoticeList().isEmpty()){
                    defaultViewManager.showLoadEmpty();
                    themeRefreshLayout.setVisibility(View.GONE);
                }else {
                    defaultViewManager.hideDefaultView();
                    themeRefreshLayout.setVisibility(View.VISIBLE);
                    // The host is told about the refresh only when the first page has items.
                    if (dataRefreshListener != null){
                        dataRefreshListener.onDataRefresh();
                    }
                    themeRefreshLayout.finishRefresh(true);
                    // The no-more-data flag is set again on each first page, so a list that
                    // earlier reached its end can page again after a refresh.
                    if (isHasMore){
                        themeRefreshLayout.setNoMoreData(false);
                    }else {
                        themeRefreshLayout.setNoMoreData(true);
                    }
                    adapterDecorator.notifyDataSetChanged();
                }
            }

            @Override
            public void onRefreshFailed() {
                themeRefreshLayout.finishRefresh(false);
            }

            @Override
            public void reFreshView() {
                // Rebinds the rows without touching the refresh or load-more state.
                adapterDecorator.notifyDataSetChanged();
            }
        });
    }

    public void refreshPage(){
        // Here the host is notified before the reload is requested, whereas a pull-to-refresh
        // notifies it only after a non-empty first page arrives.
        if (dataRefreshListener != null){
            dataRefreshListener.onDataRefresh();
        }
        noticePageVm.firstPage();
    }

}
