/*
 * Adapter for question review rows, each holding a subject label, print and review buttons, a
 * review count and a web view for question content. Each holder inflates the row layout, then
 * builds the web view in code and adds it to the row's RelativeLayout root with fixed margins.
 */
package com.landarix.quickstencil.page.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.widget.LollipopFixedWebView;
import com.landarix.quickstencil.R;

import java.util.List;

public class QuesReviewAdapter extends RecyclerView.Adapter<QuesReviewAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_study_item_question_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public interface OnQuestionItemClickListener {

    }

    public void setOnQuestionItemClickListener(OnQuestionItemClickListener onQuestionItemClickListener) {

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvSubject;
        private ImageButton mBtnPrint;
        private WebView mWvContent;
        private Button mBtnReview;
        private LinearLayout mLlReviewTimes;
        private TextView mTvReviewTimes;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvSubject = itemView.findViewById(R.id.tv_subject);
            mBtnPrint = itemView.findViewById(R.id.btn_print);
            mBtnReview = itemView.findViewById(R.id.btn_review);
            mLlReviewTimes = itemView.findViewById(R.id.ll_review_times);
            mTvReviewTimes = itemView.findViewById(R.id.tv_review_times);

            // Created in code from the holder's context instead of being inflated, using the
            // LollipopFixedWebView subclass, with scroll bars hidden and JavaScript on.
            mWvContent = new LollipopFixedWebView(itemView.getContext());
            mWvContent.setHorizontalScrollBarEnabled(false);
            mWvContent.setVerticalScrollBarEnabled(false);
            mWvContent.getSettings().setJavaScriptEnabled(true);
            // Fills the row's width and wraps its content's height; each margin is given in dp and
            // converted to pixels for the current screen by ScreenUtil.dp2px.
            RelativeLayout.LayoutParams lpWv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpWv.leftMargin = ScreenUtil.dp2px(10);
            lpWv.topMargin = ScreenUtil.dp2px(47);
            lpWv.rightMargin = ScreenUtil.dp2px(10);
            lpWv.bottomMargin = ScreenUtil.dp2px(47);
            ((RelativeLayout) itemView).addView(mWvContent, lpWv);
            // Posted so it runs after the first layout pass, when getWidth returns the measured
            // width; it then pins the width from MATCH_PARENT to that pixel value, which takes
            // effect at the next layout since no relayout is requested.
            mWvContent.post(() -> mWvContent.getLayoutParams().width = mWvContent.getWidth());
        }
    }
}
