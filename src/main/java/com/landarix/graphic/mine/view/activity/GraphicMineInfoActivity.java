/*
 * Shows a user's graphic homepage: a profile header, a paged list of that user's posts, and either
 * an edit-profile link or a follow button in the toolbar. The user ID comes from the intent; when
 * it matches the logged-in user cached in GraphicSPUtil it is cleared to null, and null means "own
 * space" everywhere after. onCreate fixes the order: toolbar, views, view models and adapter,
 * listeners, then the first page load. GraphicUserInfoVM owns the item list and header LiveData
 * and reports page results through RefreshDataListener. Item and author changes made elsewhere
 * arrive through GraphicItemUpdateVm observers that this activity registers forever and removes in
 * onDestroy.
 */
package com.landarix.graphic.mine.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.widget.decoration.DividerItemDecoration;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.adapter.MineInfoIssueAdapter;
import com.landarix.graphic.mine.vm.GraphicMinePageBasicVM;
import com.landarix.graphic.mine.vm.GraphicUserInfoVM;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.MaterialSquareUserInfo;
import com.landarix.graphic.model.api.dto.UserHeadInfo;
import com.landarix.graphic.square.view.CollectHelper;
import com.landarix.graphic.square.view.activity.GraphicDetailActivity;
import com.landarix.graphic.square.vm.AuthorVm;
import com.landarix.graphic.square.vm.SquareVmFactory;
import com.landarix.graphic.util.GraphicSPUtil;
import com.landarix.graphic.vm.CollectionVm;
import com.landarix.graphic.vm.GraphicItemUpdateVm;
import com.landarix.graphic.vm.LikeVm;
import com.landarix.graphic.widget.UserInfoHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Objects;

public class GraphicMineInfoActivity extends BaseActivity {

    private ThemeRefreshLayout refreshLayout;
    private RecyclerView mRvContent;
    private UserInfoHeader headview;
    private DividerItemDecoration dividerItemDecoration;
    /** 组装上下拉刷新的适配器 */
    private ThemeAdapterDecorator<MineInfoIssueAdapter> adapterDecorator;
    private GraphicUserInfoVM graphicUserInfoVM;
    private MineInfoIssueAdapter mineInfoIssueAdapter;
    private TextView tvAttention;
    /**
     * Null after onCreate means the logged-in user's own space; any other value is another user's
     * ID.
     */
    private String userID;
    private CollectHelper collectHelper;

    /**
     * 用户id
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    /**
     * Running total of vertical scroll in pixels, used to decide when the toolbar title shows the
     * user name.
     */
    private int scrollY = 0;
    private LikeVm likeVm;
    protected AuthorVm vmAuthor;
    protected CollectionVm vmCollection;

    protected GraphicItemUpdateVm vmGraphicUpdate;
    /**
     * Footer shown instead of list content when the first page is empty; its message text is
     * replaced when the account is cancelled.
     */
    private View vEmptyFooter;

    /**
     * 图文item的变化v的观察者:如果在其他地方发送了变化，在这里监听，并更新
     */
    private Observer<GraphicItemDto> itemChangeObserver = new Observer<GraphicItemDto>() {
        // Registered with observeForever, so the lifecycle is not checked for it and has to be
        // checked by hand.
        @Override
        public void onChanged(GraphicItemDto itemModel) {
            if (itemModel == null) {
                return;
            }
            Lifecycle.State lifecycleState = getLifecycle().getCurrentState();
            // RESUMED is not in this test, so changes arriving while this page is in the
            // foreground are skipped; changes made on a page opened over this one (this page
            // STARTED or CREATED) are applied.
            if (lifecycleState == Lifecycle.State.STARTED
                    || lifecycleState == Lifecycle.State.CREATED) {
                if (adapterDecorator == null) {
                    return;
                }
                //已注销的用户不更新
                if (Objects.requireNonNull(
                        graphicUserInfoVM.getUserHeadInfoMutableLiveData().getValue()).logoutUser) {
                    return;
                }
                // The VM patches its shared item list, and the decorator then redraws the whole
                // list.
                graphicUserInfoVM.updateItem(itemModel);
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };

    /**
     * 图文附属信息的(作者，点赞等)变化的观察者:如果在其他地方发送了变化，在这里监听，并更新
     */
    private Observer<GraphicItemDto> authorChangeObserver = new Observer<GraphicItemDto>() {
        // Same flow as itemChangeObserver, but it patches author, like and similar side data
        // through updateAuthor.
        @Override
        public void onChanged(GraphicItemDto itemModel) {
            if (itemModel == null) {
                return;
            }
            Lifecycle.State lifecycleState = getLifecycle().getCurrentState();
            if (lifecycleState == Lifecycle.State.STARTED
                    || lifecycleState == Lifecycle.State.CREATED) {
                if (adapterDecorator == null) {
                    return;
                }
                //已注销的用户不更新
                if (Objects.requireNonNull(
                        graphicUserInfoVM.getUserHeadInfoMutableLiveData().getValue()).logoutUser) {
                    return;
                }
                graphicUserInfoVM.updateAuthor(itemModel);
                adapterDecorator.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graphic_mine_user_info_activity);
        // May be null when the caller opens its own space.
        userID = getIntent().getStringExtra(EXTRA_USER_ID);
        //传入的ID是登录用户自己时，按自己的空间处理
        MaterialSquareUserInfo materialSquareUserInfo = GraphicSPUtil
                .getMaterialSquareUserInfo(this);
        // When the requested ID equals the cached logged-in user, it is cleared so the page acts
        // as the own space, for example showing the edit link rather than a follow button.
        if (materialSquareUserInfo != null && materialSquareUserInfo.getUserId() != null) {
            if (userID != null && userID.equals(materialSquareUserInfo.getUserId())) {
                userID = null;
            }
        }

        // Order matters: initToolBar reads the normalized userID to create tvAttention, and
        // setListener needs the VMs, adapter and header built in initData and the tvAttention
        // built here.
        initToolBar();
        findView();
        initData();
        setListener();
        graphicUserInfoVM.firstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Header info is reloaded each time the page comes back to the foreground, so changes such
        // as a profile edit show up.
        graphicUserInfoVM.getHomePageByInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从详情页返回后重新加载第一页
        if (requestCode == 100 && resultCode == 0) {
            graphicUserInfoVM.firstPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // observeForever observers stay attached to the LiveData until removed, so they are
        // removed here to stop callbacks into a destroyed activity.
        vmGraphicUpdate.getGraphicItemLv().removeObserver(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().removeObserver(authorChangeObserver);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        if (userID == null) {
            //自己的空间
            TextView tvModify = new TextView(this);
            int paddingSize = (int) getResources()
                    .getDimension(R.dimen.common_touch_area_padding);
            tvModify.setPadding(
                    paddingSize,
                    paddingSize,
                    paddingSize,
                    paddingSize);
            tvModify.setText(R.string.graphic_modify_user_info);
            tvModify.setTextColor(getResources().getColor(R.color.colorAccent));
            tvModify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Opens the personal information page through ARouter.
            tvModify.setOnClickListener(v -> {
                ARouter.getInstance().build
                        ("/User/Personal").navigation(this);
            });
            addRightIcon(tvModify);
        } else {
            //非自己空间,添加关注按钮
            tvAttention = new TextView(this);
            tvAttention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Fixed 56 by 25 dp button; the background and text colours come from selectors driven
            // by the selected state.
            tvAttention.setWidth(ScreenUtil.dp2px(56));
            tvAttention.setHeight(ScreenUtil.dp2px(25));
            tvAttention.setPadding(0, ScreenUtil.dp2px(5), 0, ScreenUtil.dp2px(5));
            tvAttention.setGravity(Gravity.CENTER);
            tvAttention.setBackgroundResource(R.drawable.graphic_common_attention_bg_selector);
            ColorStateList colorStateList = getResources()
                    .getColorStateList(R.color.graphic_common_attention_textcolor_selector);
            tvAttention.setTextColor(colorStateList);
            tvAttention.setText(getString(R.string.graphic_square_attention));
            // Hidden until header info arrives and shows the account is not cancelled.
            tvAttention.setVisibility(View.GONE);
            addRightIcon(tvAttention);
            tvAttention.setSelected(true);
        }
    }

    private void findView() {
        refreshLayout = findViewById(R.id.trl_mine_user_info);
        mRvContent = findViewById(R.id.rv_mine_graphic);
    }

    private void initData() {
        // Created with SquareVmFactory and scoped to this activity. Its observers are not bound to
        // a lifecycle, which is why the callbacks above check the state themselves.
        vmGraphicUpdate = new ViewModelProvider(this,
                new SquareVmFactory()).get(GraphicItemUpdateVm.class);
        vmGraphicUpdate.getGraphicItemLv().observeForever(itemChangeObserver);
        vmGraphicUpdate.getAuthorLv().observeForever(authorChangeObserver);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        graphicUserInfoVM = viewModelProvider.get(GraphicUserInfoVM.class);
        likeVm = viewModelProvider.get(LikeVm.class);
        vmAuthor = viewModelProvider.get(AuthorVm.class);
        vmCollection = viewModelProvider.get(CollectionVm.class);
        // The three VMs and the collect helper are handed to the adapter so item views can act on
        // author, like and collection state.
        collectHelper = new CollectHelper(this, vmCollection, this);

        // The ID is set before any load. The adapter is built on the VM's list object itself, so
        // VM updates show up once notifyDataSetChanged is called.
        graphicUserInfoVM.setUserID(userID);
        mineInfoIssueAdapter = new MineInfoIssueAdapter(graphicUserInfoVM.getGraphicItemList());
        mineInfoIssueAdapter.setVM(vmAuthor, likeVm, vmCollection, collectHelper);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));

        dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(getResources()
                .getDrawable(R.drawable.graphic_common_graphic_item_divider));
        dividerItemDecoration.setShowLastItem(false);
        mRvContent.addItemDecoration(dividerItemDecoration);
        // The decorator wraps the adapter, binds it to the RecyclerView and is given to the
        // refresh layout. Later redraws go through it rather than the raw adapter.
        adapterDecorator = new ThemeAdapterDecorator<>(mineInfoIssueAdapter);
        adapterDecorator.setToRecyclerView(mRvContent);
        refreshLayout.setThemeAdapterDecorator(adapterDecorator);

        headview = new UserInfoHeader(this);
        // Header shows the own-space variant when userID is null.
        headview.setMySelf(userID == null);
        mineInfoIssueAdapter.addHeaderView(headview);

        // Inflated without a parent, so explicit layout params are set; MATCH_PARENT is only a
        // first value until sizes are measured.
        vEmptyFooter = LayoutInflater.from(this).inflate(R.layout.graphic_mine_empty_footer, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        vEmptyFooter.setLayoutParams(layoutParams);
        // Posted so it runs after layout, when measured heights are known. The footer height is
        // the refresh area minus the header, for example 1600 − 500 = 1100 px, so the empty
        // message fills the space below the header.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                int refreshLayoutHeight = refreshLayout.getMeasuredHeight();
                int headViewHeight = headview.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        refreshLayoutHeight - headViewHeight);
                vEmptyFooter.setLayoutParams(layoutParams);
            }
        });
    }

    private void setListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                graphicUserInfoVM.getHomePageByInfo();
                graphicUserInfoVM.firstPage();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                graphicUserInfoVM.nextPage();
            }
        });

        graphicUserInfoVM.setRefreshDataListener(new GraphicMinePageBasicVM.RefreshDataListener() {
            @Override
            public void onLoadSuccess(boolean hasMore) {
                // With more pages the load-more spinner just ends; otherwise the layout is put in
                // its no-more-data state and stops asking for pages.
                if (hasMore) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                adapterDecorator.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed() {
                // Ends the spinner as failed, with no change to the list.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onRefreshSuccess(boolean hasMore) {
                refreshLayout.finishRefresh(true);
                // Empty first page: load-more is turned off, the divider is removed and the empty
                // footer is shown in place of items.
                if (graphicUserInfoVM.getGraphicItemList() == null
                        || graphicUserInfoVM.getGraphicItemList().isEmpty()) {
                    refreshLayout.setEnableLoadMore(false);
                    mRvContent.removeItemDecoration(dividerItemDecoration);
                    mineInfoIssueAdapter.addFooterView(vEmptyFooter);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                    mineInfoIssueAdapter.removeAllFooterView();
                    // The count check stops the divider being added twice after an earlier empty
                    // refresh had removed it; it assumes the divider is the list's only
                    // decoration.
                    if (mRvContent.getItemDecorationCount() == 0) {
                        mRvContent.addItemDecoration(dividerItemDecoration);
                    }
                    // Resets or sets the no-more-data state that a refresh does not clear on its
                    // own.
                    if (hasMore) {
                        refreshLayout.setNoMoreData(false);
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                adapterDecorator.notifyDataSetChanged();
            }

            @Override
            public void onRefreshFailed() {
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void reFreshView() {
                adapterDecorator.notifyDataSetChanged();
            }
        });

        // Bound to this activity's lifecycle, unlike the item observers, so no manual state check
        // is needed.
        graphicUserInfoVM.getUserHeadInfoMutableLiveData()
                .observe(this, new Observer<UserHeadInfo>() {
                    @Override
                    public void onChanged(UserHeadInfo userHeadInfo) {
                        headview.refresh(userHeadInfo);
                        // Cancelled account: the follow button is hidden, the avatar is reset and
                        // the empty footer shows the cancelled message. The return skips the
                        // follow-state and photo loading below.
                        if (userHeadInfo.logoutUser) {
                            if (tvAttention != null) {
                                tvAttention.setVisibility(View.GONE);
                            }
                            headview.iv_avatar.setImageResource(
                                    R.drawable.basic_personal_icon_avatar_default);
                            ((TextView) (vEmptyFooter.findViewById(R.id.tv_message)))
                                    .setText(
                                            R.string.the_account_has_been_cancelled_and_homepage_cannot_be_accessed);
                            return;
                        }

                        if (tvAttention != null) {
                            tvAttention.setVisibility(View.VISIBLE);
                            // Selected state drives the selector colours, and the text switches
                            // between followed and follow.
                            tvAttention.setSelected(userHeadInfo.isAttention);
                            if (userHeadInfo.isAttention) {
                                tvAttention
                                        .setText(getString(R.string.graphic_mine_attented));
                            } else {
                                tvAttention.setText(
                                        getString(R.string.graphic_square_attention));
                            }
                        }
                        // Loads the user's photo, center-cropped with 25 dp rounded corners, with
                        // a placeholder shown while it loads.
                        Glide.with(GraphicMineInfoActivity.this)
                                .load(userHeadInfo.userPhoto)
                                .apply(new RequestOptions().placeholder(
                                        R.drawable.basic_personal_icon_avatar_sen).transform(
                                        new CenterCrop(),
                                        new RoundedCorners(ScreenUtil.dp2px(25)))
                                )
                                .into(headview.iv_avatar);
                    }
                });
        // Both header links open the same fans tab route; the boolean flag chooses the followers
        // page (false) or the following page (true).
        headview.setOnFansClickListener(v -> {
            ARouter.getInstance().build("/Graphic/FansTab")
                    .withBoolean("BUNDLE_KEY_GRAPHIC_SHOW_ATTENTION_PAGE", false)
                    .navigation(this);
        });
        headview.setOnFollowClickListener(v -> {
            ARouter.getInstance().build("/Graphic/FansTab")
                    .withBoolean("BUNDLE_KEY_GRAPHIC_SHOW_ATTENTION_PAGE", true)
                    .navigation(this);
        });
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 150 px puts the total over 120, so the title shows the
                // user name; scrolling back up 60 px leaves 90, which clears it. If header info is
                // not loaded yet, the title is left as it was.
                scrollY += dy;
                if (scrollY > 120) {
                    if (graphicUserInfoVM.getUserHeadInfoMutableLiveData().getValue() != null) {
                        mTvTitle.setText(graphicUserInfoVM.getUserHeadInfoMutableLiveData()
                                .getValue().userName);
                    }
                } else {
                    mTvTitle.setText("");
                }
            }
        });
        // tvAttention exists only when viewing another user, so the follow click is wired only in
        // that case.
        if (tvAttention != null) {
            tvAttention.setOnClickListener(v -> graphicUserInfoVM.attentionIssue());
        }

        mineInfoIssueAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int
                            position) {
                        GraphicItemDto graphicItemDto = (GraphicItemDto) mineInfoIssueAdapter
                                .getItem(position);
                        // Only a tap on the item's root view opens details; other child views do
                        // not open anything here.
                        if (view.getId() == R.id.ctl_graphic_item_root) {
                            // Started for a result with request code 100, so coming back from the
                            // detail page can reload the first page in onActivityResult.
                            GraphicDetailActivity.startForResult((Activity) view.getContext(),
                                    graphicItemDto.id, 100);
                        }
                    }
                });
    }

    /**
     * description:启动图文个人中心页面
     *
     * @param context 上下文
     * @param userId  用户ID(若为登录用户自己，userID传null)
     */
    public static void startGraphicMineInfoActivity(Context context, String userId) {
        // A null userId opens the logged-in user's own space; the same ID as the logged-in user is
        // also turned into null in onCreate.
        Intent intent = new Intent(context, GraphicMineInfoActivity.class);
        intent.putExtra(GraphicMineInfoActivity.EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }
}
