/*
 * Camera screen that passes each taken photo to an adjustment screen, then opens the detail screen
 * with the adjusted image and closes itself.
 */
package com.landarix.document;

import android.content.Context;
import android.content.Intent;

import com.zhihu.matisse.camera.CameraActivity;

public class ScanCameraActivity extends CameraActivity {

    private static final int REQUEST_CODE_ADJUSTMENT = 101;

    public static void start(Context context) {
        // Resets the shared static options of the base camera screen, so settings left by other
        // callers do not carry over.
        mClass = null;
        mIsShowLine = false;
        mIsSwitch = false;
        mIsConfirm = false;

        Intent intent = new Intent(context, ScanCameraActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void startNext(boolean isTakePhoto) {
        Intent intent = new Intent(this, DocAdjustmentActivity.class);
        // Passes the captured file path to the adjustment screen under "Photo_Path".
        intent.putExtra("Photo_Path", mPhotoPath);
        startActivityForResult(intent, REQUEST_CODE_ADJUSTMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful adjustment that returns data leads to the detail screen; otherwise the
        // camera stays open.
        if (requestCode == REQUEST_CODE_ADJUSTMENT && resultCode == RESULT_OK && data != null) {
            DocDetailActivity.start(this, data.getStringExtra("path"));
            finish();
        }
    }
}
