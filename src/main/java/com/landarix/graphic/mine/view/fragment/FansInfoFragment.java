/*
 * Shows a pull-to-refresh, load-more list of users of the kind given by userListType, backed by a
 * FansPageVm. The view model is obtained in onCreateView, so it exists before onViewCreated builds
 * the adapter over its user list. onViewCreated then wires the refresh, load-more, like and avatar
 * callbacks and requests the first page. Results come back through the view model's
 * RefreshDataListener, which ends the refresh layout's animations, switches between the list and
 * an empty default view, and tells the decorated adapter to redraw.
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
import com.landarix.graphic.mine.view.activity.GraphicMineInfoActivity;
import com.landarix.graphic.mine.view.adapter.FansUserInfoAdapter;
import com.landarix.graphic.mine.vm.FansPageVm;
import com.landarix.graphic.mine.vm.GraphicMinePageBasicVM;
import com.landarix.graphic.model.api.dto.FansUserInfo;

public class FansInfoFragment extends Fragment {

    private int userListType;
    //必须携带参数的构造才有意义
    public FansInfoFragment(int userListType) {
       this.userListType = userListType;
    }

    //viewModel
    private FansPageVm fansPageVm;

    private ThemeAdapterDecorator<FansUserInfoAdapter> mDecorAdapter;
    //fansMee列表必要view
    private ThemeRefreshLayout themeRefreshLayout;

    private RecyclerView recyclerView;
    private FansUserInfoAdapter fansUserInfoAdapter;
    private DefaultViewManager defaultViewManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the paging state lives as long as the fragment does.
        fansPageVm = new ViewModelProvider(this).get(FansPageVm.class);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.graphic_mine_fans_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before setListener because onRefreshSuccess uses it to show or hide the empty
        // state.
        defaultViewManager = new DefaultViewManager(view.findViewById(R.id.vs_default), -1);
        initView(view);
        setListener();
        // Set before firstPage so the first request already uses this list type.
        fansPageVm.setUserListType(userListType);
        //尝试初始化列表
        fansPageVm.firstPage();
    }

    private void initView(@NonNull View view ){
        themeRefreshLayout = view.findViewById(R.id.trl_fans_list_root);
        recyclerView = view.findViewById(R.id.rv_fans_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fansUserInfoAdapter = new FansUserInfoAdapter(fansPageVm.getUserInfos(),userListType);

        // The decorator, not the bare adapter, is attached to both the RecyclerView and the
        // refresh layout, so every redraw in setListener goes through
        // mDecorAdapter.notifyDataSetChanged.
        mDecorAdapter = new ThemeAdapterDecorator<FansUserInfoAdapter>(fansUserInfoAdapter);
        mDecorAdapter.setToRecyclerView(recyclerView);
        themeRefreshLayout.setThemeAdapterDecorator(mDecorAdapter);
    }
    private void setListener(){
        fansPageVm.setRefreshDataListener(new GraphicMinePageBasicVM.RefreshDataListener() {
            @Override
            public void onLoadSuccess(boolean hasMore) {
                // hasMore decides whether the load-more footer finishes normally or in its
                // no-more-data state.
                if (hasMore) {
                    themeRefreshLayout.finishLoadMore(true);
                } else {
                    themeRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                mDecorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed() {
                // A failed page leaves the list as it was and only ends the load-more animation as
                // unsuccessful.
                themeRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onRefreshSuccess(boolean hasMore) {
                // A null or empty result hides the whole refresh layout and shows the empty
                // default view instead; a later non-empty refresh reverses both.
                if (fansPageVm.getUserInfos() == null || fansPageVm.getUserInfos().isEmpty()) {
                    themeRefreshLayout.setVisibility(View.GONE);
                    defaultViewManager.showLoadEmpty();
                } else {
                    //状态管理器
                    defaultViewManager.hideDefaultView();
                    themeRefreshLayout.setVisibility(View.VISIBLE);
                    themeRefreshLayout.finishRefresh(true);
                    // The no-more-data flag is set again on every successful refresh, so a list
                    // that was exhausted can load more after a pull-down.
                    if (hasMore) {
                        themeRefreshLayout.setNoMoreData(false);
                    } else {
                        themeRefreshLayout.setNoMoreData(true);
                    }
                    mDecorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRefreshFailed() {
                themeRefreshLayout.finishRefresh(false);
            }

            @Override
            public void reFreshView() {
                // Redraws the list without touching the refresh layout's state.
                mDecorAdapter.notifyDataSetChanged();
            }
        });


        // Both gestures only ask the view model; their outcomes arrive through the listener
        // registered above.
        themeRefreshLayout.setOnLoadMoreListener(refreshLayout -> fansPageVm.nextPage());
        themeRefreshLayout.setOnRefreshListener(refreshLayout -> fansPageVm.firstPage());
        mDecorAdapter.getAdapter().setOnLikeClickListener(new FansUserInfoAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(FansUserInfo info) {
                // The follow action is handed to the view model together with the tapped user's
                // record.
                fansPageVm.attention(info);
            }
        });
        //跳转到他人主页
        mDecorAdapter.getAdapter().setOnHeadClickListener(info-> GraphicMineInfoActivity.startGraphicMineInfoActivity(getContext(),info.userId));
    }

}
