/*
 * Shows one notice list in which entries with no issue id act as divider rows and all others are
 * body rows naming the user behind a notice. The noticeType given to the constructor picks one
 * action text for every body row. A body row loads the user's avatar and, unless issueStatus is 0,
 * a nested horizontal image list backed by NoticeImgListAdapter. Tapping such a row or one of its
 * images opens the post detail, and tapping the avatar opens that user's info page.
 */
package com.landarix.graphic.mine.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.graphic.R;
import com.landarix.graphic.mine.view.activity.GraphicMineInfoActivity;
import com.landarix.graphic.model.api.dto.NoticeInfo;
import com.landarix.graphic.square.view.activity.GraphicDetailActivity;
import com.landarix.graphic.util.GraphicTimeUtil;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter {
    public static final int TYPE_ITEM = 0;// 通知页面的样式
    public static final int TYPE_DIVIDER = 1;// 其中的分隔条

    /**
     * The constructor replaces this empty list with the caller's list by reference, so that list
     * must not be null. Changes the caller makes to it appear after a notify call.
     */
    private ArrayList<NoticeInfo> dataList = new ArrayList<>(); // 某个通知的集合
    /**
     * In bindBody, 4 picks the liked text, 5 the collected text and 6 the printed text. Any other
     * value also gets the printed text.
     */
    private int noticeType; // 通知类型

    public NoticeAdapter(ArrayList<NoticeInfo> noticeInfoList, int noticeType) {
        this.dataList = noticeInfoList;
        this.noticeType = noticeType;
    }

    @Override
    public int getItemViewType(int position) {
        // A null issueId marks a divider, so the list must not hold null entries. For example, an
        // entry with issueId set becomes a body row.
        if (dataList.get(position).issueId == null) {
            return TYPE_DIVIDER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are wrapped in the same ViewHolder class, and only body rows read its
        // fields.
        if (viewType == TYPE_DIVIDER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.graphic_mine_notice_page_divider_recycler_item, parent, false);
            return new ViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.graphic_mine_notice_page_recycler_item, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Divider rows need no data, so bindDivider leaves them as inflated.
        if (getItemViewType(position) == TYPE_ITEM) {
            bindBody(holder, position);
        } else {
            bindDivider(holder, position);
        }
    }

    private void bindBody(RecyclerView.ViewHolder holder, final int dataPosition) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final NoticeInfo noticeInfo = dataList.get(dataPosition);

        //设置content的文案
        switch (noticeType) {
            case 4:
                viewHolder.tvContent.setText(viewHolder.itemView.getContext().getString(R.string.graphic_mine_notice_liked));
                break;
            case 5:
                viewHolder.tvContent.setText(viewHolder.itemView.getContext().getString(R.string.graphic_mine_notice_collected));
                break;
            case 6:
            default:
                viewHolder.tvContent.setText(viewHolder.itemView.getContext().getString(R.string.graphic_mine_notice_printed));
        }

        //将所用到的数据绑定到指定的控件
        viewHolder.tvUserName.setText(noticeInfo.userName);
        viewHolder.tvTime.setText(GraphicTimeUtil.getGraphicTime(noticeInfo.createTime));
        // The avatar is center cropped and then rounded with a 25dp radius converted to pixels,
        // and the placeholder shows while the image loads.
        Glide.with(viewHolder.itemView.getContext())
                .load(noticeInfo.userPhoto)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.basic_personal_icon_avatar_sen)
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(ScreenUtil.dp2px(25))))
                .into(viewHolder.ivHeadIcon);

        //点击事件
        if (noticeInfo.issueStatus == 0) {
            // With issueStatus 0 the row click is cleared, because a recycled holder may still
            // carry a listener from an earlier row. The images are hidden and the delete tip is
            // shown in their place.
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.rvImgs.setVisibility(View.GONE);
            viewHolder.tvDeleteTip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.setOnClickListener(new OnNoticeItemClickListener(noticeInfo));
            viewHolder.tvDeleteTip.setVisibility(View.GONE);
            viewHolder.rvImgs.setVisibility(View.VISIBLE);

            // A new layout manager and a new adapter are made on every bind. The override stops
            // the nested list from scrolling sideways, so it shows only the images that fit the
            // row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(viewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    // 让RecyclerView不能左右滑动
                    return false;
                }
            };
            viewHolder.rvImgs.setLayoutManager(linearLayoutManager);
            NoticeImgListAdapter adapter = new NoticeImgListAdapter(noticeInfo);
            viewHolder.rvImgs.setAdapter(adapter);
            // An image tap opens the same detail screen as a row tap, for the notice the nested
            // adapter passes back, with request code 100.
            adapter.setOnImgClickListener(noticeInfo1 ->
                    GraphicDetailActivity.startForResult((Activity) viewHolder.itemView.getContext(), noticeInfo1.issueId, 100)

            );
        }

        //头像点击事件
        viewHolder.ivHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GraphicMineInfoActivity.startGraphicMineInfoActivity(view.getContext(), noticeInfo.userId);
            }
        });
    }

    private void bindDivider(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Divider entries are counted too, because they take up their own rows.
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHeadIcon;
        public TextView tvUserName;
        public TextView tvTime;
        public TextView tvContent;
        public RecyclerView rvImgs;
        public TextView tvDeleteTip;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeadIcon = itemView.findViewById(R.id.iv_head_icon);
            tvUserName = itemView.findViewById(R.id.tv_notice_user_name);
            tvTime = itemView.findViewById(R.id.tv_notice_time);
            tvContent = itemView.findViewById(R.id.tv_notice_content);
            rvImgs = itemView.findViewById(R.id.rv_imgs);
            tvDeleteTip = itemView.findViewById(R.id.tv_delete_tip);
        }
    }

    /**
     * Keeps the notice so each row opens the post it was bound with. The view's context must be an
     * Activity for the cast in onClick.
     */
    public class OnNoticeItemClickListener implements View.OnClickListener {
        NoticeInfo noticeInfo;

        public OnNoticeItemClickListener(NoticeInfo noticeInfo) {
            this.noticeInfo = noticeInfo;
        }

        @Override
        public void onClick(View view) {
            GraphicDetailActivity.startForResult((Activity) view.getContext(), noticeInfo.issueId, 100);

        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDivider;

        public DividerViewHolder(View itemView) {
            super(itemView);
            tvDivider = itemView.findViewById(R.id.tv_notice_divider);
        }
    }
}
