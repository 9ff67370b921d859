/*
 * Base for square tab pages that show a paged, refreshable list of graphic items. onViewCreated
 * builds the empty-state manager, then the view models, then a list observer, and attaches that
 * observer to the tab's list data. Subclasses then call initGraphicPageView to bind the
 * RecyclerView and refresh layout. Item and author edits published by GraphicItemUpdateVm are
 * merged into the tab list and redrawn. Refresh and load-more results come back through
 * SquareTabVm callbacks, which check isAdded before touching views.
 */
package com.landarix.graphic.square.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.decoration.DividerItemDecoration;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.square.vm.squaretab.SquareTabVm;
import com.landarix.graphic.square.vm.squaretab.TabPagerStrategy;
import com.landarix.graphic.vm.CollectionVm;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.vm.HomeRedDotVm;
import com.landarix.graphic.vm.LikeVm;
import com.landarix.graphic.widget.adapter.GraphicItemAdapter;

import java.util.List;

public abstract class BaseSquareFragment<T extends ViewDataBinding, PG extends TabPagerStrategy> extends SquareTabFragment<T> {
    private static final String TAG = "SquareTabFragment";

    protected SquareTabVm<PG> vmSquareTab;
    protected AuthorVm vmAuthor;
    protected LikeVm vmLike;
    protected CollectionVm vmCollection;
    protected RecyclerView rvGraphicList;
    protected DefaultViewManager defaultViewManager;
    protected GraphicItemAdapter adapterGraphic;
    protected ThemeAdapterDecorator adapterDecorator;
    protected ThemeRefreshLayout themeRefreshLayout;
    protected HomeRedDotVm vmHomeRedDot;
    protected Observer<List<GraphicItemDto>> observerGraphicList;
    protected GraphicItemUpdateVm vmGraphicUpdate;
    /**
     * Registered with observeForever, so it has no lifecycle owner; it acts only while the
     * fragment is CREATED or STARTED and ignores null items.
     */
    private Observer<GraphicItemDto> itemChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItemDto) {
            if (graphicItemDto == null) return;
            Lifecycle.State state = getLifecycle().getCurrentState();
            if (state == Lifecycle.State.STARTED || state == Lifecycle.State.CREATED) {
                // adapterDecorator stays null until a subclass calls initGraphicPageView, so
                // updates that arrive before then are dropped.
                if (adapterDecorator == null) {
                    return;
                }
                // The adapter is redrawn only when updateItem returns something other than -1; a
                // return of -1 leaves the list as it is.
                if (vmSquareTab.updateItem(graphicItemDto) != -1) {
                    adapterDecorator.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Mirrors itemChangeObserver, but it always redraws after updateAuthor, whatever that call
     * changed.
     */
    private Observer<GraphicItemDto> authorChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItemDto) {
            if (graphicItemDto == null) return;
            Lifecycle.State state = getLifecycle().getCurrentState();
            if (state == Lifecycle.State.STARTED || state == Lifecycle.State.CREATED) {
                if (adapterDecorator == null) {
                    return;
                }
                vmSquareTab.updateAuthor(graphicItemDto);
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };

    protected LoadingDialog dialogLoading;

    private CollectHelper collectHelper;

    /**
     * 设置布局
     *
     * @param layoutId 布局ID
     */
    public BaseSquareFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The loading dialog is built from the attach context, so it exists before any view is
        // created.
        dialogLoading = new LoadingDialog(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The -1 is passed to DefaultViewManager as it stands; this manager switches between the
        // list and the empty-state stub.
        defaultViewManager = new DefaultViewManager((ViewStub) view.findViewById(R.id.vs_default), -1);

        // initViewModel must run first, because the listener registration below reads vmSquareTab.
        // The list observer must exist before listenGraphicListChange, which does nothing while it
        // is null.
        initViewModel();

        initGraphicListObserver();

        listenGraphicListChange();
    }

    @Override
    public void onDestroyView() {
        // The two forever-observers are not tied to any lifecycle, so they must be removed here by
        // hand. Without this they would keep running against a destroyed view. They are added
        // again on the next onViewCreated.
        vmGraphicUpdate.getGraphicItemLv().removeObserver(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().removeObserver(authorChangeObserver);
        super.onDestroyView();
        removeGraphicListChangeListen();
        collectHelper.destroy();
    }

    private void initGraphicListObserver() {
        // Any change to the tab's list data simply redraws the whole adapter. The emitted list
        // itself is not read.
        observerGraphicList = graphicItemDto -> {
            if (adapterDecorator != null && adapterDecorator.getAdapter() != null) {
                adapterDecorator.notifyDataSetChanged();
            }
        };
    }

    /**
     * 初始化ViewModel
     */
    protected void initViewModel() {
        // The tab, author, like and collection view models are scoped to this fragment.
        // HomeRedDotVm below is scoped to the activity, so other fragments in that activity can
        // share it.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        vmSquareTab = viewModelProvider.get(SquareTabVm.class);
        vmAuthor = viewModelProvider.get(AuthorVm.class);
        vmLike = viewModelProvider.get(LikeVm.class);
        vmCollection = viewModelProvider.get(CollectionVm.class);
        // collectHelper is bound to the view lifecycle owner, so it must be rebuilt for each view.
        // That is why it lives in initViewModel, which runs from onViewCreated, and why it is
        // destroyed in onDestroyView.
        collectHelper = new CollectHelper(requireActivity(), vmCollection, getViewLifecycleOwner());

        vmGraphicUpdate = new ViewModelProvider(this, new SquareVmFactory()).get(GraphicItemUpdateVm.class);
        vmGraphicUpdate.getGraphicItemLv().observeForever(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().observeForever(authorChangeObserver);

        vmHomeRedDot = new ViewModelProvider(requireActivity()).get(HomeRedDotVm.class);
    }

    /**
     * 初始化图集分页主要视图
     */
    protected void initGraphicPageView(ThemeRefreshLayout themeRefreshLayout, RecyclerView rvGraphicList) {
        this.themeRefreshLayout = themeRefreshLayout;
        this.rvGraphicList = rvGraphicList;
        // The adapter is given the list that vmSquareTab currently holds, so later
        // notifyDataSetChanged calls show changes made to that list in the view model.
        adapterGraphic = new GraphicItemAdapter(vmSquareTab.getCurrentGraphicList());
        adapterGraphic.setViewModels(vmAuthor, vmLike, vmCollection, collectHelper);
        adapterDecorator = new ThemeAdapterDecorator(adapterGraphic);
        rvGraphicList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapterDecorator.setToRecyclerView(rvGraphicList);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), 1);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.graphic_common_graphic_item_divider));
        itemDecoration.setShowLastItem(false);
        rvGraphicList.addItemDecoration(itemDecoration);
        // The item animator is removed, so full notifyDataSetChanged redraws happen without change
        // animations.
        rvGraphicList.setItemAnimator(null);
        themeRefreshLayout.setThemeAdapterDecorator(adapterDecorator);
        themeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Result codes map as follows: 0 ends load-more as failed, 1 ends it as successful,
            // and 2 marks that no more data exists. Any other value leaves the load-more state
            // untouched.
            vmSquareTab.loadMoreData(result -> {
                if (!isAdded()) return;
                switch (result) {
                    case 0: {
                        themeRefreshLayout.finishLoadMore(false);
                        break;
                    }
                    case 1: {
                        themeRefreshLayout.finishLoadMore(true);
                        break;
                    }
                    case 2: {
                        themeRefreshLayout.finishLoadMoreWithNoMoreData();
                        break;
                    }
                }
            });
        });
        themeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // AttentionFragment takes the longer refreshTabData path, so a pull-to-refresh there
            // also updates the home red dot and the empty-state view. Other tabs only clear the
            // no-more-data flag and refresh.
            if (this instanceof AttentionFragment) {
                refreshTabData();
            } else {
                themeRefreshLayout.resetNoMoreData();
                vmSquareTab.refreshData(isSuccess -> {
                    if (!isAdded()) return;
                    themeRefreshLayout.finishRefresh(isSuccess);
                });
            }
        });
        initEvent();
    }

    /**
     * Hook that runs at the end of initGraphicPageView, after the list and refresh layout are
     * wired up; it is empty by default.
     */
    protected void initEvent() {
    }

    protected void listenGraphicListChange() {
        if (observerGraphicList != null) {
            // The observer is bound to the view lifecycle, so it stops with the view.
            // removeGraphicListChangeListen also drops it explicitly.
            vmSquareTab.getGraphicData().observe(getViewLifecycleOwner(), observerGraphicList);
        }
    }

    protected void removeGraphicListChangeListen() {
        if (observerGraphicList != null) {
            vmSquareTab.getGraphicData().removeObserver(observerGraphicList);
        }
    }

    @Override
    public void refreshTabData() {
        if (!isAdded()) return;
        if (rvGraphicList != null) {
            // The list jumps to the top first. The refresh is then posted to run on the list's
            // message queue, after the work already queued there.
            rvGraphicList.scrollToPosition(0);
            rvGraphicList.post(() -> {
                if (themeRefreshLayout != null) {
                    themeRefreshLayout.autoRefreshAnimationOnly();
                    themeRefreshLayout.resetNoMoreData();
                }
                vmSquareTab.refreshData(isSuccess -> {
                    // isSuccess is a nullable Boolean, and any non-null result, including false,
                    // clears the red dot. This call sits before the isAdded check, so it runs even
                    // if the fragment has been detached.
                    if (this instanceof AttentionFragment && isSuccess != null) {
                        // 更新首页关注的小红点状态
                        vmHomeRedDot.updateRedDotStatus(false);
                    }
                    if (!isAdded()) return;
                    if (themeRefreshLayout != null) {
                        themeRefreshLayout.finishRefresh(isSuccess);
                    }
                    List<GraphicItemDto> itemDtoList = vmSquareTab.getCurrentGraphicList();
                    // A null or empty list hides the refresh layout and shows the empty view;
                    // otherwise the list is shown and redrawn.
                    if (itemDtoList != null && !itemDtoList.isEmpty()) {
                        defaultViewManager.hideDefaultView();
                        themeRefreshLayout.setVisibility(View.VISIBLE);
                        updateListUI();
                    } else {
                        themeRefreshLayout.setVisibility(View.GONE);
                        defaultViewManager.showLoadEmpty();
                    }
                });
            });
        }
    }

    public void loadFirstData() {
        // The callback passed here is null, and the result is observed with the fragment itself as
        // lifecycle owner. The list or empty view is then chosen the same way as in
        // refreshTabData.
        vmSquareTab.refreshData(null).observe(this, homeListDtoList -> {
            if (homeListDtoList != null && !homeListDtoList.isEmpty()) {
                defaultViewManager.hideDefaultView();
                themeRefreshLayout.setVisibility(View.VISIBLE);
                updateListUI();
            } else {
                themeRefreshLayout.setVisibility(View.GONE);
                defaultViewManager.showLoadEmpty();
            }
        });
    }

    /**
     * Subclasses may override this to change how the list redraws after a refresh. By default it
     * uses a full notifyDataSetChanged.
     */
    protected void updateListUI() {
        adapterDecorator.notifyDataSetChanged();
    }

}
