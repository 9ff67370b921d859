/*
 * Shows one material group's images in a three-column grid with pull-to-refresh and paged
 * load-more, and opens a full-screen image browser when an image is tapped. The group id arrives
 * through the arguments bundle built by newInstance, and onViewCreated reads it, wires up the list
 * and loads page 1. getPageData fetches pages of LIMIT_COUNT items into mImgData, which is the one
 * list shared by the fragment, the adapter and the browser. mNextRequestPage counts up after each
 * successful page, and a refresh (pulled, or triggered by refreshPageData) resets it to 1 so the
 * list is replaced rather than appended. Opening the browser and saving from it are reported
 * through CommonApi counters.
 */
package com.landarix.graphic.square.view.fragment.old.material;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quin.anapopup.XPopup;
import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.adapter.ItemClickAdapter;
import com.landarix.basicres.widget.refreshlayout.ThemeAdapterDecorator;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.MaterialImg;
import com.landarix.graphic.widget.preview.ImagePreviewHelper;

import java.util.ArrayList;
import java.util.List;

public class MaterialPageFragment extends Fragment {
    private ThemeRefreshLayout mTrlRefreshLayout;
    private RecyclerView mRvContent;

    /**
     * Number of items asked for in each page request.
     */
    private static int LIMIT_COUNT = 20;

    private GraphicApi mApiGraphic;
    private CommonApi mCommonApi;

    /**
     * Grid column count; the adapter also divides the screen width by it to compute the cell
     * height.
     */
    private static int SPAN_COUNT = 3;

    private MaterialPageAdapter mPageAdapter;
    private ThemeAdapterDecorator<MaterialPageAdapter> mDecorAdapter;

    private static final String ARGS_GROUP_ID = "groupId";
    /**
     * Backing list held by reference by the adapter and passed to the image browser. Refresh
     * clears it, load-more appends to it, and each change is followed by a notify on the
     * decorator.
     */
    private List<MaterialImg> mImgData = new ArrayList<>();
    /**
     * 1-based page to request next. It is reset to 1 before every refresh and incremented only
     * after a non-null page arrives.
     */
    private int mNextRequestPage = 1;
    /**
     * -1 means no group id was supplied, and onViewCreated then stops before creating anything.
     */
    private long mGroupId = -1;
    /**
     * Total item count reported by the server, compared with mImgData.size() to decide whether
     * more pages exist.
     */
    private int mTotal;

    /**
     * The group id goes into the arguments Bundle so it is still there when the system recreates
     * the fragment.
     */
    public static MaterialPageFragment newInstance(long groupId) {
        MaterialPageFragment materialPageFragment = new MaterialPageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARGS_GROUP_ID, groupId);
        materialPageFragment.setArguments(bundle);
        return materialPageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.graphic_old_classify_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments mGroupId stays -1, so the early return below leaves the screen with no
        // API objects, views or listeners.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGroupId = arguments.getLong(ARGS_GROUP_ID);
        }
        if (mGroupId == -1) {
            return;
        }
        mApiGraphic = new GraphicApi();
        mCommonApi = new CommonApi();

        mTrlRefreshLayout = view.findViewById(R.id.trl_refresh_layout);
        mRvContent = view.findViewById(R.id.rv_content);
        // The adapter and listeners must exist before the first request, because onSuccess
        // notifies the decorator and finishes the refresh layout.
        initRecyclerView();
        mNextRequestPage = 1;
        getPageData(false);
    }

    /**
     * A null layout means the view was never set up (no group id, or the view is not created yet),
     * so there is nothing to refresh.
     */
    public void refreshPageData() {
        if (mTrlRefreshLayout == null) {
            return;
        }
        mRvContent.scrollToPosition(0);
        // Posted so it runs after the scroll to the top is queued. A refresh already in progress
        // is left alone so that two page-1 requests do not run at once.
        mRvContent.post(() -> {
            if (mTrlRefreshLayout.isRefreshing()) {
                return;
            }
            mTrlRefreshLayout.autoRefreshAnimationOnly();
            mNextRequestPage = 1;
            getPageData(false);
        });
    }

    private void initRecyclerView() {
        // The adapter keeps mImgData itself, so later clear and addAll calls on the field show up
        // once a notify follows.
        mPageAdapter = new MaterialPageAdapter(mImgData);
        // Stable ids come from getItemId, which hashes each image URL.
        mPageAdapter.setHasStableIds(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT, RecyclerView.VERTICAL, false);
        mRvContent.setLayoutManager(gridLayoutManager);
        // The decorator wraps the page adapter and is what gets attached to the RecyclerView, so
        // data-change notifications go through it.
        mDecorAdapter = new ThemeAdapterDecorator<>(mPageAdapter);
        mDecorAdapter.setToRecyclerView(mRvContent);
        // No item animator, so full refreshes and range inserts redraw without change animations.
        mRvContent.setItemAnimator(null);
        mTrlRefreshLayout.setThemeAdapterDecorator(mDecorAdapter);
        // Load-more keeps mNextRequestPage and appends. A pulled refresh resets the page to 1 and
        // replaces the list.
        mTrlRefreshLayout.setOnLoadMoreListener(refreshLayout -> getPageData(true));
        mTrlRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mNextRequestPage = 1;
            getPageData(false);
        });
        mDecorAdapter.getAdapter().setOnItemClickListener(clickPosition -> {
            // The browser receives the whole mImgData list and starts at the tapped position,
            // using that grid cell's image view as its source view.
            ImagesBrowser imagesBrowser = new ImagesBrowser(requireActivity(), true);
            imagesBrowser.setImageUrls(mImgData);
            // 处理操作背景图片初始化
            ViewHolder itemViewHolder = (ViewHolder) mRvContent.findViewHolderForAdapterPosition(clickPosition);
            imagesBrowser.setSrcView(itemViewHolder.ivMaterialImg, clickPosition);
            imagesBrowser.setXPopupImageLoader(new ImagePreviewHelper.GraphicImageLoader(imagesBrowser.getImageRotation()));
            // When the browser moves to another position, it asks for that cell's view. If the
            // cell is scrolled off screen, findViewHolderForAdapterPosition returns null and only
            // the URL is passed.
            imagesBrowser.setSrcViewUpdateListener((popupView, position) -> {
                String url = mImgData.get(position).materialPic;
                // The full image URL gets a resize query capped at height 1920 and width 1080.
                url = url + "?x-oss-process=image/resize,m_lfit,h_1920,w_1080";
                MaterialPageFragment.ViewHolder itemViewHolder1 = (MaterialPageFragment.ViewHolder) mRvContent.findViewHolderForAdapterPosition(position);
                if (itemViewHolder1 != null) {
                    imagesBrowser.updateSrcView(itemViewHolder1.ivMaterialImg, url);
                } else {
                    imagesBrowser.updateSrcView(null, url);
                }
            });
            // A save counts a download event against clickPosition, which is the position first
            // tapped.
            imagesBrowser.setOnSaveClickListener(() -> {
                doCountNumber(DATA_ACTION_01_DOWNLOAD, clickPosition);
            });
            // The count body carries the tapped item's material id together with mGroupId and
            // MK_TYPE.
            imagesBrowser.setCountNumberBody(new CommonApi.CountNumberBody(mImgData.get(clickPosition).materialId, mGroupId, MK_TYPE));
            new XPopup.Builder(getContext())
                    .navigationBarColor(Color.BLACK)
                    .enableWindowSecure(true)
                    .asCustom(imagesBrowser)
                    .show();
            // One click event is counted each time the browser is opened, after show() is called.
            doCountNumber(DATA_ACTION_click, clickPosition);
        });
    }

    /**
     * Type code sent with every counter call and count body from this screen.
     */
    private static final int MK_TYPE = 2;
    private static final String DATA_ACTION_01_DOWNLOAD = "old_material_market_download";
    private static final String DATA_ACTION_click = "old_material_market_click";

    //<editor-fold desc="============== 数据统计 ================">
    private void doCountNumber(String actionName, int clickPosition) {
        mCommonApi.doCountNumber(actionName, mImgData.get(clickPosition).materialId, mGroupId, MK_TYPE, integer -> {
            // nothing
        });
    }
    //</editor-fold desc="============== 数据统计 ================">

    private void getPageData(boolean isLoadMore) {
        // Requests page mNextRequestPage of mGroupId. A null result is passed to onFinish(false),
        // so the active indicator is closed and a network error toast is shown.
        mApiGraphic.getMaterialImageList(mGroupId, mNextRequestPage, LIMIT_COUNT, new ApiCallback<ResultPagerDto<List<MaterialImg>>>() {
            @Override
            public void onSuccess(ResultPagerDto<List<MaterialImg>> data) {
                if (data == null) {
                    onFinish(false);
                    return;
                }
                // mTotal is replaced on every page, so the no-more-data check always uses the
                // latest server count.
                mTotal = data.getTotalNum();

                if (!isLoadMore) {
                    mImgData.clear();
                }
                mImgData.addAll(data.getData());
                // The page counter only advances on a non-null result, so a failed request asks
                // for the same page next time.
                mNextRequestPage++;
                if (!isLoadMore) {
                    // An empty first page marks the end of data without notifying the adapter.
                    if(mImgData.isEmpty()){
                        mTrlRefreshLayout.setNoMoreData(true);
                    }else{
                        mDecorAdapter.notifyDataSetChanged();
                        // Example: mTotal 45 with 20 items per page leaves 20 < 45 after page 1,
                        // so load-more stays enabled; after the third page 45 >= 45 disables it.
                        if (mImgData.size() >= mTotal) {
                            mTrlRefreshLayout.setNoMoreData(true);
                        } else {
                            mTrlRefreshLayout.setNoMoreData(false);
                        }
                    }
                    mTrlRefreshLayout.finishRefresh(true);
                } else {
                    // The start index is where the new page begins: with 40 items after appending
                    // a page of 20, the insert starts at 20.
                    mDecorAdapter.notifyItemRangeInserted(mImgData.size() - data.getData().size(), mImgData.size());
                    if (mImgData.size() < mTotal) {
                        mTrlRefreshLayout.finishLoadMore();
                    } else {
                        mTrlRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            // Exceptions are only logged here; the indicators are closed only in onFinish.
            @Override
            public void onException(Throwable e) {
                Log.e("http", "onException: " + e.getMessage(), e);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // Only failures are handled here, because success already finished the indicator
                // in onSuccess. isLoadMore decides whether the refresh or the load-more indicator
                // is closed.
                if (!isSuccess) {
                    if (!isLoadMore) {
                        mTrlRefreshLayout.finishRefresh(false);
                    } else {
                        mTrlRefreshLayout.finishLoadMore(false);
                    }
                    ToastUtil.toastCenter(R.string.network_error);
                }
            }
        });
    }


    /**
     * Holds the grid cell's image view; the fragment reads ivMaterialImg directly when it opens
     * the browser.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivMaterialImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivMaterialImg = itemView.findViewById(R.id.iv_material);
        }
    }

    /**
     * Grid adapter over the shared mImgData list; its item click listener is set in
     * initRecyclerView.
     */
    private class MaterialPageAdapter extends ItemClickAdapter<MaterialPageFragment.ViewHolder> {
        private List<MaterialImg> mList;
        private int mItemHeight;

        public MaterialPageAdapter(List<MaterialImg> list) {
            mList = list == null ? new ArrayList<>() : list;
            // Cell height is the screen width minus 2×6dp, split into SPAN_COUNT columns, minus
            // 2×4dp. Example at 1080px and 3px per dp: (1080 − 36) / 3 − 24 = 324px.
            mItemHeight = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(6) * 2) / SPAN_COUNT - ScreenUtil.dp2px(4) * 2;
        }

        @Override
        public long getItemId(int position) {
            // The id is the hash of the full image URL, so items with the same URL share an id.
            return mList.get(position).materialPic.hashCode();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_old_classify_recycler_item, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The height is set on every bind, before the posted block below reads the view's
            // measured size.
            holder.ivMaterialImg.getLayoutParams().height = mItemHeight;

            MaterialImg materialImg = mList.get(position);
            // 按控件实际尺寸请求缩略图
            holder.itemView.post(() -> {
                // The smaller of the view's width and height becomes the s_ size parameter; for
                // example, a 320×324 view asks for s_320. The thumbnail URL is also written back
                // into the item's materialThumbPic.
                int screenWidth = Math.min(holder.ivMaterialImg.getWidth(), holder.ivMaterialImg.getHeight());
                materialImg.materialThumbPic = materialImg.materialPic + "?x-oss-process=image/resize,m_lfit,s_" + screenWidth;
                // Skips loading if the fragment has no context by the time the posted block runs.
                if (getContext() != null) {
                    Glide.with(MaterialPageFragment.this)
                            .load(materialImg.materialThumbPic)
                            .apply(new RequestOptions()
                                    .placeholder(com.landarix.basiclib.R.mipmap.placeholder_loading)
                                    .error(com.landarix.basiclib.R.mipmap.placeholder_error)
                            )
                            .into(holder.ivMaterialImg);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
