/*
 * Binds a caller-owned list of photo documents to item_document rows, showing a rounded thumbnail,
 * the document through data binding, and an image count. Manage mode and a caller-owned delete set
 * decide each row's checkbox. setModality blends between the normal and manage layouts with one
 * alpha value, so a Float payload can animate the switch without a full rebind. Rename taps reach
 * the listener only outside manage mode, and stable ids come from document ids.
 */
package com.landarix.document.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.adapter.ItemClickAdapter;
import com.landarix.document.R;
import com.landarix.document.api.dto.PhotoDocument;
import com.landarix.document.api.dto.PhotoFile;
import com.landarix.document.databinding.ItemDocumentBinding;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DocumentAdapter extends ItemClickAdapter<DocumentAdapter.ViewHolder> {

    private OnRenameClickListener mOnRenameClickListener;

    private List<PhotoDocument> mPhotoDocumentList;
    private Set<PhotoDocument> mDeleteSet;
    private boolean mIsManageMode;

    /**
     * Both collections are kept by reference, so rows reflect whatever the caller adds, removes or
     * marks for deletion once it notifies the adapter.
     */
    public DocumentAdapter(List<PhotoDocument> photoDocumentList, Set<PhotoDocument> deleteSet) {
        mPhotoDocumentList = photoDocumentList;
        mDeleteSet = deleteSet;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, each document id must be unique in the list for RecyclerView to keep
        // rows and their animations matched.
        return mPhotoDocumentList.get(position).getId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder, so the position is read at click time rather
        // than at creation. Taps in manage mode are ignored.
        holder.mBinding.ivRename.setOnClickListener(v -> {
            if (!mIsManageMode && mOnRenameClickListener != null) {
                mOnRenameClickListener.onRenameClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PhotoDocument photoDocument = mPhotoDocumentList.get(position);
        holder.bindData(photoDocument, mIsManageMode, mDeleteSet.contains(photoDocument));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Uses the first Float payload as the transition alpha and returns once it is applied.
        // Other payloads are skipped, and with no Float payload (including an empty list) the
        // superclass payload bind runs instead.
        Iterator iterator = payloads.iterator();
        while (true) {
            Object object;
            do {
                if (!iterator.hasNext()) {
                    super.onBindViewHolder(holder, position, payloads);
                    return;
                }

                object = iterator.next();
            } while (!(object instanceof Float));

            float alpha = (Float) object;
            holder.setModality(alpha, mIsManageMode);
            return;
        }
    }

    @Override
    public int getItemCount() {
        return mPhotoDocumentList.size();
    }

    /**
     * Only stores the flag. Visible rows change when the caller notifies them, for instance with a
     * Float payload.
     */
    public void setIsManageMode(boolean isManageMode) {
        mIsManageMode = isManageMode;
    }

    public void setOnRenameClickListener(OnRenameClickListener onRenameClickListener) {
        mOnRenameClickListener = onRenameClickListener;
    }

    public interface OnRenameClickListener {
        void onRenameClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemDocumentBinding mBinding;

        private ViewHolder(View itemView) {
            super(itemView);
            mBinding = DataBindingUtil.bind(itemView);
        }

        private void bindData(PhotoDocument photoDocument, boolean isManageMode, boolean isDelete) {
            mBinding.setPhotoDocument(photoDocument);
            // No thumbnail is loaded for a document without files. Otherwise the first file's URL
            // is drawn with corner radius 10.
            if (!photoDocument.getFileList().isEmpty()) {
                GlideUtil.loadRoundedCorners(((PhotoFile) photoDocument.getFileList().get(0)).getUrl(), mBinding.ivPhoto, 10, true);
            }
            mBinding.tvCount.setText(itemView.getContext().getString(R.string.image_count, new Object[] {photoDocument.getCount()}));
            // The checkbox shows delete-set membership only in manage mode. Outside it the row is
            // reset to unchecked at alpha 0.
            if (!isManageMode) {
                mBinding.cbSelect.setChecked(false);
                setModality(0.0f, false);
            } else {
                mBinding.cbSelect.setChecked(isDelete);
                setModality(1.0f, true);
            }
        }

        /**
         * Alpha 0 is normal mode and 1 is manage mode. At 0.5 the checkbox is half opaque, the
         * info block is shifted by dp2px(13), and the rename and arrow icons are half faded.
         * Rename visibility is set only when alpha is exactly 1.
         */
        private void setModality(float alpha, boolean isManageMode) {
            mBinding.cbSelect.setAlpha(alpha);
            mBinding.rlInfo.setTranslationX(ScreenUtil.dp2px(26 * alpha));
            mBinding.ivRename.setAlpha(1 - alpha);
            mBinding.ivRightArrow.setAlpha(1 - alpha);
            if (alpha == 1) {
                mBinding.ivRename.setVisibility(isManageMode ? View.GONE : View.VISIBLE);
            }
        }
    }
}
