/*
 * Shows the image printing menu: each of three entry views opens the album picker through
 * AlbumStarter, passing an Intent for PictureEditForA4Activity, SplicePictureActivity or
 * SplitPictureActivity, and logs an analytics event. Editing and splicing allow up to 9 images,
 * splitting allows 1, and all three allow taking a new photo.
 */
package com.landarix.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landarix.basicres.BaseActivity;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.picture.edit.view.activity.PictureEditForA4Activity;
import com.landarix.picture.splice.view.activity.SplicePictureActivity;
import com.landarix.picture.split.view.SplitPictureActivity;
import com.landarix.umeng.StatisticsUtil;

public class PicturePrintActivity extends BaseActivity {
    private View mVPictureEdit, mVSpliceImage, mVSplitImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null and make setOnClickListener throw.
        setContentView(R.layout.picture_print_activity);
        initToolBar();

        initView();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        setTitle(R.string.Key_PrintImages);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        mVPictureEdit = findViewById(R.id.v_picture_edit);
        mVSpliceImage = findViewById(R.id.v_splice_image);
        mVSplitImage = findViewById(R.id.v_split_image);

        // The Intent is built with the application context and only names the class to open;
        // captureEnable and maxSelect configure the picker before start() is called.
        mVPictureEdit.setOnClickListener(view -> {
            AlbumStarter.forStartNext(this,
                    new Intent(getApplicationContext(), PictureEditForA4Activity.class))
                    .captureEnable(true)
                    .maxSelect(9).start();

            // The event is logged right after start() returns, whether or not the user goes on to
            // pick anything.
            StatisticsUtil.onEvent(this, "ac_imagePrint_PhotoEditing");
        });

        mVSpliceImage.setOnClickListener(view -> {
            AlbumStarter.forStartNext(this,
                    new Intent(getApplicationContext(), SplicePictureActivity.class))
                    .captureEnable(true)
                    .maxSelect(9).start();

            StatisticsUtil.onEvent(this, "ac_imagePrint_Jigsaw");
        });

        mVSplitImage.setOnClickListener(view -> {
            AlbumStarter.forStartNext(this,
                    new Intent(getApplicationContext(), SplitPictureActivity.class))
                    .captureEnable(true)
                    .maxSelect(1).start();

            StatisticsUtil.onEvent(this, "ac_imagePrint_ImageCutting");
        });
    }
}
