/*
 * Shows a scrolling list of graphic items that match one tag, which arrives as a Parcelable
 * GraphicTag in the launch intent. onCreate reads the tag, then wires the toolbar, view models,
 * list and refresh listeners, and finally asks FilterByTagVm for the first page. FilterByTagVm
 * publishes the current list through a LiveData that this screen observes to switch between the
 * empty view and the list. Refresh and load-more report numeric status codes that drive the
 * refresh layout. Item and author changes from GraphicItemUpdateVm are observed without a
 * lifecycle owner, so onDestroy must unregister them.
 */
package com.landarix.graphic.square.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSquareFilterByTagActivityBinding;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.square.vm.FilterByTagVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.vm.CollectionVm;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.vm.LikeVm;
import com.landarix.graphic.widget.adapter.GraphicItemAdapter;

import java.util.ArrayList;

public class GraphicFilterByTagActivity extends BaseActivity {

    private static final String TAG = "GraphicFilterByTagActivity";
    /**
     * Intent extra key shared by both startByTag overloads and by onCreate, which reads the tag
     * back under it.
     */
    public static final String BUNDLE_TAG = "tag";

    /**
     * Wraps the id and name in a new GraphicTag, so both launch paths put the same Parcelable type
     * under BUNDLE_TAG.
     */
    public static void startByTag(Context activity, int tagId, String tagName) {
        Intent intent = new Intent(activity, GraphicFilterByTagActivity.class);
        intent.putExtra(BUNDLE_TAG, new GraphicTag(tagId,tagName));
        activity.startActivity(intent);
    }

    /**
     * The tag is passed as given; a null tag makes onCreate stop before any view model or adapter
     * is built.
     */
    public static void startByTag(Context activity, GraphicTag tag) {
        Intent intent = new Intent(activity, GraphicFilterByTagActivity.class);
        intent.putExtra(BUNDLE_TAG, tag);
        activity.startActivity(intent);
    }

    /**
     *筛选的 标签
     */
    private GraphicTag filterTag;
    /**
     * item adapter
     */
    private GraphicItemAdapter adapterGraphic;
    private ThemeAdapterDecorator<GraphicItemAdapter> adapterDecorator;

    private GraphicSquareFilterByTagActivityBinding mLayoutBinding;
    private DefaultViewManager defaultViewManager;
    /**
     * Set only once a tag is found, so it stays null when onCreate returns early; onDestroy checks
     * for that.
     */
    protected GraphicItemUpdateVm vmGraphicUpdate;
    private FilterByTagVm vmFilterByTag;
    protected AuthorVm vmAuthor;
    protected LikeVm vmLike;
    protected CollectionVm vmCollection;
    /**
     * 收藏VM帮助类
     */
    private CollectHelper collectHelper;
    private LoadingDialog dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutBinding = DataBindingUtil.setContentView(this,R.layout.graphic_square_filter_by_tag_activity);
        Intent intent = getIntent();
        if(intent != null){
            filterTag = intent.getParcelableExtra(BUNDLE_TAG);
        }
        // Without a tag nothing below runs: no view models, adapter or observers are created, and
        // onDestroy copes with that through its null check.
        if(filterTag == null){
            return;
        }

        dialogLoading = new LoadingDialog(this);
        defaultViewManager = new DefaultViewManager(findViewById(R.id.vs_default), -1);

        // initViewModel must run before initView, because the adapter receives vmAuthor, vmLike,
        // vmCollection and collectHelper. It must also run before initEvent and loadFirstData,
        // which use vmFilterByTag.
        initToolBar();
        initViewModel();
        initView();
        initEvent();
        loadFirstData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page only when the screen started with request code 100 comes
        // back with RESULT_CANCELED; other results are ignored here.
        if(requestCode == 100){
            if(resultCode == Activity.RESULT_CANCELED){
                //刷新数据
                loadFirstData();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both observers were added with observeForever, which is not bound to this lifecycle, so
        // they must be removed here or the update view model keeps a reference to the destroyed
        // activity.
        if(vmGraphicUpdate != null){
            vmGraphicUpdate.getGraphicItemLv().removeObserver(itemChangeObserver);
            vmGraphicUpdate.getAuthorLv().removeObserver(authorChangeObserver);
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // filterTag is non-null here because onCreate returns before initToolBar when it is
        // missing.
        setToolbarTitle(filterTag.tagName);
    }

    private void initViewModel(){
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        vmFilterByTag = viewModelProvider.get(FilterByTagVm.class);
        //筛选的数据
        vmFilterByTag.getFilterDataLv().observe(this, list ->{
            if(list == null) return;
            if(dialogLoading.isShowing()) dialogLoading.dismiss();
            if(list.isEmpty()){
                defaultViewManager.showLoadEmpty();
                mLayoutBinding.trlGraphicTagFilter.setVisibility(View.GONE);
            }else {
                defaultViewManager.hideDefaultView();
                mLayoutBinding.trlGraphicTagFilter.setVisibility(View.VISIBLE);
                adapterGraphic.setNewData(list);
                if(adapterDecorator != null){
                    adapterDecorator.notifyDataSetChanged();
                }
            }
        });

        // Uses the same owner as the provider above, so it reads from the same store; asking again
        // for a class already created returns that existing instance.
        ViewModelProvider activityViewModelProvider = new ViewModelProvider(this);
        vmAuthor = activityViewModelProvider.get(AuthorVm.class);
        vmLike = activityViewModelProvider.get(LikeVm.class);
        vmCollection = activityViewModelProvider.get(CollectionVm.class);
        collectHelper = new CollectHelper(this,vmCollection,this);
        //响应作品的 更新
        vmGraphicUpdate = new ViewModelProvider(this,new SquareVmFactory()).get(GraphicItemUpdateVm.class);
        vmGraphicUpdate.getGraphicItemLv().observeForever(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().observeForever(authorChangeObserver);
    }


    private void initView() {
        // Starts empty; the filter-data observer fills it through setNewData.
        adapterGraphic = new GraphicItemAdapter(new ArrayList<>());
        adapterGraphic.setViewModels(vmAuthor,vmLike,vmCollection,collectHelper);
        adapterGraphic.enableJumpFilterPage(false);

        // Redraws go through the decorator rather than the adapter, and the same decorator is
        // handed to the refresh layout below.
        adapterDecorator = new ThemeAdapterDecorator<>(adapterGraphic);
        mLayoutBinding.rvGraphicFilterList.setLayoutManager(new LinearLayoutManager(this));
        adapterDecorator.setToRecyclerView(mLayoutBinding.rvGraphicFilterList);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.graphic_common_graphic_item_divider));
        mLayoutBinding.rvGraphicFilterList.addItemDecoration(dividerItemDecoration);
        mLayoutBinding.trlGraphicTagFilter.setThemeAdapterDecorator(adapterDecorator);
    }

    private void initEvent(){
        //底部加载更多
        mLayoutBinding.trlGraphicTagFilter.setOnLoadMoreListener(refreshLayout -> vmFilterByTag.loadMoreFilterData(filterTag,status -> {
            switch (status){
                case 0:
                    mLayoutBinding.trlGraphicTagFilter.finishLoadMore(false);
                    break;
                case 1:
                    mLayoutBinding.trlGraphicTagFilter.finishLoadMore(true);
                    break;
                case 2:
                    mLayoutBinding.trlGraphicTagFilter.finishLoadMoreWithNoMoreData();
                    break;
                default:break;
            }
         }));

        //顶部刷新
        mLayoutBinding.trlGraphicTagFilter.setOnRefreshListener(refreshLayout -> refresh());
    }

    private void loadFirstData(){
            // The first load uses the same path as pull-to-refresh.
            refresh();
    }

    private void refresh(){
        vmFilterByTag.refreshFilterData(filterTag,  status -> {
            switch (status){
                case 0:
                    mLayoutBinding.trlGraphicTagFilter.finishRefresh(false);
                    break;
                case 1:
                    mLayoutBinding.trlGraphicTagFilter.finishRefresh(true);
                    break;
                case 2:
                    mLayoutBinding.trlGraphicTagFilter.finishRefreshWithNoMoreData();
                    // Besides ending the refresh, the no-more-data flag is set when the view model
                    // reports its loading finished, so load-more is marked exhausted as well.
                    if(vmFilterByTag.isLoadFinish()){
                        mLayoutBinding.trlGraphicTagFilter.setNoMoreData(true);
                    }
                    break;
                default:break;
            }});
    }
    /**
     * 作品更新
     */
    private Observer<GraphicItemDto> itemChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItemDto) {
            if(graphicItemDto == null) return;
            // Changes are applied only while the activity is STARTED or CREATED, for example while
            // another screen covers it; when RESUMED or DESTROYED they are skipped. The view model
            // patches its copy of the item, then the whole list is redrawn.
            Lifecycle.State state = getLifecycle().getCurrentState();
            if(state == Lifecycle.State.STARTED || state == Lifecycle.State.CREATED){
                if(adapterDecorator == null) return;

                vmFilterByTag.updateItem(graphicItemDto);
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };

    /**
     * 作者 更新
     */
    private Observer<GraphicItemDto> authorChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItemDto) {
            if(graphicItemDto == null) return;
            // Follows the same state rule as itemChangeObserver: the item is handed to
            // updateAuthor and the whole list is redrawn.
            Lifecycle.State state = getLifecycle().getCurrentState();
            if(state == Lifecycle.State.STARTED || state == Lifecycle.State.CREATED){
                if(adapterDecorator == null) return;
                vmFilterByTag.updateAuthor(graphicItemDto);
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };
}
