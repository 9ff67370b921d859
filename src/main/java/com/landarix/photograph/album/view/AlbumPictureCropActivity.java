/*
 * Lets the user crop one image and hands back the saved file's path. The static starters open the
 * album picker and pass the first picked path to PictureCropActivity under "Photo_Path".
 * getSelectedImagePath later reads "key_image_path" from the returned intent. On screen, the image
 * is loaded into the crop view, and confirming crops and saves it off the main thread before
 * finishing with RESULT_OK.
 */
package com.landarix.photograph.album.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.util.Consumer;

import com.bumptech.glide.Glide;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.activity.manager.PictureCropActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.widget.AvatarCropView2;
import com.landarix.photograph.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AlbumPictureCropActivity extends BaseActivity {
  private static final String TAG = "AlbumPictureCrop";
  private TextView mTvConfirm;
  private TextView mTvBack;
  private AvatarCropView2 mAcv;
  LoadingDialog mLoadingDialog;

  public static void start(Activity activity, String path) {
    // Request code 2001 is one of the two codes getSelectedImagePath accepts.
    Intent intent = new Intent(activity, PictureCropActivity.class).putExtra("Photo_Path", path);
    activity.startActivityForResult(intent, 2001);
  }

  public static void start(Activity activity, String path, int request) {
    Intent intent = new Intent(activity, PictureCropActivity.class).putExtra("Photo_Path", path);
    activity.startActivityForResult(intent, request);
  }

  /**
   * Registers an activity-result launcher, so it must be called before the activity reaches
   * STARTED, e.g. in onCreate. A null or empty selection starts nothing.
   */
  public static AlbumStarter forSelectAndCropResult(ComponentActivity activity) {
    return AlbumStarter.forResult(activity,
        paths -> { if (paths != null && !paths.isEmpty()) start(activity, paths.get(0)); })
        .maxSelect(1).captureEnable(false);
  }

  /**
   * Allows up to max picks, but the callback forwards only the first path to the crop screen.
   */
  public static AlbumStarter forSelectAndCropResultMultiple(ComponentActivity activity, int max) {
    return AlbumStarter.forResult(activity,
        paths -> { if (paths != null && !paths.isEmpty()) start(activity, paths.get(0)); })
        .maxSelect(max).captureEnable(false);
  }

  public static AlbumStarter forSelectAndCropResult(ComponentActivity activity, int request) {
    return AlbumStarter.forResult(activity,
        paths -> { if (paths != null && !paths.isEmpty()) start(activity, paths.get(0), request); })
        .maxSelect(1).captureEnable(false);
  }

  public static void getSelectedImagePath(int requestCode, Intent intent, Consumer<String> callback) {
    // Other request codes are ignored. A null intent throws inside the try and is only logged, and
    // an empty path never reaches the callback.
    if (requestCode == 2001 || requestCode == 2002) {
      try {
        String pathList = intent.getStringExtra("key_image_path");
        if (pathList != null && !pathList.isEmpty()) {
          callback.accept(pathList);
        }
      } catch (Exception e) {
        Log.e(TAG, "onActivityResult: " + e.getLocalizedMessage(), e);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    int sysUiFlag = getWindow().getDecorView().getWindowSystemUiVisibility();
    // Adds the stable-layout flag to the current flags instead of replacing them.
    window.getDecorView().setSystemUiVisibility(sysUiFlag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setStatusBarColor(Color.TRANSPARENT);
    window.setNavigationBarColor(getResources().getColor(R.color.theme_bar_bg_reverse));
    // The layout must be set before initView looks up views, and initView must run before the
    // listeners and initArgs use those views.
    setContentView(R.layout.activity_picture_crop);
    initView();
    initListeners();
    initArgs(getIntent());
  }

  private void initListeners() {
    mTvBack.setOnClickListener(v -> onBackPressed());
    mTvConfirm.setOnClickListener(v -> {
      // A new dialog is built on each tap, and this field keeps the latest one for onDestroy to
      // dismiss.
      mLoadingDialog = new LoadingDialog(this);
      if (!isFinishing() && !mLoadingDialog.isShowing()) {
        mLoadingDialog.show();
      }
      // Cropping and writing the file run on an io thread. The path named by the same timestamp is
      // then handled back on the main thread.
      Observable.fromCallable(() -> {
        Bitmap cut = mAcv.getCroppedImage();
        long timestamp = System.currentTimeMillis();
        if (FileManager.saveTempFile(timestamp, cut)) {
          return FileManager.getTempPicPath(timestamp);
        }
        return null;
      })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(path -> {
            // Drops the result once the activity is finishing, so no result or toast is set on a
            // closing screen.
            if (isFinishing()) return;
            if (path != null) {
              requestUpdateAvatar(path);
            } else {
              Log.e(TAG, "onConfirm saveTempFile() fail");
              ToastUtil.toastCenter(com.landarix.basicres.R.string.save_failed);
              mLoadingDialog.dismiss();
            }
          });
    });
  }

  private void initView() {
    mAcv = findViewById(com.landarix.basicres.R.id.acv);
    mTvBack = findViewById(com.landarix.basicres.R.id.tv_back);
    mTvConfirm = findViewById(com.landarix.basicres.R.id.tv_confirm);
  }

  protected void initArgs(Intent extras) {
    String path = extras.getStringExtra("Photo_Path");
    // Reads the path put in by start and decodes it as a bitmap into the crop view.
    Glide.with(this).asBitmap().load(path).into(mAcv);
  }

  private void requestUpdateAvatar(String imagePath) {
    // The result is set only when the saved file exists; otherwise a toast shows and the screen
    // stays open.
    if (new File(imagePath).exists()) {
      Intent intent = new Intent();
      intent.putExtra("key_image_path", imagePath);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      ToastUtil.toastCenter(com.landarix.basicres.R.string.save_failed);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing a still-showing dialog here avoids leaking its window after the activity is gone.
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }
}
