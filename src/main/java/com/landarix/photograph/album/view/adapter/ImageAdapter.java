/*
 * Grid adapter for image paths with an optional camera tile in front, which shifts every image
 * down by one adapter position. replaceImgPathList sets both the list and whether the tile shows,
 * then redraws all rows. Clicks on an image, its zoom icon or the camera tile all go to the single
 * OnClickListener. Image positions are converted back to indexes into the path list before they
 * are passed on.
 */
package com.landarix.photograph.album.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.photograph.R;
import com.landarix.photograph.databinding.AlbumImgImageItemBinding;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CAMERA = 1;

    public interface OnClickListener {
        void onImageClick(int position);

        void onImageZoomClick(int position);

        void onCameraClick();
    }

    /**
     * Null until setOnClickListener is called, and clicks are dropped while it is null.
     */
    private OnClickListener mOnClickListener;
    private List<String> mPathList;
    private boolean mShowCamera;
    private boolean mShowZoomIcon = true;

    public void setShowZoomIcon(boolean zoomIcon) {
        mShowZoomIcon = zoomIcon;
    }

    /**
     * Only position 0 is the camera tile, and only while mShowCamera is set. Every other row uses
     * the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mShowCamera && position == 0) {
            return TYPE_CAMERA;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_img_camera_item, parent, false);
            CameraViewHolder holder = new CameraViewHolder(itemView);
            itemView.setOnClickListener(view -> {
                WidgetUtil.antiFastClick(view);
                if (mOnClickListener != null) {
                    mOnClickListener.onCameraClick();
                }
            });
            return holder;
        } else {
            AlbumImgImageItemBinding binding = AlbumImgImageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            ImgViewHolder holder = new ImgViewHolder(binding);
            holder.itemView.setOnClickListener(view -> {
                WidgetUtil.antiFastClick(view);
                if (mOnClickListener != null) {
                    // The listener gets the path-list index rather than the adapter position, so
                    // with the camera tile on, adapter position 3 becomes index 2. The position is
                    // read at click time, so a recycled holder reports its current row.
                    mOnClickListener.onImageClick(holder.getAdapterPosition() - (mShowCamera ? 1 : 0));
                }
            });
            holder.mBinding.ivAlbumZoom.setOnClickListener(view -> {
                WidgetUtil.antiFastClick(view);
                if (mOnClickListener != null) {
                    mOnClickListener.onImageZoomClick(holder.getAdapterPosition() - (mShowCamera ? 1 : 0));
                }
            });

            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImgViewHolder) {
            // Only image rows are bound, because the camera tile has nothing to fill in. Zoom
            // visibility is set on every bind so recycled rows follow the current mShowZoomIcon.
            String path = getItem(position);
            ((ImgViewHolder) holder).bind(path);
            ((ImgViewHolder) holder).mBinding.ivAlbumZoom.setVisibility(mShowZoomIcon ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows even with the camera tile on. Otherwise 5 paths plus the tile
        // gives 6.
        return mPathList == null ? 0 : (mPathList.size() + (mShowCamera ? 1 : 0));
    }

    private String getItem(int position) {
        return mPathList.get(position - (mShowCamera ? 1 : 0));
    }

    /**
     * The list is kept by reference, not copied here. A full notify is used because the row type
     * at position 0 can change along with the data.
     */
    public void replaceImgPathList(List<String> pathList, boolean showCamera) {
        mPathList = pathList;
        mShowCamera = showCamera;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private static class ImgViewHolder extends RecyclerView.ViewHolder {

        private final AlbumImgImageItemBinding mBinding;

        private ImgViewHolder(AlbumImgImageItemBinding binding) {
            super(binding.getRoot());

            mBinding = binding;
        }

        public void bind(String path) {
            GlideUtil.load(path, mBinding.ivAlbumImg, true, true);
        }
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {

        private CameraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
