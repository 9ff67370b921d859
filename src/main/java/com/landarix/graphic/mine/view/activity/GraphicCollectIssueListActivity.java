/*
 * Shows the articles saved in one collection folder, which arrives as a serialized CollectionDir
 * in the launching Intent, with pull-to-refresh, paging and per-item collect actions. onCreate
 * reads the folder, builds the view models and views, and asks CollectDetailVm for the first page.
 * Results come back through LiveData observers that drive the loading dialog, the empty view and
 * the list. Article and author changes broadcast through GraphicItemUpdateVm are applied through
 * CollectDetailVm and then redrawn; those observers are registered forever and removed in
 * onDestroy. Pressing back always returns RESULT_OK to the caller.
 */
package com.landarix.graphic.mine.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.decoration.DividerItemDecoration;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.adapter.GraphicCollectIssueAdapter;
import com.landarix.graphic.mine.vm.CollectDetailVm;
import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.vm.CollectionVm;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.vm.LikeVm;

import java.util.ArrayList;

/**
 * 墨图-我的-收藏-收藏夹内文章收藏列表Activity
 */
public class GraphicCollectIssueListActivity extends BaseActivity {
    private static final String TAG = "GraphicCollectDirListActivity";

    // 参数传递字段key
    public static final String BUNDLE_DIR = "dir";

    // Vm
    private CollectDetailVm vmCollectDetail;
    private LikeVm vmLike;
    private AuthorVm vmAuthor;
    /**
     * Its LiveData are observed with observeForever, so the observers stay attached until
     * onDestroy removes them.
     */
    private GraphicItemUpdateVm vmGraphicUpdate;
    private CollectionVm vmCollection;


    // ui
    private LoadingDialog dialogLoading;
    private ThemeRefreshLayout trlRefresh;
    private RecyclerView rvGraphicList;

    private GraphicCollectIssueAdapter adapterCollectIssue;
    /**
     * List refreshes go through this decorator rather than the raw adapter, and the refresh layout
     * is bound to it in initView.
     */
    private ThemeAdapterDecorator<GraphicCollectIssueAdapter> adapterDecorator;

    private CollectHelper collectHelper;

    /**
     * Created at the end of onCreate. The lifecycle-bound observers that use it only receive
     * values once the activity is started, after onCreate has returned.
     */
    private DefaultViewManager defaultViewManager;


    /**
     * interface: 启动Activity入口
     *
     * @param context Context
     * @param dir     所需要展示的收藏文章夹
     */
    public static void start(Context context, CollectionDir dir) {
        Intent intent = new Intent(context, GraphicCollectIssueListActivity.class);
        intent.putExtra(BUNDLE_DIR, dir);
        context.startActivity(intent);
    }

    /**
     * Used when the caller needs the RESULT_OK sent from onBackPressed. GraphicMineCollectActivity
     * starts it this way with request code 1024 and reloads its folder list on that result.
     */
    public static void startForResult(Activity activity, CollectionDir dir, int requestCode) {
        Intent intent = new Intent(activity, GraphicCollectIssueListActivity.class);
        intent.putExtra(BUNDLE_DIR, dir);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent dataIntent = getIntent();
        CollectionDir dir = dataIntent != null ? (CollectionDir) dataIntent.getSerializableExtra(BUNDLE_DIR) : null;
        // Without a folder the screen closes before any view model exists, which is why onDestroy
        // checks vmGraphicUpdate for null.
        if (dir == null) {
            this.finish();
            return;
        }
        this.dialogLoading = new LoadingDialog(this);
        setContentView(R.layout.graphic_mine_collect_detail_activity);
        // initViewModel must run before setCollectionDir, so the title observer is registered, and
        // before initView, which hands the view models to the adapter.
        initViewModel();
        initToolBar();
        vmCollectDetail.setCollectionDir(dir);
        initView();
        initEvent();
        defaultViewManager = new DefaultViewManager((ViewStub) this.findViewById(R.id.vs_default), -1);
        // The loading dialog stays up until the issue-data observer receives a non-null list.
        vmCollectDetail.updateLoadingStatus(true);
        // Passing a null callback means the first load reports only through getIssueDataLv, not
        // through the refresh-result handling used by pull-to-refresh.
        vmCollectDetail.refreshIssueData(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the first page when a screen started with request code 100 comes back cancelled.
        if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            vmCollectDetail.refreshIssueData(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, so GraphicMineCollectActivity reloads its folders, whose
        // contents may have changed after items were removed here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // onCreate may have finished early without creating the view models
        if (vmGraphicUpdate != null) {
            vmGraphicUpdate.getGraphicItemLv().removeObserver(itemChangeObserver);
            vmGraphicUpdate.getAuthorLv().removeObserver(authorChangeObserver);
        }
        super.onDestroy();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
    }

    private void initViewModel() {
        ViewModelProvider vmProvider = new ViewModelProvider(this);
        this.vmLike = vmProvider.get(LikeVm.class);
        this.vmAuthor = vmProvider.get(AuthorVm.class);
        this.vmCollection = vmProvider.get(CollectionVm.class);
        this.collectHelper = new CollectHelper(this, vmCollection, this);

        this.vmCollectDetail = vmProvider.get(CollectDetailVm.class);

        this.vmCollectDetail.getLoadingStatusLv().observe(this, isLoading -> {
            // A null value is treated as not loading.
            if (isLoading != null && isLoading) {
                dialogLoading.show();
            } else {
                dialogLoading.dismiss();
            }
        });

        this.vmCollectDetail.getCollectionDirLv().observe(this, dir -> {
            if (dir != null) {
                // The title comes from the folder stored in the view model, not from the emitted
                // value; the emission only signals that one is set.
                setToolbarTitle(this.vmCollectDetail.getCollectionDir().documentName);
            }
        });

        this.vmCollectDetail.getIssueDataLv().observe(this, lists -> {
            // A null list is ignored, so the loading dialog stays visible.
            if (lists == null) {
                return;
            }
            vmCollectDetail.updateLoadingStatus(false);
            // An empty result hides the whole refresh layout and shows the empty placeholder
            // instead.
            if (lists.isEmpty()) {
                defaultViewManager.showLoadEmpty();
                trlRefresh.setVisibility(View.GONE);
            } else {
                defaultViewManager.hideDefaultView();
                trlRefresh.setVisibility(View.VISIBLE);
                adapterCollectIssue.setData(lists);
                adapterDecorator.notifyDataSetChanged();

                // Once the view model reports that all pages are loaded, the footer switches to
                // its no-more-data state.
                if (vmCollectDetail.isLoadFinish()) {
                    trlRefresh.setNoMoreData(true);
                }
            }
        });

        SquareVmFactory vmFactory = new SquareVmFactory();
        this.vmGraphicUpdate = new ViewModelProvider(this, vmFactory).get(GraphicItemUpdateVm.class);
        // observeForever delivers any value already held immediately, before initView has built
        // the adapter. The observers below guard against that with an adapterDecorator null check.
        this.vmGraphicUpdate.getGraphicItemLv().observeForever(itemChangeObserver);
        this.vmGraphicUpdate.getAuthorLv().observeForever(authorChangeObserver);
    }

    private void initView() {
        this.trlRefresh = findViewById(R.id.trl_refresh_container);
        this.rvGraphicList = findViewById(R.id.rv_collect_issue);
        this.rvGraphicList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list; the issue-data observer fills it.
        this.adapterCollectIssue = new GraphicCollectIssueAdapter(new ArrayList<>());
        this.adapterCollectIssue.setViewModels(vmAuthor, vmLike, vmCollection, collectHelper);
        this.adapterDecorator = new ThemeAdapterDecorator<>(adapterCollectIssue);
        this.adapterDecorator.setToRecyclerView(rvGraphicList);
        final DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        final Drawable drawable = getResources().getDrawable(R.drawable.graphic_common_graphic_item_divider);
        decoration.setDrawable(drawable);
        this.rvGraphicList.addItemDecoration(decoration);
        this.trlRefresh.setThemeAdapterDecorator(adapterDecorator);
    }

    private void initEvent() {
        this.adapterCollectIssue.setOnItemChildClickListener((pos, dto) -> {
            //  收藏文章 取消收藏
            String dirId = vmCollectDetail.getCollectionDir().id;
            // Sends the article id together with this folder's id. When the returned LiveData
            // emits true, the article is dropped from the adapter's list and broadcast through
            // updateGraphic so other observers of GraphicItemUpdateVm see the change.
            vmCollection.collectIssue(dto.id, dirId)
                    .observe(this, isCollected -> {
                        if (isCollected != null && isCollected) {
                            adapterCollectIssue.getData().remove(dto);
                            adapterDecorator.notifyDataSetChanged();
                            GraphicItemUpdateVm.updateGraphic(dto);
                        }
                    });
        });

        // The callback always marks no more data. Any non-null result, true or false, shows the
        // list and finishes the refresh with that flag. A null result shows the network-loss view,
        // whose retry reloads the first page with no callback.
        this.trlRefresh.setOnRefreshListener(refreshLayout -> vmCollectDetail.refreshIssueData(isSuccess -> {
            this.trlRefresh.setNoMoreData(true);
            if (isSuccess != null) {
                defaultViewManager.hideDefaultView();
                trlRefresh.setVisibility(View.VISIBLE);
                this.trlRefresh.finishRefresh(isSuccess);
            } else {
                defaultViewManager.showNetworkLoss(l -> vmCollectDetail.refreshIssueData(null));
                trlRefresh.setVisibility(View.GONE);
            }
        }));

        // 0: 加载失败, 1: 加载成功, 2: 没有更多数据
        this.trlRefresh.setOnLoadMoreListener(refreshLayout -> vmCollectDetail.loadMoreIssueData(loadResultCode -> {
            // Any other code leaves the load-more footer unfinished.
            switch (loadResultCode) {
                case 1:
                    this.trlRefresh.finishLoadMore(true);
                    break;
                case 0:
                    this.trlRefresh.finishLoadMore(false);
                    break;
                case 2:
                    this.trlRefresh.finishLoadMoreWithNoMoreData();
                    break;
                default:
            }
        }));
    }

    private Observer<GraphicItemDto> itemChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItem) {
            if (graphicItem == null) {
                return;
            }
            Lifecycle.State currentState = GraphicCollectIssueListActivity.this.getLifecycle().getCurrentState();
            // Changes are applied only in the CREATED or STARTED state. Updates that arrive while
            // RESUMED, INITIALIZED or DESTROYED are dropped.
            if (currentState == Lifecycle.State.STARTED || currentState == Lifecycle.State.CREATED) {
                if (adapterDecorator == null) {
                    return;
                }
                // An index of -1 means the article is not in this folder's list, so no redraw is
                // needed.
                int index = vmCollectDetail.updateItem(graphicItem);
                if (index != -1) {
                    adapterDecorator.notifyDataSetChanged();
                }
            }
        }
    };

    private Observer<GraphicItemDto> authorChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItem) {
            if (graphicItem == null) {
                return;
            }
            Lifecycle.State currentState = GraphicCollectIssueListActivity.this.getLifecycle().getCurrentState();
            if (currentState == Lifecycle.State.STARTED || currentState == Lifecycle.State.CREATED) {
                if (adapterDecorator == null) {
                    return;
                }
                // Unlike item updates, author updates always trigger a full redraw, whether or not
                // any listed article matched.
                vmCollectDetail.updateAuthor(graphicItem);
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };
}
