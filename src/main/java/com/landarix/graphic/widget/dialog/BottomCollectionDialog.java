/*
 * Bottom dialog for picking a collection folder or asking to create one. The dialog owns one
 * CollectionDir list and shares it by reference with its DirAdapter. setData refills that list in
 * place and then switches between an empty-tip layout and the folder list. User actions go to an
 * OnCollectActionListener: both create buttons call onCreate, and tapping a row calls
 * onSelectedItem. The close icon dismisses the dialog.
 */
package com.landarix.graphic.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landarix.basicres.dialog.BottomDialog;
import com.landarix.basicres.widget.decoration.DividerItemDecoration;
import com.landarix.graphic.R;
import com.landarix.graphic.databinding.GraphicCollectionSelectDirDialogBinding;
import com.landarix.graphic.model.api.dto.CollectionDir;

import java.util.ArrayList;
import java.util.List;

public class BottomCollectionDialog extends BottomDialog {

    private final static String TAG = "BottomCollectionDialog";

    private GraphicCollectionSelectDirDialogBinding mLayoutBinding;
    /**
     * Never reassigned, so the adapter built in initRecyclerView keeps seeing its contents.
     */
    private List<CollectionDir> data = new ArrayList<>();
    private DirAdapter adapterDir;
    /**
     * May be null, in which case create and select taps are ignored.
     */
    private OnCollectActionListener listener;

    public interface OnCollectActionListener {
        void onCreate();

        void onSelectedItem(CollectionDir item);
    }

    public void setOnCollectionActionListener(OnCollectActionListener listener) {
        this.listener = listener;
    }

    /**
     * The binding must exist before initRecyclerView and initEvent. initRecyclerView must run
     * before initEvent, which registers on adapterDir.
     */
    public BottomCollectionDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.graphic_collection_select_dir_dialog, null);
        mLayoutBinding = DataBindingUtil.bind(view);
        setContentView(view);
        initRecyclerView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initEvent() {
        // The empty-tip create link and the list-mode create button both lead to onCreate.
        mLayoutBinding.tvCollectionCreateDir.setOnClickListener(v -> {
            if (listener != null) listener.onCreate();
        });

        mLayoutBinding.tvCollectionCreate.setOnClickListener(v -> {
            if (listener != null) listener.onCreate();
        });

        mLayoutBinding.ivCollectionClose.setOnClickListener(v -> dismiss());

        // Only taps on the row text registered in convert pass. The position indexes the shared
        // list, and the dialog stays open so the caller decides whether to dismiss.
        adapterDir.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() != R.id.tv_collection_select_item) return;
            if (listener != null) listener.onSelectedItem(data.get(position));
        });

    }

    private void initRecyclerView() {
        adapterDir = new DirAdapter(data);
        mLayoutBinding.rvCollectionDirList.setAdapter(adapterDir);
        // 1: vertical orientation
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        Drawable drawable= getContext().getResources().getDrawable(R.drawable.graphic_collection_dir_item_divider);
        dividerItemDecoration.setDrawable(drawable);
        // No divider is drawn after the last folder.
        dividerItemDecoration.setShowLastItem(false);
        mLayoutBinding.rvCollectionDirList.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Copies the caller's items into the shared list, so later changes to the caller's list do not
     * reach the dialog.
     */
    public void setData(List<CollectionDir> data) {
        this.data.clear();
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
            adapterDir.notifyDataSetChanged();
        }
        changeShowWidget();
    }

    /**
     * Empty shows the tip and hides both the list and the create button; non-empty does the
     * opposite.
     */
    private void changeShowWidget() {
        if (data == null || data.isEmpty()) {
            mLayoutBinding.llCollectionTip.setVisibility(View.VISIBLE);
            mLayoutBinding.tvCollectionCreate.setVisibility(View.GONE);
            mLayoutBinding.rvCollectionDirList.setVisibility(View.GONE);
        } else {
            mLayoutBinding.llCollectionTip.setVisibility(View.GONE);
            mLayoutBinding.tvCollectionCreate.setVisibility(View.VISIBLE);
            mLayoutBinding.rvCollectionDirList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each folder's documentName into a row whose text view is the click target.
     */
    private static class DirAdapter extends BaseQuickAdapter<CollectionDir, DirHolder> {

        public DirAdapter(List<CollectionDir> data) {
            super(R.layout.graphic_collection_select_recycler_item, data);
        }

        @Override
        protected void convert(DirHolder helper, CollectionDir item) {
            helper.addOnClickListener(R.id.tv_collection_select_item);
            helper.tvItem.setText(item.documentName);
        }
    }

    static class DirHolder extends BaseViewHolder {
        public TextView tvItem;

        public DirHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_collection_select_item);
        }
    }

}
