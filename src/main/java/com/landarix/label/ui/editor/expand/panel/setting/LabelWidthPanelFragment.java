/*
 * Shows a vertical list of label widths for the connected printer model and lets the user pick
 * one. initView reads the model, and initRecyclerView loads the matching integer array resource
 * into an adapter; the click handler in initListener uses that adapter, so it depends on initView
 * having run first. A click moves the single check mark, saves the width to default shared
 * preferences and passes it to the OnLabelHeightListener. A sticky LabelWidthBean on the RxBus can
 * also preselect a width and notify the same listener when the fragment's visibility changes.
 */
package com.landarix.label.ui.editor.expand.panel.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basiclib.api.dto.label.editor.setting.LabelWidthBean;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.label.R;
import com.landarix.label.common.BaseFragment;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.utils.RxBus;
import com.landarix.print.PrinterController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LabelWidthPanelFragment extends BaseFragment {

    /**
     * Receives the picked width, the same value shown with an mm suffix in the list, even though
     * the method is named for height.
     */
    public interface OnLabelHeightListener {
        void onLabelHeightChange(int height);
    }

    /**
     * Printer model that selects both the width array and the preferences key. It falls back to
     * M02S when the controller returns null or throws.
     */
    private String deviceModel;
    private RecyclerView mRecyclerView;
    private Adapter adapter;
    /**
     * Editor view cached by getEditorView; it may stay null when the host is not
     * LabelEditorActivity.
     */
    public LabelCustomView editorView;
    private OnLabelHeightListener mOnLabelHeightListener;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_label_width;
    }

    @Override
    protected void initView(View rootView) {
        try {
            deviceModel = PrinterController.getModel();
            if (deviceModel == null) {
                deviceModel = "M02S";
            }
        } catch (Exception e) {
            deviceModel = "M02S";
        }

        mRecyclerView = rootView.findViewById(R.id.labelWidthRecyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        int[] labelWidthSpec;
        ArrayList<LabelWidthItem> mLabelWidthData = new ArrayList<>();

        // Only the listed models are supported. Any other value throws IllegalStateException, so a
        // new model must be added both here and in the preferences switch in initListener.
        switch (deviceModel) {
            case "M02S":
            case "Y04S":
            case "M02H":
            case "M03S":
            case "Y02S":
            case "M03AS":
            case "M04AS":
            case "M02 Pro":
                labelWidthSpec = context.getResources().getIntArray(R.array.array_m02Spec);
                break;
            case "P1000":
                labelWidthSpec = context.getResources().getIntArray(R.array.array_p1000Spec);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + deviceModel);
        }

        // Every entry starts unchecked; the check state is set later by a click or by a sticky
        // event.
        int length = labelWidthSpec.length;
        for (int i = 0; i < length; i++) {
            int width = labelWidthSpec[i];
            mLabelWidthData.add(new LabelWidthItem(width, false));
        }
        adapter = new Adapter(R.layout.item_width_box, mLabelWidthData);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // Binding lets getViewByPosition find the on-screen item views in the click handler.
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            LabelCustomView editorView = getEditorView();
            // Width cannot change on a double-row label, so the click only shows a toast and
            // leaves the selection untouched.
            if (editorView != null && editorView.isDoubleRow()) {
                ToastUtil.toastCenter(R.string.no_support_function);
                return;
            }
            int isSelectedIndex = this.adapter.getIsSelectedIndex();
            // Clicking the row that is already selected does nothing. Otherwise the old row is
            // unchecked in the data, and its check mark is hidden directly instead of rebinding
            // the whole list.
            if (position != isSelectedIndex) {
                if (isSelectedIndex != -1) {
                    LabelWidthItem item = this.adapter.getItem(isSelectedIndex);
                    if (item != null) {
                        item.setChecked(false);
                    }
                    // getViewByPosition returns null when the old row is scrolled off screen. Then
                    // only the data flag changes, and convert hides the mark when that row is
                    // bound again.
                    View checkView = this.adapter.getViewByPosition(mRecyclerView, isSelectedIndex, R.id.labelWidthCheckView);
                    if (checkView != null) {
                        checkView.setVisibility(View.INVISIBLE);
                    }
                }
                LabelWidthItem item = this.adapter.getItem(position);
                if (item != null) {
                    item.setChecked(true);
                    this.adapter.setIsSelectedIndex(position);

                    // The width is saved under one key per model family: P1000 uses its own key,
                    // and the M02-style models share another. apply writes asynchronously.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        switch (deviceModel) {
                            case "P1000":
                                if (editor != null) {
                                    editor.putInt("LABEL_WIDTH_TYPE_P3100", item.getWidth()).apply();
                                }
                                break;
                            case "M03S":
                            case "M02S":
                            case "M02H":
                            case "Y02S":
                            case "Y04S":
                            case "M03AS":
                            case "M04AS":
                            case "M02 Pro":
                                if (editor != null) {
                                    editor.putInt("LABEL_WIDTH_TYPE_M02S", item.getWidth()).apply();
                                }
                                break;
                        }
                    }
                    view.findViewById(R.id.labelWidthCheckView).setVisibility(View.VISIBLE);
                    // For example, picking the row that shows 12mm passes 12 to the listener.
                    if (mOnLabelHeightListener != null) {
                        mOnLabelHeightListener.onLabelHeightChange(item.getWidth());
                    }
                }
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each visibility change subscribes to the sticky LabelWidthBean stream. A pending bean
        // checks only the rows whose width equals it; if none match, all rows end up unchecked.
        // The bean's width is then reported to the listener, and the sticky event is removed so it
        // is consumed once. The event is also removed on termination.
        RxBus.getInstance().toObservableSticky(this, LabelWidthBean.class)
                .doOnNext(bean -> {
                    if (adapter != null) {
                        List<LabelWidthItem> data = adapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            LabelWidthItem item = data.get(i);
                            if (item.getWidth() == bean.getWidth()) {
                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        if (mOnLabelHeightListener != null) {
                            mOnLabelHeightListener.onLabelHeightChange(bean.getWidth());
                        }
                        RxBus.getInstance().removeStickyEvent(LabelWidthBean.class);
                    }
                })
                .doOnTerminate(() -> RxBus.getInstance().removeStickyEvent(LabelWidthBean.class))
                .subscribe();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Re-reads the editor view only when the host is LabelEditorActivity; otherwise it returns
     * whatever value is cached in editorView.
     */
    public LabelCustomView getEditorView() {
        if (getActivity() instanceof LabelEditorActivity) {
            editorView = getActivity().findViewById(R.id.labelInsertView);
        }
        return editorView;
    }

    public void setOnLabelHeightListener(OnLabelHeightListener listener) {
        mOnLabelHeightListener = listener;
    }

    /**
     * Row model holding a width value and whether its check mark is shown.
     */
    public static class LabelWidthItem {
        private int width;
        private boolean isChecked;

        public LabelWidthItem(int width, boolean isChecked) {
            this.width = width;
            this.isChecked = isChecked;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * Renders each width as text with an mm suffix and tracks the selected position, where -1
     * means none.
     */
    private static class Adapter extends BaseQuickAdapter<LabelWidthItem, BaseViewHolder> {

        private int isSelectedIndex = -1;

        Adapter(int layoutResId, List<LabelWidthItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LabelWidthItem item) {
            helper.setText(R.id.labelWidthTxtView, String.format(Locale.getDefault(), "%smm", item.getWidth()));
            if (item.isChecked()) {
                // Binding a checked row records its position. This keeps the selected index in
                // step with selections made by the sticky event once the rows are redrawn.
                isSelectedIndex = helper.getAdapterPosition();
                helper.setVisible(R.id.labelWidthCheckView, true);
            } else {
                helper.setVisible(R.id.labelWidthCheckView, false);
            }
        }

        int getIsSelectedIndex() {
            return isSelectedIndex;
        }

        void setIsSelectedIndex(int isSelectedIndex) {
            this.isSelectedIndex = isSelectedIndex;
        }
    }
}
