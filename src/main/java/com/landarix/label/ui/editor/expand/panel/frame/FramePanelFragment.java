/*
 * Shows one frame group as a two-column paged grid. After a delay it loads the first page of the
 * group and prepends a blank "no frame" entry. It loads further pages as the user scrolls. While a
 * first-page load is pending, the network callback is switched off; an exception switches it back
 * on, so regaining connectivity retries. Tapping a cell marks it selected in place and reports the
 * page and position to the listener set by the owning panel.
 */
package com.landarix.label.ui.editor.expand.panel.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameGroupInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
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

public class FramePanelFragment extends BaseFragment {

    private RecyclerView mFrameRecycler;
    private FrameAdapter mAdapter;
    /**
     * The last page number requested; it rises before each request and drops back by one when a
     * request fails.
     */
    private int mPageNum;
    /**
     * The server's total item count, compared with the list size to decide whether more pages
     * remain.
     */
    private int mTotal;
    private ChannelBean bean = null;

    private FrameClickListener frameClickListener;
    private NetworkManager mNetworkManager;
    private LabelFrameGroupInfo labelFrameGroupInfo;
    /**
     * Passed to the adapter as its data, so changing this list and then notifying the adapter
     * updates the grid.
     */
    private ArrayList<LabelFrameInfo> labelFrameInfoList = new ArrayList<>();

    public FramePanelFragment() {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_list_frame;
    }

    @Override
    protected void initView(View rootView) {
        mFrameRecycler = rootView.findViewById(R.id.frameRecyclerView);
        initRecyclerView();
        initNetworkManager();
    }

    private void initNetworkManager() {
        mNetworkManager = new NetworkManager(context);
        mNetworkManager.registerNetworkCallback(new NetworkManager.NetWorkStateCallBack() {
            @Override
            protected void onAvailable() {
                //有网络时，重新请求数据
                requestData(false);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bean is put into the arguments under "LABEL_BEAN" by FramePanel, and getBean
            // returns it for group comparison.
            bean = (ChannelBean) bundle.getSerializable("LABEL_BEAN");
        }
        Handler handler = new Handler();
        // The first page is requested 500 ms later on this thread's looper.
        handler.postDelayed(() -> requestData(false), 500);
    }

    @Override
    protected void loadData() {

    }

    private void initRecyclerView() {
        int spanCount = 2;
        GridLayoutManager gridManager = new GridLayoutManager(getContext(),
                spanCount, RecyclerView.VERTICAL, false);
        mAdapter = new FrameAdapter(R.layout.item_frame_box, labelFrameInfoList);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mFrameRecycler.setLayoutManager(gridManager);
        mFrameRecycler.setAdapter(mAdapter);
        int panelWith = getScreenWidth(Objects.requireNonNull(getContext()));
        // Each column is half the screen minus 10 dp. The left padding is half of what the columns
        // leave over: with a 1080 px screen and 10 dp as 30 px, items are 510 px and the padding
        // is 30 px.
        int itemWith = (panelWith / spanCount) - ScreenUtil.dp2px(10);
        int padding = (panelWith - (itemWith * spanCount)) / 2;
        mFrameRecycler.setPadding(padding, 0, 0, 0);
    }

    @Override
    protected void initListener() {
        if (mAdapter != null) {
            mAdapter.setOnLoadMoreListener(() -> requestData(true), mFrameRecycler);
            // The clicked cell's tick and selected background are set directly on its view without
            // rebinding. The listener then receives this cell's position in the adapter data.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                LabelFrameInfo item = mAdapter.getData().get(position);
                if (item != null) {
                    item.setSelected(true);
                    View stateView = view.findViewById(R.id.frameStateView);
                    view.findViewById(R.id.tickView).setVisibility(View.VISIBLE);
                    stateView.setBackgroundResource(R.drawable.editor_grid_bg_selected);
                    if (frameClickListener != null) {
                        frameClickListener.onFrameClick(bean, position, this);
                    }
                }
            });
        }
    }

    public void setLabelFrameGroupInfo(LabelFrameGroupInfo labelFrameGroupInfo) {
        this.labelFrameGroupInfo = labelFrameGroupInfo;
    }

    public ChannelBean getBean() {
        return bean;
    }

    public FrameAdapter getAdapter() {
        return mAdapter;
    }

    // 获取贴纸信息
    private void requestData(boolean isLoadMore) {
        if (labelFrameGroupInfo == null) {
            return;
        }
        // Only a first-page request switches the network callback off, so a pending reload is not
        // triggered twice.
        if (!isLoadMore) {
            mNetworkManager.setCallBackEnable(false);
        }
        if (labelFrameInfoList == null) {
            return;
        }
        // Incremented before the call and rolled back in both failure callbacks, so a failed page
        // is requested again next time.
        mPageNum += 1;
        LabelApi api = new LabelApi();
        api.getFrameByGroupId(Long.parseLong(labelFrameGroupInfo.getLabelFrameGroupId()),
                mPageNum, new ApiCallback<ResultPagerDto<List<LabelFrameInfo>>>() {
                    @Override
                    public void onSuccess(ResultPagerDto<List<LabelFrameInfo>> data) {
                        mTotal = data.getTotalNum();
                        if (!isLoadMore) {
                            // A first page replaces the whole list and starts it with the blank
                            // entry again.
                            labelFrameInfoList.clear();
                            labelFrameInfoList.add(0, new LabelFrameInfo());
                        }
                        labelFrameInfoList.addAll(data.getData());
                        if (!isLoadMore) {
                            // 第一页刷新
                            if (!labelFrameInfoList.isEmpty()) {
                                mAdapter.notifyDataSetChanged();
                                // The blank entry counts toward the size: with a total of 10 and
                                // 10 items returned, the size is 11, which reaches the total, so
                                // loading ends.
                                if (labelFrameInfoList.size() >= mTotal) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // 更多刷新
                            mAdapter.notifyItemRangeInserted(labelFrameInfoList.size()
                                    - data.getData().size(), data.getData().size());
                            if (labelFrameInfoList.size() < mTotal) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        mPageNum -= 1;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        mPageNum -= 1;
                        mAdapter.loadMoreFail();
                        if (!isLoadMore) {
                            // Only an exception re-enables the network callback after a first-page
                            // request; onFailed just rolls back the page.
                            mNetworkManager.setCallBackEnable(true);
                        }
                    }
                });

    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth(Context context) {
        // Uses the full display width in pixels as the panel width; the adapter computes item
        // sizes from it in the same way.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public void setFrameClickListener(FrameClickListener frameClickListener) {
        this.frameClickListener = frameClickListener;
    }

    /**
     * FramePanel implements this to move its selection and apply the chosen frame to the label.
     */
    public interface FrameClickListener {
        /**
         * 贴纸点击事件
         *
         * @param bean     分类
         * @param position 位置
         * @param target   贴纸目标
         */
        void onFrameClick(ChannelBean bean, int position, FramePanelFragment target);
    }

    /**
     * An inner class so each bind can read the fragment's context for the screen width.
     */
    public class FrameAdapter extends BaseQuickAdapter<LabelFrameInfo, BaseViewHolder> {
        FrameAdapter(int layoutResId, @Nullable List<LabelFrameInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, LabelFrameInfo item) {
            int panelWith = getScreenWidth(Objects.requireNonNull(FramePanelFragment.this.getContext()));
            int itemWith = (panelWith / 2) - ScreenUtil.dp2px(10);
            showThumbImage(itemWith, holder, item);
            View container = holder.getView(R.id.frameLayout);
            ViewGroup.LayoutParams cParams = container.getLayoutParams();
            cParams.width = itemWith;
            // Cells are four times as wide as they are tall; a 510 px item gets 127 px after
            // integer division.
            cParams.height = itemWith / 4;
            container.setLayoutParams(cParams);
            View state = holder.getView(R.id.frameStateView);
            ViewGroup.LayoutParams boxParams = state.getLayoutParams();
            boxParams.height = itemWith / 4;
            boxParams.width = itemWith;
            state.setLayoutParams(boxParams);
            switchBorder(holder, state, item);
        }

        private void switchBorder(BaseViewHolder holder, View view, LabelFrameInfo item) {
            if (item.isSelected()) {
                view.setBackgroundResource(R.drawable.editor_grid_bg_selected);
            } else {
                view.setBackgroundResource(R.drawable.editor_grid_bg_normal);
            }

            // With this adapter's setGone, true makes the tick visible and false hides it, so only
            // selected cells show it.
            holder.setGone(R.id.tickView, item.isSelected());
        }

        /**
         * 展示贴纸图片
         *
         * @param width  布局宽度
         * @param holder BaseViewHolder
         * @param item   贴纸Bean
         */
        private void showThumbImage(int width, BaseViewHolder holder, LabelFrameInfo item) {
            ImageView imageView = (ImageView) holder.getView(R.id.frameView);
            TextView textView = (TextView) holder.getView(R.id.emptyTextView);
            // A null thumbnail URL marks the blank entry, which shows the empty text over a
            // transparent image.
            if (item.getThumbUrl() == null) {
                textView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ContextCompat.getDrawable(
                        mContext, android.R.color.transparent));
            } else {
                textView.setVisibility(View.GONE);
                Drawable drawable = item.getThumbDrawable();
                // The first successful load caches the drawable on the item, so later binds reuse
                // it without another request. Returning false still lets Glide place the image.
                if (drawable == null) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(android.R.color.transparent)
                            .centerCrop()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    Glide.with(mContext).load(scaleImageStr(item.getThumbUrl(), width))
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<Drawable> target,
                                                            boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target,
                                                               DataSource dataSource,
                                                               boolean isFirstResource) {
                                    item.setThumbDrawable(resource);
                                    return false;
                                }
                            })
                            .into(imageView);
                } else {
                    imageView.setImageDrawable(drawable);
                }
            }
        }

        /**
         * 获取对应尺寸的网络图片地址
         *
         * @param originPic 原路径地址
         * @param width     需要展示的尺寸宽度
         * @return 经过缩放的图片地址url
         */
        private String scaleImageStr(String originPic, int width) {
            // Appends resize parameters for the image server that fit the image to the given
            // width, so a width of 510 adds w_510.
            return originPic + "?x-oss-process=image/resize,m_lfit,w_" + width;
        }
    }

}
