/*
 * Builds the frame (sticker) picker panel: after a delay it loads every frame group from the
 * server and makes one FramePanelFragment page per group. It then marks the frame already on the
 * label, or the blank first entry, as selected. The selected fragment and the position in its
 * adapter data are kept together. A click cancels the old cell, stores the new pair and applies
 * that frame to the label. A blank entry removes the frame; other entries first download the fill
 * bitmap and hand it to the label's adapter helper.
 */
package com.landarix.label.ui.editor.expand.panel.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameGroupInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.R;
import com.landarix.label.api.LabelApi;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.PagerPanel;
import com.landarix.label.utils.RxBus;
import com.landarix.label.widget.indicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FramePanel extends PagerPanel {

    /**
     * Together with mFramePosition this names the selected cell: the page and the index into that
     * page's adapter data.
     */
    private FramePanelFragment mSelectedFrameFragment = null;    //被选中的贴纸Fragment
    /**
     * -1 means nothing is selected yet, and cancel and apply skip their work while it stays -1.
     */
    private int mFramePosition = -1;    //初始贴纸位置
    /**
     * The clicked group's bean is ignored; the fragment itself identifies the page.
     */
    private FramePanelFragment.FrameClickListener mFrameClickListener =
            (bean, position, fragment) -> handleFrameClick(position, fragment);

    public FramePanel(Context context, LabelInputKeyBoard board) {
        super(context, board);
    }

    /**
     * Does nothing without a context; otherwise it builds the layout, the views and the bus
     * subscription in that order.
     */
    public void create() {
        if (context != null) {
            create(R.layout.view_editor_frame);
            initView();
            initListener();
        }
    }

    private void initView() {
        if (view != null) {
            MagicIndicator magicIndicator = view.findViewById(R.id.frameIndicatorView);
            ViewPager viewPager = view.findViewById(R.id.frameViewPager);
            ImageView tickView = view.findViewById(R.id.frameTickView);
            setPagerView(magicIndicator, viewPager, tickView);
            closeFuncLayout(tickView);
            initData();
        }
    }

    private void initData() {
        Handler handler = new Handler();
        // The Handler is bound to the calling thread's looper, so the list request starts on that
        // thread 600 ms later.
        handler.postDelayed(this::getFrameList, 600);
    }

    private void initListener() {
        // Casting context to LifecycleOwner means the hosting context must be a lifecycle owner
        // for this subscription to be set up.
        RxBus.getInstance().toObservableSticky(
                (LifecycleOwner) context, ClearFrameEvent.class)
                .doOnNext(e -> {
                    // 重置贴纸选中状态
                    clearFrameSelected();
                    // The sticky event is removed after handling so a later sticky subscription
                    // does not replay the reset.
                    RxBus.getInstance().removeStickyEvent(ClearFrameEvent.class);
                }).subscribe();
    }

    // 关闭按钮监听事件
    private void closeFuncLayout(ImageView backView) {
        if (backView != null) {
            backView.setOnClickListener(v -> board.closeFuncLayout());
        }
    }

    private void getFrameList() {
        // Once pages exist, later calls do nothing, so the server list is fetched at most once per
        // panel after a success.
        if (mFuncFragmentList.size() == 0) {    //只有在第一次请求数据的时候才显示弹窗
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            LabelApi labelApi = new LabelApi();
            labelApi.getAllLabelFrame(new ApiCallback<List<LabelFrameGroupInfo>>() {
                @Override
                public void onSuccess(List<LabelFrameGroupInfo> data) {
                    createFrameFuncFragmentList(data);
                    // 延迟关闭
                    new Handler().postDelayed(loadingDialog::dismiss, 1000);
                }

                @Override
                public void onFailed(int code, String desc) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onException(Throwable exception) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    //根据后台贴纸数据创建分类fragment
    private void createFrameFuncFragmentList(List<LabelFrameGroupInfo> nodes) {
        LabelCustomView ecv = getEditorView();
        if (ecv == null) {
            return;
        }
        // 当前已选择的贴纸状态
        boolean hasCurrentFrame = false;
        LabelFrameInfo currentLabelFrameInfo =
                ecv.getAdapterHelper().getCurrentLabelFrameInfo();
        if (currentLabelFrameInfo != null
                && currentLabelFrameInfo.getLabelFrameId() != null) {
            hasCurrentFrame = true;
        }
        // 是否已找到当前已选的贴纸
        boolean findSelectedFrame = false;
        for (int i = 0; i < nodes.size(); i++) {
            LabelFrameGroupInfo node = nodes.get(i);
            // 添加分类信息
            ChannelBean bean = new ChannelBean(String.valueOf(i),
                    node.getLabelFrameGroupName(), String.valueOf(i));
            mFuncTypeList.add(bean);
            // 创建分类信息对应的fragment
            FramePanelFragment fragment = new FramePanelFragment();
            fragment.setLabelFrameGroupInfo(node);
            fragment.setFrameClickListener(mFrameClickListener);
            // 在贴纸列表首位插入空白框
            ArrayList<LabelFrameInfo> nodeList = node.getLabelFrameInfoList();
            // The blank entry at index 0 stands for "no frame", so every server frame sits one
            // place later; a current frame at server index 2 is recorded as position 3.
            nodeList.add(0, new LabelFrameInfo());
            // 判断当前已选的贴纸item是否存在于对应的fragment中，如果存在，则记录被选的贴纸
            if (hasCurrentFrame && !findSelectedFrame) {
                for (int j = 0; j < nodeList.size(); j++) {
                    LabelFrameInfo info = nodeList.get(j);
                    if (currentLabelFrameInfo.getLabelFrameId().equals(
                            info.getLabelFrameId())) {
                        info.setSelected(true);
                        mSelectedFrameFragment = fragment;
                        mFramePosition = j;
                        findSelectedFrame = true;
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("LABEL_BEAN", bean);
            fragment.setArguments(bundle);
            mFuncFragmentList.add(fragment);
        }
        // 初始化贴纸信息
        if ((!hasCurrentFrame || !findSelectedFrame) && mFuncFragmentList.size() > 0) {
            mSelectedFrameFragment = (FramePanelFragment) mFuncFragmentList.get(0);
            mFramePosition = 0;
            ArrayList<LabelFrameInfo> nodeList =
                    nodes.get(0).getLabelFrameInfoList();
            LabelFrameInfo info = nodeList.get(0);
            info.setSelected(true);
        }
        initIndicator(manager);
    }

    //Frame Item 的点击事件
    private void handleFrameClick(int position, FramePanelFragment target) {
        // The old cell is cancelled unless the click hits the same group and the same position. If
        // either bean is null, nothing is cancelled. Position and fragment are then replaced and
        // the frame applied.
        if (mSelectedFrameFragment != null) {
            if (target.getBean() != null && mSelectedFrameFragment.getBean() != null) {
                if (Objects.equals(target.getBean().getMaterialGroupId(),
                        mSelectedFrameFragment.getBean().getMaterialGroupId())) {
                    if (mFramePosition != position) {
                        //取消上一次选中状态
                        cancelSelectedFrameState();
                    }
                } else {
                    //取消上一次选中状态
                    cancelSelectedFrameState();
                }

            }
        }
        mFramePosition = position;
        mSelectedFrameFragment = target;
        //更新标签数据
        changeFrameToLabel();
    }

    // 重置贴纸
    private void clearFrameSelected() {
        // Simulates a click on index 0 of the first page, the blank entry, which takes the same
        // path as a user choosing no frame.
        if (mFuncFragmentList.size() > 0) {
            Fragment fragment = mFuncFragmentList.get(0);
            if (fragment instanceof FramePanelFragment) {
                handleFrameClick(0, (FramePanelFragment) fragment);
            }
        }
    }

    //取消选中Frame状态
    private void cancelSelectedFrameState() {
        // Expects mSelectedFrameFragment to be non-null, as both callers check. It clears only the
        // flag at mFramePosition and redraws only that cell.
        FramePanelFragment.FrameAdapter adapter = mSelectedFrameFragment.getAdapter();
        if (adapter != null && mFramePosition != -1) {
            List<LabelFrameInfo> data = adapter.getData();
            LabelFrameInfo frame = data.get(mFramePosition);
            frame.setSelected(false);
            adapter.notifyItemChanged(mFramePosition);
        }
    }

    // 贴纸通知Icon状态刷新
    private void changeFrameToLabel() {
        if (mSelectedFrameFragment == null) {
            return;
        }
        FramePanelFragment.FrameAdapter adapter = mSelectedFrameFragment.getAdapter();
        if (adapter == null || mFramePosition == -1) {
            return;
        }
        List<LabelFrameInfo> data = adapter.getData();
        LabelFrameInfo frame = data.get(mFramePosition);
        LabelCustomView ecv = getEditorView();
        if (ecv == null) {
            return;
        }
        LabelAdapterHelper adapterHelper = ecv.getAdapterHelper();
        if (adapterHelper == null) {
            return;
        }
        // 关闭标签最小宽度
        ecv.setLabelMinmunWidth(false);
        if (frame != null) {
            // A null fill image URL marks the blank entry and removes the frame. Any other entry
            // downloads its image first.
            if (frame.getFillImgUrl() == null) {
                adapterHelper.removeFrameFromAdapter();
            } else {
                loadContentBgImage(frame, ecv);
            }
        }
    }

    // 图片类型的贴纸，提前下载，然后做其他操作
    private void loadContentBgImage(final LabelFrameInfo frameInfo,
                                    final LabelCustomView editorView) {
        // Loads at the image's original size with a transparent placeholder. The bitmap is stored
        // on the frame info before the helper applies it and the label is marked for saving.
        RequestOptions options = new RequestOptions().placeholder(android.R.color.transparent)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(context).asBitmap()
                .load(frameInfo.getFillImgUrl())
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
                        if (adapterHelper == null) {
                            return;
                        }
                        frameInfo.setFillBitmap(resource);
                        adapterHelper.setNeedSaved(true);
                        adapterHelper.changeFrameImageInfo(frameInfo, true);
                    }
                });
    }

}
