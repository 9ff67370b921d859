/*
 * Shows one sticker group's images as a paged six-column grid. Pages come from LabelApi by group
 * id and are appended to a list that the adapter shares. initData reads the channel from the
 * arguments and schedules the first request; the load-more listener fetches later pages, and a
 * network-availability callback issues another non-load-more request. mPageNum is advanced before
 * each request and stepped back when it fails, and mTotal decides whether load-more continues or
 * ends. Tapping a cell marks its image selected, outlines the cell and reports the channel,
 * position and fragment to the host's listener.
 */
package com.landarix.label.ui.editor.expand.panel.icon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageGroupInfo;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageInfo;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.basiclib.manager.NetworkManager;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.R;
import com.landarix.label.api.LabelApi;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.widget.loadmore.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StickerListFragment extends BaseFragment {

    private ChannelBean bean = null;
    private LabelImageGroupInfo labelImageGroupInfo = null;
    /**
     * The adapter holds this same instance, so requestData changes it in place and then notifies;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<LabelImageInfo> labelImageInfoList = new ArrayList<>();
    private StickerAdapter mAdapter;
    private RecyclerView mStickerRecycler;
    private NetworkManager mNetworkManager;

    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1;
     * failures decrement it so a retry asks for the same page again.
     */
    private int mPageNum;
    /**
     * Total count reported by the latest response, compared with the list size to choose
     * loadMoreEnd or loadMoreComplete.
     */
    private int mTotal;

    private EmoticonClickListener mEmoticonClickListener = null;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_list_sticker;
    }

    @Override
    protected void initView(View rootView) {
        mStickerRecycler = rootView.findViewById(R.id.stickerRecyclerView);
        initRecyclerView();
        initNetworkManager();
    }

    private void initRecyclerView() {
        // Six spans here matches the division by 6 in convert, so each cell fills one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
        mAdapter = new StickerAdapter(R.layout.item_sticker_box, labelImageInfoList);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mStickerRecycler.setLayoutManager(gridLayoutManager);
        mStickerRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (ChannelBean) bundle.getSerializable("LABEL_BEAN");
        }
        // The delayed first request relies on setLabelImageGroupInfo having been called by then;
        // otherwise requestData sends nothing.
        new Handler().postDelayed(() -> requestData(false), 500);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        if (mAdapter != null) {
            // Load-more requests append to the list instead of replacing it.
            mAdapter.setOnLoadMoreListener(() -> requestData(true), mStickerRecycler);

            // Only the tapped item's flag and background change here; other items keep their
            // selected flag until they are rebound.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (mEmoticonClickListener != null) {
                    LabelImageInfo labelImageInfo = mAdapter.getData().get(position);
                    if (labelImageInfo != null) {
                        labelImageInfo.setSelected(true);
                        mEmoticonClickListener.onEmoticonClick(bean, position, this);
                        view.findViewById(R.id.smallIconView).setBackgroundResource(R.drawable.editor_grid_bg_selected);
                    }
                }
            });
        }
    }

    public class StickerAdapter extends BaseQuickAdapter<LabelImageInfo, BaseViewHolder> {

        public StickerAdapter(int layoutResId, @Nullable List<LabelImageInfo> data) {
            super(layoutResId, data);
        }

        /**
         * For example, a 1080 px wide screen where 1dp is 3 px gives 1080 / 6 - 3 = 177 px per
         * cell side.
         */
        @Override
        protected void convert(BaseViewHolder helper, LabelImageInfo item) {
            // six columns, minus 1dp spacing per cell
            loadStickerImage(getScreenWidth(Objects.requireNonNull(StickerListFragment.this.getContext())) / 6
                    - ScreenUtil.dp2px(1.0F), helper, item);
        }


        /**
         * Uses the item's selected flag, so a recycled view gets the right border on every bind.
         */
        private void switchBorder(View view, LabelImageInfo info) {
            if (info.isSelected()) {
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.editor_grid_bg_selected));
            } else {
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.editor_grid_bg_normal));
            }
        }

        /**
         * Makes the cell square, applies the border, then shows the image. A drawable cached on
         * the item is reused directly; otherwise Glide loads the width-scaled URL. With a null URL
         * no image is set on the view.
         */
        private void loadStickerImage(int width, BaseViewHolder helper, LabelImageInfo item) {
            ImageView stickerIcon = helper.getView(R.id.smallIconView);
            ViewGroup.LayoutParams params = stickerIcon.getLayoutParams();
            params.width = width;
            params.height = width;
            stickerIcon.setLayoutParams(params);
            switchBorder(stickerIcon, item);

            // SIZE_ORIGINAL keeps Glide from resizing further; the width limit comes from the
            // resize parameter added to the URL.
            RequestOptions options = new RequestOptions()
                    .placeholder(android.R.color.transparent)
                    .centerCrop()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

            String url = item.getImageUrl();
            Drawable drawable = item.getDrawable();

            if (url != null) {
                if (drawable == null) {
                    Glide.with(mContext).load(scaleImageStr(url, width))
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure on the target
                                    // as usual.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                               boolean isFirstResource) {
                                    // Caching the loaded drawable on the item lets later binds
                                    // skip Glide.
                                    item.setDrawable(resource);
                                    return false;
                                }
                            })
                            .into(stickerIcon);
                } else {
                    stickerIcon.setImageDrawable(drawable);
                }
            }
        }

        private String scaleImageStr(String origin, int scaleW) {
            StringBuilder sb = new StringBuilder();
            sb.append(origin);
            sb.append("?x-oss-process=image/resize,m_lfit,w_");
            sb.append(scaleW);
            return sb.toString();
        }
    }

    /**
     * 设置表情对象
     */
    public void setLabelImageGroupInfo(LabelImageGroupInfo labelImageGroupInfo) {
        // Must be set before requestData runs, because requests are skipped while this is null.
        this.labelImageGroupInfo = labelImageGroupInfo;
    }

    public ChannelBean getBean() {
        return bean;
    }


    public StickerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * isLoadMore false means a fresh load that clears the list before adding the page. Only for
     * fresh loads is the network manager's callback flag turned off; it is turned back on only in
     * onException.
     */
    private void requestData(boolean isLoadMore) {
        if (!isLoadMore) {
            mNetworkManager.setCallBackEnable(false);
        }

        if (labelImageGroupInfo != null) {
            mPageNum++;
            // Long.parseLong throws NumberFormatException if the group id is not a decimal number.
            new LabelApi().getEmotionByGroupId(Long.parseLong(labelImageGroupInfo.getLabelStickerGroupId()),
                    mPageNum,
                    new ApiCallback<ResultPagerDto<List<LabelImageInfo>>>() {
                        @Override
                        public void onSuccess(ResultPagerDto<List<LabelImageInfo>> result) {
                            mTotal = result.getTotalNum();

                            if (!isLoadMore) {
                                // A fresh load replaces the contents, so earlier pages are dropped
                                // before the new page is added.
                                labelImageInfoList.clear();
                            }
                            labelImageInfoList.addAll(result.getData());

                            if (!isLoadMore) {
                                // An empty fresh result sets no load-more state, so the footer
                                // keeps its previous state.
                                if (!labelImageInfoList.isEmpty()) {
                                    mAdapter.notifyDataSetChanged();
                                    if (labelImageInfoList.size() >= mTotal) {
                                        // 显示没有更多了
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        // 下拉加载更多
                                        mAdapter.loadMoreComplete();
                                    }
                                }
                            } else {
                                // The start is the size after adding minus the count added; 40
                                // items after adding 20 inserts 20 items starting at position 20.
                                mAdapter.notifyItemRangeInserted(labelImageInfoList.size() - result.getData().size(), result.getData().size());
                                if (labelImageInfoList.size() < mTotal) {
                                    // 下拉加载更多
                                    mAdapter.loadMoreComplete();
                                } else {
                                    // 显示没有更多了
                                    mAdapter.loadMoreEnd();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            // Rolling back the page number lets the next load-more ask for the
                            // same page.
                            mPageNum--;
                            mAdapter.loadMoreFail();
                        }

                        @Override
                        public void onException(Throwable t) {
                            mPageNum--;
                            mAdapter.loadMoreFail();

                            // Only fresh loads turned the flag off, so only they turn it back on.
                            if (!isLoadMore) {
                                mNetworkManager.setCallBackEnable(true);
                            }
                        }
                    });
        }
    }

    private void initNetworkManager() {
        mNetworkManager = new NetworkManager(context);
        mNetworkManager.registerNetworkCallback(new NetworkManager.NetWorkStateCallBack() {
            @Override
            protected void onAvailable() {
                // Each time the network becomes available, a fresh request is made for the next
                // page number.
                requestData(false);
            }
        });
    }

    /**
     * Full display width in pixels, used to size the grid cells.
     */
    private int getScreenWidth(@NonNull Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public void setEmoticonClickListener(EmoticonClickListener emoticonClickListener) {
        mEmoticonClickListener = emoticonClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the network callback from calling requestData after the fragment is
        // destroyed.
        mNetworkManager.unregisterNetworkCallback();
    }

    /**
     * 贴纸图片点击事件回调
     */
    public interface EmoticonClickListener {
        /**
         * Receives the fragment itself so the host can reach its adapter and channel bean.
         */
        void onEmoticonClick(ChannelBean bean, int position, StickerListFragment stickerListFragment);
    }
}
