/*
 * Drives the label editor's arrangement panel: a horizontal list of three alignment choices and
 * two rotate buttons that switch the label's text direction. Alignment clicks update the checked
 * item in AlignAdapter and pass its align key to OnAlignStyleSelectedListener. Rotate clicks are
 * ignored for a double-row label. Otherwise, when the label has a fixed length and content, every
 * text and icon entity is measured through RxJava and the widths are summed. The direction change
 * is applied only if that sum fits within the fixed length minus the dot count. A sticky
 * LabelAlignBean from RxBus restores the checked alignment and the direction icons once, on first
 * visibility.
 */
package com.landarix.label.ui.editor.expand.panel.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.editor.setting.LabelAlignBean;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.R;
import com.landarix.label.api.dto.text.LabelTextInfo;
import com.landarix.label.api.dto.text.LabelTextWidth;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.single.adapter.LabelMultipleItemRvAdapter;
import com.landarix.label.utils.RxBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 标签排列方式面板。
 */
public class LabelAlignPanelFragment extends BaseFragment {

    private RecyclerView mAlignStyleRecyclerView;
    private AlignAdapter mAlignAdapter;
    private ImageView mVerticalRotateView;
    private ImageView mHorizontalRotateView;
    private OnAlignStyleSelectedListener alignStyleSelectedListener;
    /**
     * Shared loading dialog for the fixed-length path; it stays up while widths are measured and
     * getTotalWith dismisses it after either a fit or a refusal.
     */
    private LoadingDialog dialog;
    /**
     * Cached editor view. getEditorView refreshes it whenever the host is LabelEditorActivity;
     * otherwise it holds whatever setEditorView last stored. getTotalWith reads it directly.
     */
    public LabelCustomView editorView;
    /**
     * Container handed to each LabelTextWidth during measurement and emptied once the total width
     * has been checked.
     */
    private FrameLayout textLayout;
    private OnLabelDirectionListener onLabelDirectionListener;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_label_align;
    }

    @Override
    protected void initView(View view) {
        dialog = new LoadingDialog(context);
        textLayout = (FrameLayout) view.findViewById(R.id.textLayout);
        mAlignStyleRecyclerView = view.findViewById(R.id.alignStyleRecyclerView);
        mVerticalRotateView = view.findViewById(R.id.verticalRotateView);
        mHorizontalRotateView = view.findViewById(R.id.horizontalRotateView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // All three entries start unchecked, so nothing looks selected until a click or the sticky
        // LabelAlignBean marks one.
        ArrayList<LabelAlignItem> list = new ArrayList<>();
        list.add(new LabelAlignItem("left", false, R.mipmap.ic_align_left_selected, R.mipmap.ic_align_left_normal));  //左对齐
        list.add(new LabelAlignItem("center", false, R.mipmap.ic_align_center_selected, R.mipmap.ic_align_center_normal));    //居中对齐
        list.add(new LabelAlignItem("right", false, R.mipmap.ic_align_right_selected, R.mipmap.ic_align_right_normal));  //右对齐
        mAlignAdapter = new AlignAdapter(R.layout.item_align_box, list);
        mAlignStyleRecyclerView.setLayoutManager(linearLayoutManager);
        mAlignStyleRecyclerView.setAdapter(mAlignAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mAlignAdapter.setOnItemClickListener((adapter, view, position) -> {
            performAlign(position);
        });
        // The vertical button asks for the "horizontal" direction and the horizontal button asks
        // for "vertical"; calculateWidthForHorizontal routes each string to the performClick
        // method of the same name.
        mVerticalRotateView.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            performVerticalRotate();
        });
        mHorizontalRotateView.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            performHorizontalRotate();
        });
    }

    /**
     * Unchecks the item the adapter last bound as checked, then checks the clicked one and reports
     * its align key. Before any checked row has been bound the stored index is -1, and the null
     * check skips the first step. Clicking the item that is already checked unchecks and rechecks
     * it, so the listener still fires.
     */
    private void performAlign(int position) {
        int selectedIndex = mAlignAdapter.getSelectedIndex();
        LabelAlignItem oldSelectedItem = mAlignAdapter.getItem(selectedIndex);
        if (oldSelectedItem != null) {
            oldSelectedItem.setChecked(false);
            mAlignAdapter.notifyItemChanged(selectedIndex);
        }
        LabelAlignItem labelAlignItem = mAlignAdapter.getItem(position);
        if (labelAlignItem != null) {
            labelAlignItem.setChecked(true);
            mAlignAdapter.notifyItemChanged(position);
            if (alignStyleSelectedListener != null) {
                alignStyleSelectedListener.onAlignSelected(labelAlignItem.getAlign());
            }
        }
    }

    private void performVerticalRotate() {
        LabelCustomView editorView = getEditorView();
        // A double-row label keeps its direction. A null editor still goes on, but
        // calculateWidthForHorizontal then does nothing.
        if (editorView!=null&&editorView.isDoubleRow()) {
            //双排
            return;
        }
        calculateWidthForHorizontal("horizontal");
    }

    private void performHorizontalRotate() {
        LabelCustomView editorView = getEditorView();
        if (editorView!=null&&editorView.isDoubleRow()) {
            //双排
            return;
        }
        calculateWidthForHorizontal("vertical");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // Reads the last posted LabelAlignBean and then removes it, so it is applied only once.
        // Alignment keys are matched without case and every other item is unchecked. A null or
        // empty align or direction leaves that part unchanged, and a direction other than
        // "vertical" or "horizontal" changes no icon.
        RxBus.getInstance().toObservableSticky(this, LabelAlignBean.class)

                .doOnNext(labelAlignBean -> {
                    String align = labelAlignBean.getAlign();
                    if (align != null && !align.equalsIgnoreCase("")) {
                        if (null != mAlignAdapter) {
                            List<LabelAlignItem> data = mAlignAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                LabelAlignItem labelAlignItem = data.get(i);
                                boolean equalsIgnoreCase = labelAlignItem.getAlign().equalsIgnoreCase(align);
                                labelAlignItem.setChecked(equalsIgnoreCase);
                            }
                            mAlignAdapter.notifyDataSetChanged();
                        }
                    }
                    String direction = labelAlignBean.getDirection();
                    if (direction != null && !direction.equalsIgnoreCase("")) {
                        // These icons match performClickVerticalDirection and
                        // performClickHorizontalDirection, but no listener is called and no dialog
                        // is involved.
                        switch (direction) {
                            case "vertical":
                                mHorizontalRotateView.setImageResource(R.mipmap.ic_horizontal_rotate_selected);
                                mVerticalRotateView.setImageResource(R.mipmap.ic_vertical_rotate_normal);
                                break;
                            case "horizontal":
                                mHorizontalRotateView.setImageResource(R.mipmap.ic_horizontal_rotate_normal);
                                mVerticalRotateView.setImageResource(R.mipmap.ic_vertical_rotate_selected);
                                break;
                        }
                    }
                    RxBus.getInstance().removeStickyEvent(LabelAlignBean.class);
                }).subscribe();
    }

    //设置标签排列方式的页面，需要获取创建的标签
    public LabelCustomView getEditorView() {
        // Looks up labelInsertView on every call when hosted by LabelEditorActivity and caches it
        // in editorView; with any other host it returns the cached or injected view, which may be
        // null.
        FragmentActivity activity = getActivity();
        if (activity instanceof LabelEditorActivity) {
            editorView = (LabelCustomView) activity.findViewById(R.id.labelInsertView);
        }
        return editorView;
    }

    private static class AlignAdapter extends BaseQuickAdapter<LabelAlignItem, BaseViewHolder> {

        /**
         * Position of the last row bound while checked. It starts at -1 and is not reset when a
         * row is bound unchecked. It becomes current once the checked row is rebound, which the
         * notifyItemChanged and notifyDataSetChanged calls in this class trigger.
         */
        private int selectedIndex = -1;

        AlignAdapter(int layoutResId, List<LabelAlignItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LabelAlignItem item) {
            if (item.isChecked()) {
                selectedIndex = helper.getAdapterPosition();
                helper.setImageResource(R.id.labelAlignImgView, item.getActiveImageUri());
            } else {
                helper.setImageResource(R.id.labelAlignImgView, item.getUnActiveImageUri());
            }
        }

        int getSelectedIndex() {
            return selectedIndex;
        }
    }

    //计算标签宽度
    private void calculateWidthForHorizontal(String direction) {
        LabelCustomView editorView = getEditorView();
        if(editorView!=null){
            LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
            if(adapterHelper!=null){
                float fixLabelLength = editorView.getFixLabelLength();
                LabelMultipleItemRvAdapter adapter = adapterHelper.getAdapter();
                // A fixed length of -1, a missing adapter or an empty entity list leaves nothing
                // to fit against. The direction is then applied at once under a fresh local
                // dialog, which the performClick method dismisses; an unknown direction only
                // dismisses it.
                if(-1 == fixLabelLength||adapter==null||adapter.getData().isEmpty()){
                    //显示，更新完后隐藏
                    LoadingDialog dialog =   new LoadingDialog(context);
                    dialog.show();
                    switch (direction) {
                    case "vertical":
                        performClickVerticalDirection(dialog);
                        break;
                    case "horizontal":
                        performClickHorizontalDirection(dialog);
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
                }else {
                    // Otherwise the shared dialog stays up while getTotalWith measures
                    // asynchronously; it is shown only if not already visible, so repeated clicks
                    // don't stack it.
                    if (!(this.dialog.isShowing())) {
                        this.dialog.show();
                    }
                    getTotalWith(adapter.getData(), direction,adapterHelper);
                }
            }
        }
    }

    /**
     * Widths arrive one per text or icon entity, in list order, and buffer(data.size()) gathers
     * them into one list so map sums them once. The available room is the helper's fixed length
     * minus the dot count of the editorView field, which getEditorView filled before this call.
     * For example, a fixed length of 300 with dotNum 8 leaves 292: widths 120, 100 and 60 sum to
     * 280 and the direction is applied, while a sum of 300 shows the no-space toast and dismisses
     * the dialog.
     */
    private void getTotalWith(List<NormalMultipleEntity> data, String direction, LabelAdapterHelper labelAdapterHelper) {
        requestImplementation(data, direction).buffer(data.size()).map(labelTextInfoList -> {
            int alWidth = 0;
            for (LabelTextInfo labelTextInfo : labelTextInfoList) {
                int width = labelTextInfo.getWidth();
                alWidth += width;
            }
            return alWidth;
        }).subscribe(totalWidth -> {
            int i = (int) (labelAdapterHelper.getFixLabelLength() - editorView.getDotNum());
            if (i >= totalWidth) {
                switch (direction) {
                    case "vertical":
                        performClickVerticalDirection(dialog);
                        break;
                    case "horizontal":
                        performClickHorizontalDirection(dialog);
                        break;
                }
            } else {
                ToastUtil.toastCenter(R.string.no_enough_space);
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
            // Runs after both outcomes and empties the container that LabelTextWidth used for this
            // round of measuring.
            textLayout.removeAllViews();
        });
    }

    /**
     * Selects the horizontal-rotate icon, reports direction 1 and dismisses whichever dialog the
     * caller passed in.
     */
    private void performClickVerticalDirection(LoadingDialog dialog) {
        mHorizontalRotateView.setImageResource(R.mipmap.ic_horizontal_rotate_selected);
        mVerticalRotateView.setImageResource(R.mipmap.ic_vertical_rotate_normal);
        if(null!=onLabelDirectionListener){
            onLabelDirectionListener.onDirection(1);
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Counterpart of performClickVerticalDirection: selects the vertical-rotate icon and reports
     * direction 0.
     */
    private void performClickHorizontalDirection(LoadingDialog dialog) {
        mHorizontalRotateView.setImageResource(R.mipmap.ic_horizontal_rotate_normal);
        mVerticalRotateView.setImageResource(R.mipmap.ic_vertical_rotate_selected);
        if(null!=onLabelDirectionListener){
            onLabelDirectionListener.onDirection(0);
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Builds one width source for each LabelTextEntity or LabelIconEntity; entities of any other
     * type add nothing. concat subscribes to the sources in turn, so a text measurement starts
     * only after the previous source completes.
     */
    private Observable<LabelTextInfo> requestImplementation(List<NormalMultipleEntity> multipleEntities, String direction) {
        List<Observable<LabelTextInfo>> datas = new ArrayList<>();
        for (NormalMultipleEntity multipleEntity : multipleEntities) {
            if (multipleEntity instanceof LabelTextEntity) {
                datas.add(getTextWidth((LabelTextEntity) multipleEntity, direction));
            }
            if (multipleEntity instanceof LabelIconEntity) {
                datas.add(getStickerWidth((LabelIconEntity) multipleEntity));
            }
        }
        return Observable.concat(Observable.fromIterable(datas));
    }

    /**
     * Runs only on subscription. It creates a LabelTextWidth bound to the editor and textLayout,
     * applies the entity's size, spacing and typeface plus the requested direction, and leaves
     * emitting to calculateTextWidthBySetting.
     */
    private Observable<LabelTextInfo> getTextWidth(LabelTextEntity labelTextEntity, String dirction) {
        return Observable.create(emitter -> {
            LabelCustomView editorView = getEditorView();
            LabelTextWidth labelTextWidth = new LabelTextWidth(context, editorView, textLayout);
            labelTextWidth.setTextSize(convertDotToSpWithSingle(labelTextEntity.getPointSize()));
            labelTextWidth.setLetterSpacing(labelTextEntity.getLetterSpacing());
            labelTextWidth.setFontTypeface(labelTextEntity.getFontFace());
            labelTextWidth.setDirection(dirction);
            labelTextWidth.calculateTextWidthBySetting(labelTextEntity, emitter);
        });
    }

    /**
     * Icons need no measuring: the entity's current width is emitted as a single LabelTextInfo and
     * the source completes.
     */
    private Observable<LabelTextInfo> getStickerWidth(LabelIconEntity labelStickerEntity) {
        return Observable.create(emitter -> {
            emitter.onNext(new LabelTextInfo(labelStickerEntity.getCurrentWidth()));
            emitter.onComplete();
        });
    }

    /**
     * Divides a point size by the display's scaledDensity; for example, 24 with a scaledDensity of
     * 3 gives 8.
     */
    private float convertDotToSpWithSingle(float dot) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (dot / scale);
    }

    /**
     * Row model for AlignAdapter: the align key passed to the listener, the checked flag, and the
     * drawable resources used when checked and when unchecked.
     */
    public static class LabelAlignItem {

        private String align;
        private boolean isChecked;
        private int activeImageUri;
        private int unActiveImageUri;

        public LabelAlignItem(String align, boolean isChecked, int activeImageUri, int unActiveImageUri) {
            this.align = align;
            this.isChecked = isChecked;
            this.activeImageUri = activeImageUri;
            this.unActiveImageUri = unActiveImageUri;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public String getAlign() {
            return align;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public int getActiveImageUri() {
            return activeImageUri;
        }

        public void setActiveImageUri(int activeImageUri) {
            this.activeImageUri = activeImageUri;
        }

        public int getUnActiveImageUri() {
            return unActiveImageUri;
        }

        public void setUnActiveImageUri(int unActiveImageUri) {
            this.unActiveImageUri = unActiveImageUri;
        }
    }


    public interface OnAlignStyleSelectedListener {

        /**
         * 当标签对齐样式被选中
         *
         * @param align the align data of label
         */
        void onAlignSelected(String align);
    }


    public void setAlignStyleSelectedListener(OnAlignStyleSelectedListener alignStyleSelectedListener) {
        this.alignStyleSelectedListener = alignStyleSelectedListener;
    }

    public void setOnLabelDirectionListener(OnLabelDirectionListener onLabelDirectionListener) {
        this.onLabelDirectionListener = onLabelDirectionListener;
    }

    public interface OnLabelDirectionListener{
        void onDirection(int direction);
    }

    /**
     * Sets the fallback view that getEditorView returns when the host is not LabelEditorActivity;
     * with that host, the lookup overwrites it.
     */
    public void setEditorView(LabelCustomView editorView) {
        this.editorView = editorView;
    }
}
