/*
 * Shows daily English entries, each row with a date, an English sentence, a Chinese sentence and a
 * print button that hands the row's entry to a registered listener. The adapter keeps the caller's
 * list by reference and reads it on every call, so the caller must notify RecyclerView of changes.
 * Every row is built as an ItemHolder, and each holder remembers its bound entry so a click
 * reports what it currently shows.
 */
package com.landarix.quickstencil.page.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.quickstencil.R;
import com.landarix.quickstencil.api.dto.Study;

import java.util.List;

public class DailyEnglishAdapter extends RecyclerView.Adapter {

    private final List<Study.English> mEnglishList;
    private OnPrintClickListener mOnPrintClickListener;

    public DailyEnglishAdapter(List<Study.English> englishList) {
        this.mEnglishList = englishList;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Position 1 reports view type 1, and every other position gets the base type 0, so
        // RecyclerView pools the second row apart from the rest.
        if (position == 1) {
            type = 1;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder itemHolder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_study_item_daily_english, parent, false));
        // The listener field is read at click time, so a listener set after rows exist still
        // receives clicks; with none set a click does nothing.
        itemHolder.mBtnPrint.setOnClickListener(view -> {
            if (mOnPrintClickListener != null) {
                mOnPrintClickListener.onPrintClick(itemHolder.english);
            }
        });
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = position;
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Position maps straight to list index, so getItemCount and the list must agree or get
            // throws.
            Study.English english = mEnglishList.get(index);
            itemHolder.mTvDate.setText(english.date);
            itemHolder.mTvEnglish.setText(english.englishSentence);
            itemHolder.mTvChinese.setText(english.chineseSentence);
            // Stored so the print click, wired once at creation, reports the entry this recycled
            // holder shows now rather than the first one bound.
            itemHolder.english = english;
        }
    }

    @Override
    public int getItemCount() {
        return mEnglishList.size();
    }

    public static class LineHolder extends RecyclerView.ViewHolder {

        public LineHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnPrintClickListener {
        void onPrintClick(Study.English english);
    }

    public void setOnPrintClickListener(OnPrintClickListener onPrintClickListener) {
        this.mOnPrintClickListener = onPrintClickListener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        private Study.English english;

        private TextView mTvDate;
        private ImageButton mBtnPrint;
        private TextView mTvEnglish;
        private TextView mTvChinese;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            mTvDate = itemView.findViewById(R.id.tv_date);
            mBtnPrint = itemView.findViewById(R.id.btn_print);
            mTvEnglish = itemView.findViewById(R.id.tv_english);
            mTvChinese = itemView.findViewById(R.id.tv_chinese);
        }
    }


}
