/*
 * Lists one notice's photos as small rounded images inside a notice row, with one cell per entry
 * in the notice's photo list. Every image tap hands the whole notice to the listener set by the
 * owner, not the tapped photo.
 */
package com.landarix.graphic.mine.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.NoticeInfo;

import java.util.ArrayList;

//作为【我的通知】RecyclerView中图片部分的Adapter
public class NoticeImgListAdapter extends RecyclerView.Adapter {
    private NoticeInfo noticeInfo = new NoticeInfo();
    /**
     * The constructor points this at the notice's own photo list, so that list must not be null,
     * since getItemCount reads its size.
     */
    private ArrayList<NoticeInfo.Photo> photos = new ArrayList<>();
    private OnImgClickListener onImgClickListener;

    public NoticeImgListAdapter(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
        this.photos = noticeInfo.photos;
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.graphic_mine_notice_imgs_recycler_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // GlideUtil loads the URL with a corner radius of 4f.
        GlideUtil.loadRoundedCornersFromUrlCache(photos.get(position).photoUrl,
                viewHolder.imageView, 4f);

        // A new listener is made on each bind, but all of them report the same notice, so the
        // index of the tapped image is not passed on.
        viewHolder.imageView.setOnClickListener(new OnImgItemClickListener());
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_content);
        }
    }

    public interface OnImgClickListener {
        /**
         * 图片被点击时回调
         */
        void OnImgClick(NoticeInfo noticeInfo);

    }

    public class OnImgItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With no listener set, a tap does nothing.
            if (onImgClickListener != null) {
                onImgClickListener.OnImgClick(noticeInfo);
            }
        }
    }
}
