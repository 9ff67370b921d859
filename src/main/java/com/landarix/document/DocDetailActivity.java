/*
 * Shows one document photo and lets the user save, print, adjust, text-recognize or send it to the
 * note editor. initData picks one of two modes. With a nonzero document id, the photo is
 * downloaded from the PhotoFile URL into a temp file. Otherwise the passed path or URL is used
 * directly and marked unsaved. mPhotoPath is the state every action needs: each click handler
 * first calls checkPhotoPath, which starts a download and drops the click while the path is empty.
 * mNeedSaved tracks unsaved changes; new photos and adjustment results set it, and a successful
 * upload clears it.
 */
package com.landarix.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.document.api.DocumentApi;
import com.landarix.document.api.dto.PhotoFile;
import com.landarix.document.api.response.UpdateFileResponse;
import com.landarix.document.databinding.ActivityDocDetailBinding;
import com.landarix.ocr.OCR;
import com.landarix.print.PhotoPrintActivity;

import java.io.File;
import java.util.Collections;

public class DocDetailActivity extends BaseActivity {
    private static final String TAG = "DocumentDetailActivity";

    private static final String BUNDLE_KEY_DOCUMENT_ID = "documentId";
    private static final String BUNDLE_KEY_PHOTO_FILE = "photoFile";

    private static final int REQUEST_CODE_ADJUSTMENT = 101;

    private DocumentApi mDocumentApi;
    private ActivityDocDetailBinding mBinding;

    private ImageButton mBtnSave;
    private ImageButton mBtnPrint;

    // 从文档打开时，根据mPhotoFile下载图片，本地路径保存在mPhotoPath
    private PhotoFile mPhotoFile;
    /**
     * Stays null for a photo not yet stored; save then uploads with a null id and adopts the id
     * the server returns.
     */
    private Long mDocumentId;
    private String mPhotoPath;

    /**
     * Gates both the upload in save and the discard prompt in onBackPressed.
     */
    private boolean mNeedSaved = false;

    /**
     * Opens a new, unstored photo: no document id extra is sent, so initData reads the default 0
     * and takes the path branch.
     */
    public static void start(Context context, String pathOrUrl) {
        context.startActivity(new Intent(context, DocDetailActivity.class)
                .putExtra("Photo_Path", pathOrUrl)
        );
    }

    /**
     * A documentId of 0 lands in the path branch, finds no Photo_Path extra and finishes the
     * activity.
     */
    public static void start(Context context, long documentId, PhotoFile photoFile) {
        context.startActivity(new Intent(context, DocDetailActivity.class)
                .putExtra(BUNDLE_KEY_DOCUMENT_ID, documentId)
                .putExtra(BUNDLE_KEY_PHOTO_FILE, photoFile)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDocumentApi = new DocumentApi();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_doc_detail);
        // initToolBar must run before initEvent, because it creates mBtnSave and mBtnPrint, which
        // initEvent then dereferences to attach listeners.
        initToolBar();
        initEvent();
        initData();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setTitle(R.string.image_text_edit);
        int padding = (int) (getResources().getDimension(R.dimen.common_touch_area_padding));

        mBtnSave = new ImageButton(this);
        mBtnSave.setPadding(padding, padding, padding, padding);
        mBtnSave.setImageResource(R.mipmap.theme_icon_save);
        addRightIcon(mBtnSave);

        mBtnPrint = new ImageButton(this);
        mBtnPrint.setPadding(padding, padding, padding, padding);
        mBtnPrint.setImageResource(R.mipmap.theme_icon_print);
        addRightIcon(mBtnPrint);
    }

    private void initEvent() {
        mBtnSave.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            // A false result has already started a download, so this tap is dropped and the user
            // must tap again once the photo arrives.
            if (!checkPhotoPath()) {
                return;
            }
            save();
        });

        mBtnPrint.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (!checkPhotoPath()) {
                return;
            }
            startActivity(new Intent(this, PhotoPrintActivity.class)
                    .putExtra("EVENT_NAME", "ac_graphicAssistant_homePrintComplete")
                    .putExtra("Photo_Path", mPhotoPath)
            );
        });

        mBinding.tvAdjustment.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (!checkPhotoPath()) {
                return;
            }
            Intent intent = new Intent(this, DocAdjustmentActivity.class);
            intent.putExtra("Photo_Path", mPhotoPath);
            // The adjusted image comes back through onActivityResult under
            // REQUEST_CODE_ADJUSTMENT.
            startActivityForResult(intent, REQUEST_CODE_ADJUSTMENT);
        });

        mBinding.tvRecognition.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (!checkPhotoPath()) {
                return;
            }
            recognition();
        });
        mBinding.tvAddToScrip.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (!checkPhotoPath()) {
                return;
            }
            ARouter.getInstance().build("/Editor/note")
                    .withString("noteImgPath", mPhotoPath)
                    .navigation();
        });
    }

    private void initData() {
        // getLongExtra returns 0 when the extra is absent, so 0 doubles as the "new photo" marker.
        mDocumentId = getIntent().getLongExtra(BUNDLE_KEY_DOCUMENT_ID, 0);
        if (mDocumentId != 0) {
            mPhotoFile = getIntent().getParcelableExtra(BUNDLE_KEY_PHOTO_FILE);
            downloadPhoto();
        } else {
            mNeedSaved = true;
            String pathOrUrl = getIntent().getStringExtra("Photo_Path");
            if (TextUtils.isEmpty(pathOrUrl)) {
                Log.e(TAG, "pathOrUrl is null");
                finish();
                return;
            }

            // Resetting the 0 to null makes save send no document id and lets onSuccess fill it
            // in.
            mDocumentId = null;
            // An empty PhotoFile gives save and onBackPressed a non-null object to call getId and
            // getUrl on.
            mPhotoFile = new PhotoFile();
            mPhotoPath = pathOrUrl;
            GlideUtil.loadRoundedCorners(pathOrUrl, mBinding.iv, 4, false);
        }
    }

    // 判断图像是否在本地，如果不在则下载
    private boolean checkPhotoPath() {
        // An empty path means the download is still pending or failed, so another download is
        // started instead of acting on it.
        if (TextUtils.isEmpty(mPhotoPath)) {
            downloadPhoto();
            return false;
        }

        return true;
    }

    private void downloadPhoto() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // The target file path comes from the current time in milliseconds, so a repeated download
        // gets a new target.
        GlideUtil.download(mPhotoFile.getUrl(),
                new File(FileManager.getTempPicPath(System.currentTimeMillis())),
                new GlideUtil.DownloadStateChangeListener() {
                    @Override
                    public void onComplete(String filePath) {
                        mPhotoPath = filePath;
                        GlideUtil.loadRoundedCorners(
                                mPhotoPath,
                                mBinding.iv,
                                4,
                                false
                        );
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onException(Throwable error) {
                        // mPhotoPath stays empty here, so the next button tap retries the download
                        // through checkPhotoPath.
                        ToastUtil.toastCenter(R.string.network_error);
                        loadingDialog.dismiss();
                    }
                });
    }

    private void save() {
        // With nothing changed, success is reported without any upload.
        if (!mNeedSaved) {
            ToastUtil.toastResult(true, R.string.save_success);
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        mDocumentApi.uploadFile(mDocumentId, mPhotoFile.getId(), Collections.singletonList(mPhotoPath), new ApiCallback<UpdateFileResponse>() {
            @Override
            public void onSuccess(UpdateFileResponse data) {
                // Only the first save adopts the server id. The returned file replaces mPhotoFile,
                // so its id goes into the next upload.
                if (mDocumentId == null)
                    mDocumentId = data.getDocumentId();
                if (data.getFileList() != null && data.getFileList().size() > 0)
                    mPhotoFile = data.getFileList().get(0);

                ToastUtil.toastResult(true, R.string.save_success);
                mNeedSaved = false;
                // Sets DocumentActivity's static needRefresh flag after a successful save.
                DocumentActivity.needRefresh = true;
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                ToastUtil.toastResult(false, R.string.save_failed);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // onFinish runs for both outcomes, so the dialog closes whether the upload
                // succeeded or failed.
                loadingDialog.dismiss();
            }
        });
    }

    private void recognition() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        OCR.recognition(this, mPhotoPath, new OCR.OnResultCallBack() {
            @Override
            public void onSuccess(String text) {
                DocOcrResultActivity.start(DocDetailActivity.this, text, mPhotoPath);
            }

            @Override
            public void onFail() {
                ToastUtil.toastCenter(R.string.recognition_fail);
            }

            @Override
            public void onError(Exception e) {
                // Unlike onFail, this posts its toast to the UI thread with runOnUiThread.
                runOnUiThread(() -> ToastUtil.toastCenter(R.string.network_error));
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data replaces the photo; a cancelled adjustment leaves the
        // path and the save flag untouched.
        if (requestCode == REQUEST_CODE_ADJUSTMENT && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String filePath = data.getStringExtra("path");
                mPhotoPath = filePath;
                GlideUtil.load(mPhotoPath, mBinding.iv);
                // The adjusted file exists only locally, so it is marked unsaved.
                mNeedSaved = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only when there are unsaved changes and mPhotoFile has a URL.
        // Confirming finishes without saving; cancelling stays on the screen.
        if (mNeedSaved && mPhotoFile.getUrl() != null) {
            new ConfirmDialog(this)
                    .setMessage(R.string.not_saved_remind)
                    .setNegative(R.string.Key_Cancel)
                    .setPositive(R.string.Key_Confirm)
                    .setOnBtnClickListener(dialog -> finish())
                    .show();
        } else {
            super.onBackPressed();
        }
    }
}
