/*
 * Camera screen for photographing documents, built on the camera base class. Each static start
 * method sets the base class's shared static fields before launching, because the Intent carries
 * no extras. During setup it moves the grid-line hint to the top of the screen and prepares a
 * history button that opens SmartCropEditHistoryActivity but stays hidden. It also supplies a
 * rotation listener that turns the album, switch, flash, hint and history views to follow the
 * device.
 */
package com.landarix.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.basiclib.util.ScreenUtil;
import com.zhihu.matisse.camera.CameraActivity;

public class A4PhotographScanActivity extends CameraActivity {

    protected TextView mIvOcrSearchHistory;

    /**
     * Uses the same field values as the overload below, but starts the activity without asking for
     * a result, so the caller gets nothing back.
     */
    public static void start(Context context, Class clazz) {
        mClass = clazz;
        mIsShowLine = true;
        mIsSwitch = false;
        mIsConfirm = false;
        context.startActivity(new Intent(context, A4PhotographScanActivity.class));
    }

    /**
     * The requestCode comes back to the caller's onActivityResult when this activity finishes.
     */
    public static void start(Activity activity, Class clazz, int requestCode) {
        mClass = clazz;
        mIsShowLine = true;
        mIsSwitch = false;
        mIsConfirm = false;
        activity.startActivityForResult(new Intent(activity, A4PhotographScanActivity.class), requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEvent() {
        // Runs first so that mIvOcrSearchHistory is assigned here; a rotation listener built
        // before this point would receive null for the history view.
        changeShowLayoutPosition();
        super.initEvent();
        mBinding.btnHis.setOnClickListener(v -> {
            startActivity(new Intent(this, SmartCropEditHistoryActivity.class));
        });
    }

    /**
     * 改变界面部分布局
     */
    private void changeShowLayoutPosition() {
        float topHeight = this.getResources().getDimension(R.dimen.common_touch_area_padding);
        // Replaces the hint text, then pins the hint to the top of the parent with all margins set
        // to zero.
        mBinding.tvGridLineHint.setText(getString(R.string.Key_PhotoTips));
        ConstraintLayout.LayoutParams tvLineLayoutParams = (ConstraintLayout.LayoutParams) mBinding.tvGridLineHint.getLayoutParams();
        tvLineLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        tvLineLayoutParams.setMargins(0, 0, 0, 0);
        mBinding.tvGridLineHint.setLayoutParams(tvLineLayoutParams);

        // Keeps a reference to the history button so it can be handed to the rotation listener;
        // because the button is hidden, its click listener from initEvent cannot fire until it is
        // made visible.
        mIvOcrSearchHistory = mBinding.btnHis;
        mIvOcrSearchHistory.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ocr_search_icon_history, 0, 0);
        //隐藏历史记录按钮
        mIvOcrSearchHistory.setVisibility(View.GONE);
        mIvOcrSearchHistory.setText(R.string.historical_records);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = mBinding.btnClose.getId();
        layoutParams.bottomToBottom = mBinding.btnClose.getId();
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightMargin = ScreenUtil.dp2px(15f);
    }

    @Override
    protected RotateSensor getDefaultOrientationListener() {
        return new OcrSearchRotation(this, mBinding.btnPhotoAlbum, mBinding.btnSwitch, mBinding.cbFlashLamp, mBinding.tvGridLineHint, mIvOcrSearchHistory);
    }

    private class OcrSearchRotation extends CameraActivity.RotateSensor {

        public OcrSearchRotation(Context context, View... rotatedViews) {
            super(context, rotatedViews);
        }

        @Override
        protected void checkBundray(int degrees) {
            // Animates only when the angle actually changes: degrees 90 with curDegrees 0 starts
            // the animation and stores 90, while a repeated 90 does nothing.
            if (curDegrees != degrees) {
                valueRotateAnim(degrees);
                curDegrees = degrees;
            }

        }
    }
}
