/*
 * Shows one tab of search results, picked by the page type in the fragment's arguments: a combined
 * tab (up to five authors in a header above the matching works), an authors-only tab or a
 * works-only tab. The search result lives in the activity-scoped SearchVm. Each time its LiveData
 * emits, the fragment either shows the empty view or rebuilds the RecyclerView adapter and its
 * decorator from the current value through resetData. Load-more requests go back to SearchVm, and
 * afterLoadMore turns the returned status into the refresh layout's finish state. Two
 * forever-observers on GraphicItemUpdateVm write item and author changes into SearchVm, then
 * redraw the list and the header's follow buttons kept in tvAuthorAttention.
 */
package com.landarix.graphic.search.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.imageview.ShapeableImageView;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.basicres.widget.decoration.DividerItemDecoration;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicSearchResultFragmentBinding;
import com.landarix.graphic.mine.view.activity.GraphicMineInfoActivity;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.search.vm.SearchSubPageVm;
import com.landarix.graphic.search.vm.SearchVm;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.square.view.GraphicItemAction;
import com.landarix.graphic.square.view.fragment.BaseGraphicFragment;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.util.GraphicNameTagUtil;
import com.landarix.graphic.util.NumberUtil;
import com.landarix.graphic.vm.CollectionVm;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.vm.LikeVm;
import com.landarix.graphic.widget.adapter.AuthorAdapter;
import com.landarix.graphic.widget.adapter.GraphicItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseGraphicFragment<GraphicSearchResultFragmentBinding> {
    private static final String TAG = "SearchResultFragment";
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    public static final String BUNDLE_PAGE_TYPE = "pageType";
    /**
     * The three page types steer the empty check, the adapter built in resetData and which
     * load-more call runs; PAGE_TYPE_AUTHOR is also passed to SearchSubPageVm as a pager index.
     */
    public static final int PAGE_TYPE_ALL = 0;
    public static final int PAGE_TYPE_AUTHOR = 1;
    public static final int PAGE_TYPE_ISSUE = 2;

    /**
     * Stays PAGE_TYPE_ALL when the fragment has no arguments.
     */
    protected int pageType = PAGE_TYPE_ALL;

    /**
     * Taken from the activity's ViewModelProvider, so the host activity reads and writes the same
     * search result; the like, collection and author ViewModels below are scoped to this fragment.
     */
    protected SearchVm vmSearch;
    protected AuthorVm vmAuthor;
    protected LikeVm vmLike;
    protected CollectionVm vmCollection;
    protected GraphicItemUpdateVm vmGraphicUpdate;

    protected LoadingDialog dialogLoading;
    protected AuthorAdapter adapterAuthor;
    protected GraphicItemAdapter adapterGraphic;
    private CollectHelper collectHelper;
    private DefaultViewManager defaultViewManager;
    /**
     * Replaced by initAuthorList or initGraphicList on every non-empty result and null before the
     * first one, which is why both change observers check it before touching SearchVm.
     */
    protected ThemeAdapterDecorator adapterDecorator;
    private DividerItemDecoration itemDecoration;
    private View authorHeader;
    private SearchSubPageVm vmSearchSubPage;

    /**
     * 作品数据变化监听
     */
    private Observer<GraphicItemDto> itemChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItemBean) {
            if (graphicItemBean == null) {
                return;
            }
            Lifecycle.State currentState = getLifecycle().getCurrentState();
            // Applies the change only while the lifecycle is CREATED or STARTED and only once both
            // an adapter and a search result exist.
            if ((currentState == Lifecycle.State.STARTED || currentState == Lifecycle.State.CREATED)
                    && adapterDecorator != null
                    && vmSearch.getSearchResultLv().getValue() != null) {
                // Writes the change into the shared result first, so the rebind triggered next
                // reads the updated data.
                vmSearch.updateItem(graphicItemBean);
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };

    /**
     * 作者数据变化监听
     */
    private Observer<GraphicItemDto> authorChangeObserver = new Observer<GraphicItemDto>() {
        @Override
        public void onChanged(GraphicItemDto graphicItemBean) {
            if (graphicItemBean == null) {
                return;
            }
            Lifecycle.State currentState = getLifecycle().getCurrentState();
            if ((currentState == Lifecycle.State.STARTED || currentState == Lifecycle.State.CREATED)
                    && adapterDecorator != null
                    && vmSearch.getSearchResultLv().getValue() != null) {
                // After merging the author change, the loop below reapplies the follow state to
                // each header button by index; this relies on tvAuthorAttention having been filled
                // in the same order as the first entries of searchAuthors.
                vmSearch.updateAuthor(graphicItemBean);
                //更新简略作者信息中的关注按钮
                for (int position = 0; position < tvAuthorAttention.size(); position++) {
                    GraphicItemDto authorBean = vmSearch.getSearchResultLv().getValue().searchAuthors.get(position);
                    TextView textView = tvAuthorAttention.get(position);
                    GraphicItemAction.setAttentionStatus(authorBean, textView);
                }
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };
    /**
     * Follow buttons of the simple author rows in the combined tab's header; setSimpleAuthorData
     * appends one per row and addAuthorHeaderList clears the list before rebuilding.
     */
    private List<TextView> tvAuthorAttention = new ArrayList<>();

    //参数构造方法
    public static SearchResultFragment newInstance(int pageType) {
        SearchResultFragment resultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_PAGE_TYPE, pageType);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    //空的构造方法
    public SearchResultFragment() {
        super(R.layout.graphic_search_result_fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Bundle.getInt returns 0 for a missing key, which also maps to PAGE_TYPE_ALL.
            pageType = bundle.getInt(BUNDLE_PAGE_TYPE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before initViewModel because the search-result observer shows and hides this
        // default view.
        defaultViewManager = new DefaultViewManager(view.findViewById(R.id.vs_default), Color.WHITE);
        initViewModel();
        initView();
        initEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observeForever registrations made in initViewModel are not bound to any lifecycle;
        // removing them here keeps a destroyed view from receiving updates, and onViewCreated
        // registers them again.
        vmGraphicUpdate.getGraphicItemLv().removeObserver(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().removeObserver(authorChangeObserver);
    }

    private void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        vmSearch = viewModelProvider.get(SearchVm.class);
        // Bound to the view lifecycle, so it is dropped with the view; a null value is ignored and
        // leaves the current screen as it is.
        vmSearch.getSearchResultLv().observe(getViewLifecycleOwner(), searchResult -> {
            if (searchResult != null) {
                boolean isEmpty = false;
                // Emptiness depends on the tab; for example, 0 authors and 3 works count as
                // non-empty on the combined and works tabs but empty on the authors tab.
                switch (pageType) {
                    case PAGE_TYPE_ALL:
                        isEmpty = (searchResult.searchAuthors == null || searchResult.searchAuthors.isEmpty())
                                &&
                                (searchResult.searchIssue == null || searchResult.searchIssue.isEmpty());
                        break;
                    case PAGE_TYPE_AUTHOR:
                        isEmpty = searchResult.searchAuthors == null || searchResult.searchAuthors.isEmpty();
                        break;
                    case PAGE_TYPE_ISSUE:
                        isEmpty = searchResult.searchIssue == null || searchResult.searchIssue.isEmpty();
                        break;
                }
                if (isEmpty) {
                    defaultViewManager.showSearchEmpty(getString(R.string.default_search_empty_text), null);
                    mLayoutBinding.trlSearchResultDataContent.setVisibility(View.GONE);
                } else {
                    defaultViewManager.hideDefaultView();
                    mLayoutBinding.trlSearchResultDataContent.setVisibility(View.VISIBLE);
                    // Rebuilds the adapter from the current LiveData value, so any earlier adapter
                    // and headers are thrown away on each emission.
                    resetData();
                }
            }
        });
        ViewModelProvider fragmentViewModelProvider = new ViewModelProvider(this);
        vmAuthor = fragmentViewModelProvider.get(AuthorVm.class);
        vmLike = fragmentViewModelProvider.get(LikeVm.class);
        vmCollection = fragmentViewModelProvider.get(CollectionVm.class);
        collectHelper = new CollectHelper(requireActivity(), vmCollection, getViewLifecycleOwner());
        // Activity-scoped like SearchVm, so setting its pager index from the header's "look all"
        // link changes the page shown by the host.
        vmSearchSubPage = viewModelProvider.get(SearchSubPageVm.class);
        //作品作者更新ViewModel
        vmGraphicUpdate = new ViewModelProvider(this, new SquareVmFactory()).get(GraphicItemUpdateVm.class);
        vmGraphicUpdate.getGraphicItemLv().observeForever(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().observeForever(authorChangeObserver);
    }

    private void initView() {
        //RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        mLayoutBinding.rvSearchResultData.setLayoutManager(linearLayoutManager);
        // Created here and used later: initAuthorList removes it, and the combined tab changes its
        // first-item setting.
        itemDecoration = new DividerItemDecoration(requireActivity(),
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.graphic_common_graphic_item_divider));
        mLayoutBinding.rvSearchResultData.addItemDecoration(itemDecoration);
    }

    /**
     * For the combined tab the works adapter is created first, so that addAuthorHeaderList and the
     * "related works" label attach to the new adapterGraphic. Headers are added in this order: the
     * 1 px common header, the author header, then the label.
     */
    private void resetData() {
        SearchVm.SearchResult searchResult = vmSearch.getSearchResultLv().getValue();
        switch (pageType) {
            case PAGE_TYPE_ALL:
                initGraphicList();
                addAuthorHeaderList();
                if (searchResult != null && searchResult.searchIssue != null && searchResult.searchIssue.size() > 0) {
                    //相关作品
                    AppCompatTextView textView = new AppCompatTextView(requireActivity());
                    textView.setText(getResources().getString(R.string.graphic_search_result_related_issue));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    textView.setTextColor(getResources().getColor(R.color.textColorSecondary));
                    textView.setPadding(ScreenUtil.dp2px(15), ScreenUtil.dp2px(8), ScreenUtil.dp2px(15),
                            ScreenUtil.dp2px(8));
                    textView.setGravity(Gravity.START);
                    textView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.topMargin = ScreenUtil.dp2px(8);
                    textView.setLayoutParams(layoutParams);
                    // Only the combined tab with at least one work changes this setting, before
                    // the label is added as a header.
                    itemDecoration.setShowFirstItem(false);
                    adapterGraphic.addHeaderView(textView);
                    adapterDecorator.notifyDataSetChanged();
                }
                // Marks the list as having no more data when the first page already holds the
                // complete result, so load-more does not start.
                if (searchResult != null && searchResult.issueLoadFinish) {
                    showNoMoreDataInFirstPage();
                }
                break;
            case PAGE_TYPE_AUTHOR:
                initAuthorList();
                if (searchResult != null && searchResult.authorLoadFinish) {
                    showNoMoreDataInFirstPage();
                }
                break;
            case PAGE_TYPE_ISSUE:
                initGraphicList();
                if (searchResult != null && searchResult.issueLoadFinish) {
                    showNoMoreDataInFirstPage();
                }
                break;
            default:
                break;
        }
    }

    private void showNoMoreDataInFirstPage() {
        //无更多数据
        mLayoutBinding.trlSearchResultDataContent.setNoMoreData(true);
    }

    private void initEvent() {
        // The combined and works tabs both page through works, because the combined tab's list
        // items are works under the author header; only the authors tab pages through authors.
        mLayoutBinding.trlSearchResultDataContent.setOnLoadMoreListener(refreshLayout -> {
            switch (pageType) {
                case PAGE_TYPE_ALL:
                case PAGE_TYPE_ISSUE:
                    vmSearch.loadMoreIssue(loadMoreResult -> afterLoadMore(loadMoreResult));
                    break;
                case PAGE_TYPE_AUTHOR:
                    vmSearch.loadMoreAuthors(loadMoreResult -> afterLoadMore(loadMoreResult));
                    break;
            }
        });
    }

    /**
     * 增加作者头部列表(综合页)
     */
    private void addAuthorHeaderList() {
        SearchVm.SearchResult result = vmSearch.getSearchResultLv().getValue();
        if (result == null || result.searchAuthors == null || result.searchAuthors.isEmpty()) {
            return;
        }
        List<GraphicItemDto> authorList = result.searchAuthors;
        tvAuthorAttention.clear();
        // Inflated against the RecyclerView only to get its layout params (attachToRoot is false);
        // the adapter attaches it as a header.
        authorHeader = LayoutInflater.from(requireActivity()).inflate(R.layout.graphic_search_result_author_header,
                mLayoutBinding.rvSearchResultData, false);
        TextView tvLookAllAuthor = authorHeader.findViewById(R.id.tv_search_result_all_author_look_more);
        tvLookAllAuthor.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // Switches the host to the authors tab by setting PAGE_TYPE_AUTHOR as the pager index.
            vmSearchSubPage.setPagerIndex(PAGE_TYPE_AUTHOR);
        });
        LinearLayout llSimpleInfo = authorHeader.findViewById(R.id.ll_search_result_simple_author_list);
        llSimpleInfo.removeAllViews();
        // Caps the preview at five rows: 8 authors give 5 rows, 3 authors give 3.
        int size = Math.min(5, authorList.size());//只显示五个
        for (int position = 0; position < size; position++) {
            GraphicItemDto authorBean = authorList.get(position);
            View simpleInfoView = LayoutInflater.from(requireActivity())
                    .inflate(R.layout.graphic_square_recommend_author_recycler_item, null);
            simpleInfoView.setTag(authorBean);
            setSimpleAuthorData(simpleInfoView, authorBean);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            llSimpleInfo.addView(simpleInfoView, layoutParams);
        }
        adapterGraphic.addHeaderView(authorHeader);
    }

    /**
     * Fills one preview row from an author and registers its follow button in tvAuthorAttention,
     * so callers must invoke it in author order.
     */
    private void setSimpleAuthorData(View simpleInfoView, GraphicItemDto authorBean) {
        ShapeableImageView avatarIv = simpleInfoView.findViewById(R.id.iv_recommend_author_avatar);
        ImageView levelIv = simpleInfoView.findViewById(R.id.iv_user_level);
        LinearLayout nameLayout = simpleInfoView.findViewById(R.id.ll_name);
        TextView nameTv = simpleInfoView.findViewById(R.id.tv_graphic_item_name);
        TextView officialIv = simpleInfoView.findViewById(R.id.tv_official_tag);
        TextView descTv = simpleInfoView.findViewById(R.id.tv_recommend_author_desc);
        TextView infoTv = simpleInfoView.findViewById(R.id.tv_recommend_author_info);
        TextView attentionTv = simpleInfoView.findViewById(R.id.tv_graphic_item_attention);
        // An empty or null photo URL falls back to the bundled avatar with rounded corners.
        if (TextUtils.isEmpty(authorBean.userPhoto)) {
            GlideUtil.loadRoundedCorners(R.drawable.basic_personal_icon_avatar_sen, avatarIv, 50);
        } else {
            GlideUtil.load(authorBean.userPhoto, avatarIv);
        }
        nameTv.setText(authorBean.userName);
        // userLevel 2 hides both the level icon and the official tag, 0 shows both, and any other
        // value shows only the level icon; the flag passed to changeNameMaxWidth matches whether
        // the official tag is visible.
        if (authorBean.userLevel != 2) {
            levelIv.setVisibility(View.VISIBLE);
            if (authorBean.userLevel == 0) {
                officialIv.setVisibility(View.VISIBLE);
                GraphicNameTagUtil.changeNameMaxWidth(nameLayout, nameTv, officialIv, true);
            } else {
                officialIv.setVisibility(View.GONE);
                GraphicNameTagUtil.changeNameMaxWidth(nameLayout, nameTv, officialIv, false);
            }
        } else {
            officialIv.setVisibility(View.GONE);
            levelIv.setVisibility(View.GONE);
            GraphicNameTagUtil.changeNameMaxWidth(nameLayout, nameTv, officialIv, false);
        }
        if (!TextUtils.isEmpty(authorBean.userDesc)) {
            descTv.setText(authorBean.userDesc);
        } else {
            descTv.setText(getResources().getString(R.string.graphic_square_recommend_author_desc_default));
        }
        // Joins the three converted counts, each with its label, separated by two spaces.
        infoTv.setText(NumberUtil.covertNumber(authorBean.fansNumber)
                + getResources().getString(R.string.graphic_mine_fans) + "  " +
                NumberUtil.covertNumber(authorBean.collectNumber)
                + getResources().getString(R.string.graphic_common_collectioned) + "  " +
                NumberUtil.covertNumber(authorBean.printNumber)
                + getResources().getString(R.string.graphic_common_printed));
        // isShow decides whether the follow button appears; when it does, the selected state and
        // the text follow isAttention.
        if (authorBean.isShow) {
            attentionTv.setVisibility(View.VISIBLE);
            attentionTv.setSelected(authorBean.isAttention);
            if (authorBean.isAttention) {
                attentionTv.setText(getResources().getString(R.string.graphic_common_followed));
            } else {
                attentionTv.setText(getResources().getString(R.string.graphic_common_attention));
            }
        } else {
            attentionTv.setVisibility(View.GONE);
        }
        simpleInfoView.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            GraphicMineInfoActivity.startGraphicMineInfoActivity(requireActivity(),
                    authorBean.userId);
        });
        attentionTv.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // On success the button is updated locally, and a copy made by copyToAuthor is
            // published through GraphicItemUpdateVm.updateAuthor; on failure nothing changes.
            vmAuthor.attention(authorBean, success -> {
                if (success) {
                    //关注状态设置
                    GraphicItemAction.setAttentionStatus(authorBean, v);
                    //通知作者状态更新
                    GraphicItemUpdateVm.updateAuthor(authorBean.copyToAuthor());
                }
            });
        });
        // The position of this button in the list matches the author's index in searchAuthors,
        // which authorChangeObserver relies on.
        tvAuthorAttention.add(attentionTv);
    }

    /**
     * Status 0 calls finishLoadMore(false), 1 calls finishLoadMore(true) and 2 ends loading with
     * no more data; any other status makes no call.
     */
    private void afterLoadMore(SearchVm.LoadMoreResult loadMoreResult) {
        switch (loadMoreResult.status) {
            case 0:
                mLayoutBinding.trlSearchResultDataContent.finishLoadMore(false);
                break;
            case 1:
                mLayoutBinding.trlSearchResultDataContent.finishLoadMore(true);
                break;
            case 2:
                mLayoutBinding.trlSearchResultDataContent.finishLoadMoreWithNoMoreData();
                break;
        }
    }

    private void initAuthorList() {
        SearchVm.SearchResult result = vmSearch.getSearchResultLv().getValue();
        // A missing result or author list falls back to a new empty list, so the adapter is never
        // built on null.
        List<GraphicItemDto> authors = result == null || result.searchAuthors == null
                ? new ArrayList<>() : result.searchAuthors;
        adapterAuthor = new AuthorAdapter(authors);
        adapterAuthor.setVm(vmAuthor);
        // The authors tab drops the divider that initView added; the works list keeps it.
        mLayoutBinding.rvSearchResultData.removeItemDecoration(itemDecoration);
        adapterDecorator = new ThemeAdapterDecorator(adapterAuthor);
        mLayoutBinding.rvSearchResultData.setAdapter(adapterDecorator);
        adapterAuthor.removeAllHeaderView();
        // This header is 8 dp tall, converted to pixels, while the works list uses a 1 px header.
        adapterAuthor.addHeaderView(getCommonHeader(ScreenUtil.dp2px(8)));
        mLayoutBinding.trlSearchResultDataContent.setThemeAdapterDecorator(adapterDecorator);
    }

    private void initGraphicList() {
        SearchVm.SearchResult result = vmSearch.getSearchResultLv().getValue();
        // Same null fallback as initAuthorList, here for the works list.
        List<GraphicItemDto> issues = result == null || result.searchIssue == null
                ? new ArrayList<>() : result.searchIssue;
        adapterGraphic = new GraphicItemAdapter(issues);
        adapterDecorator = new ThemeAdapterDecorator(adapterGraphic);
        mLayoutBinding.rvSearchResultData.setAdapter(adapterDecorator);
        // Called after the decorator is attached; it hands the adapter the fragment's ViewModels
        // and collectHelper for the item actions.
        adapterGraphic.setViewModels(vmAuthor, vmLike, vmCollection, collectHelper);
        adapterGraphic.removeAllHeaderView();
        adapterGraphic.addHeaderView(getCommonHeader(1));
        mLayoutBinding.trlSearchResultDataContent.setThemeAdapterDecorator(adapterDecorator);
    }

    /**
     * height is in raw pixels and goes straight into the LayoutParams, so callers convert dp
     * themselves, as initAuthorList does with dp2px(8).
     */
    private View getCommonHeader(int height) {
        AppCompatTextView view = new AppCompatTextView(requireActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , height));
        view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        return view;
    }
}
