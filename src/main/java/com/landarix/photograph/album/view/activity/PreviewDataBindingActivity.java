/*
 * Shows one image full screen from a file path passed in the launch intent, drawn under a
 * transparent status bar with a black navigation bar. Tapping the image closes the page. A guide
 * label appears only when the caller passed the guide flag, and tapping it goes back.
 */
package com.landarix.photograph.album.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.activity.BaseDataBindingActivity;
import com.landarix.photograph.R;
import com.landarix.photograph.databinding.AlbumPreviewActivityBinding;

/**
 * 图片预览
 */
public class PreviewDataBindingActivity extends BaseDataBindingActivity<AlbumPreviewActivityBinding> {


    /**
     * Extra keys shared by both getStartIntent overloads and initArgs.
     */
    private static final String ARGS_PATH = "imagePath";
    private static final String ARGS_SHOW_GUIDE = "ARGS_SHOW_GUIDE";

    private String mImagePath;
    //是否弹出引导页
    private boolean mNeed2ShowGuide = false;

    /**
     * Sets no guide extra, so initArgs falls back to false and the guide label stays hidden.
     */
    public static Intent getStartIntent(Context context, String imagePath) {
        return new Intent(context, PreviewDataBindingActivity.class)
                .putExtra(ARGS_PATH, imagePath);
    }

    public static Intent getStartIntent(Context context, String imagePath, boolean needShowGuide) {
        return new Intent(context, PreviewDataBindingActivity.class)
                .putExtra(ARGS_PATH, imagePath)
                .putExtra(ARGS_SHOW_GUIDE, needShowGuide);
    }

    @Override
    protected void initWindow() {
        ScreenUtil.layoutToStatusBar(this);
        ScreenUtil.changeStatusBarColor(this, Color.TRANSPARENT);
        ScreenUtil.changeNavigationBarColor(this, Color.BLACK);
        ScreenUtil.changeStatusBarIconLight(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_preview_activity;
    }

    @Override
    protected void initArgs(Intent intent) {
        mImagePath = intent.getStringExtra(ARGS_PATH);
        // Read in initArgs so the values are set before onCreate uses them to load the image and
        // show or hide the label.
        mNeed2ShowGuide = intent.getBooleanExtra(ARGS_SHOW_GUIDE, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlideUtil.loadLargeImg(mImagePath, mBinding.ivPreview, false, false);
        mBinding.ivPreview.setOnClickListener(v -> finish());
        // The guide label leaves through the back handling, while a tap on the image calls finish
        // directly.
        mBinding.tvGuide.setOnClickListener(v -> onBackPressed());
        mBinding.tvGuide.setVisibility(mNeed2ShowGuide ? View.VISIBLE : View.GONE);
    }

}
