/*
 * Lets the user pick one or more images from the device albums, or shoot a new one, and then
 * either returns the chosen paths as the activity result or passes them to a follow-up intent from
 * the caller. Launch extras are copied into AlbumViewModel, which holds the album list, the
 * current album and the selected paths. The activity only shows that state through ImageAdapter,
 * SelectedAdapter and an album popup. Albums load in onStart once the read-images permission is
 * granted. While a SharedPreferences flag stays unset, a zoom guide runs and then a select guide,
 * and the select guide turns the flag off.
 */
package com.landarix.photograph.album.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import com.app.hubert.guide.core.Controller;
import com.landarix.basiclib.guide.GuideBuilder;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.activity.BaseDataBindingActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.widget.bubble.BubbleHintPopupWindow;
import com.landarix.basicres.widget.toolbar.ThemeToolbar;
import com.landarix.photograph.R;
import com.landarix.photograph.album.view.adapter.ImageAdapter;
import com.landarix.photograph.album.view.adapter.SelectedAdapter;
import com.landarix.photograph.album.view.widget.AlbumPopupWindow;
import com.landarix.photograph.album.vm.AlbumViewModel;
import com.landarix.photograph.camera.view.activity.DefaultCameraDataBindingActivity;
import com.landarix.photograph.databinding.AlbumActivityBinding;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.helper.PermissionHelper;
import com.landarix.yxslib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 *     desc   : 相册页面
 * </pre>
 */
public class AlbumActivity extends BaseDataBindingActivity<AlbumActivityBinding> {


    /**
     * Created in initViewModel; initArgs writes launch values into it, so it must exist before
     * initArgs runs.
     */
    private AlbumViewModel mViewModel;
    /**
     * Optional follow-up screen read from the nexIntent extra; when it is null, onFinish hands the
     * selection back through setResult instead.
     */
    private Intent mNextIntent;
    /**
     * Takes the save path for the camera screen and yields the captured picture path, or null;
     * results go to onCameraResult.
     */
    private ActivityResultLauncher<String> mCameraLauncher;
    /**
     * Built in onCreate for READ_MEDIA_IMAGES on API 33 and later, or READ_EXTERNAL_STORAGE below
     * that.
     */
    private PermissionHelper mPermissionHelper;
    private ConfirmDialog mDialogSetting;
    private SharedPreferences mSharedPreferences;
    //引导所指向的图片位置
    private int mGuideItemIndex = 1;
    /**
     * Kept so that each highlight's click handler can remove its own overlay.
     */
    private Controller mZoomGuideController;
    private Controller mSelectGuideController;
    /**
     * Bubble hints shown next to the guide highlights; a non-null mZoomPopupWindow also stops
     * showZoomGuide from running twice in one instance.
     */
    private BubbleHintPopupWindow mZoomPopupWindow;
    private BubbleHintPopupWindow mSelectingPopupWindow;

    @Override
    protected void registerResult() {
        mCameraLauncher = registerForActivityResult(new CameraContract(), this::onCameraResult);
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        mViewModel = createViewModel(AlbumViewModel.class);
    }

    @Override
    protected void initArgs(Intent intent) {
        mViewModel.mCaptureEnable = intent.getBooleanExtra("captureEnable", false);
        int maxSelectCount = intent.getIntExtra("maxSelectCount", 1);
        // Values below 1 are clamped, so a missing, zero or negative extra gives single selection,
        // where the first pick finishes the page.
        if (maxSelectCount < 1) {
            maxSelectCount = 1;
        }
        mViewModel.mMaxSelectCount = maxSelectCount;
        // Preselected paths are only applied in multi-select mode; in single mode the extra is
        // ignored.
        if (maxSelectCount > 1) {
            ArrayList<String> selectedList = intent.getStringArrayListExtra("selectedList");
            if (selectedList != null) {
                mViewModel.defaultSelect(selectedList);
            }
        }
        mNextIntent = intent.getParcelableExtra("nexIntent");
    }

    @Override
    protected void initWindow() {
        ScreenUtil.setSystemBarColor(this, getResources().getColor(R.color.colorPage));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        ScreenUtil.setStatusBarIconDark(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPermissionHelper = new PermissionHelper(this, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            mPermissionHelper = new PermissionHelper(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        initView();
        initEvent();
        initObserve();
        // The guide targets position 1 when capture is enabled, skipping the leading camera tile,
        // and position 0 otherwise; preferences are ready here, before onStart's loadAlbum reads
        // the guide flag.
        mGuideItemIndex = mViewModel.mCaptureEnable ? 1 : 0;
        // 获取 SharedPreferences 实例
        mSharedPreferences = getSharedPreferences("Guide", Context.MODE_PRIVATE);
    }

    /**
     * 显示缩放引导
     */
    private void showZoomGuide() {
        // Once the popup exists, later calls do nothing, so repeated album loads never stack a
        // second guide.
        if (mZoomPopupWindow != null) {
            return;
        }
        mZoomPopupWindow = new BubbleHintPopupWindow(this, R.string.Key_PhotoDelectionGuide1);
        mZoomPopupWindow.setBlackMode();
        if (mZoomPopupWindow.isShowing()) {
            return;
        }
        // The 500 ms delay lets the RecyclerView lay out the target row; if that row or its zoom
        // icon is not bound yet, the lookup gives null and no guide shows.
        mBinding.rvAlbumImg.postDelayed(() -> {
            // 延时等待列表条目布局完成后再定位
            View itemView = mBinding.rvAlbumImg.getLayoutManager().findViewByPosition(mGuideItemIndex);
            if (itemView == null) {
                return;
            }
            View itemZoom = itemView.findViewById(R.id.iv_album_zoom);
            if (itemZoom == null) {
                return;
            }
            // Highlights the zoom icon of the target tile; tapping it opens the preview of image 0
            // with the preview's guide label on, then queues the select guide.
            mZoomGuideController = new GuideBuilder(this, "GUIDE_SELECT_IMG")
                    .setNeedToDrawBorder(false)
                    .setHighLightRound(ScreenUtil.dp2px(42))
                    .setRelativePadding(0)
                    .addGuidePage(R.layout.guide_album_page, 0)
                    .addHighLight(itemZoom, R.layout.guide_album_zoom, Gravity.BOTTOM, -ScreenUtil.dp2px(4), it -> {
                        //移除首次指引
                        if (mZoomGuideController != null) {
                            mZoomGuideController.remove();
                        }
                        mZoomPopupWindow.dismiss();
                        startActivity(PreviewDataBindingActivity.getStartIntent(this, mViewModel.getCurrentAlbumImagePath(0), true));
                        // 接着进行选中引导
                        showSelectGuide();
                    })
                    .build();
            mZoomGuideController.show();
            mZoomPopupWindow.showAsDrop(itemZoom, Gravity.BOTTOM, 0, 10, 0);
        }, 500);
    }

    /**
     * 显示单击选择引导
     */
    private void showSelectGuide() {
        if (mViewModel.mMaxSelectCount > 0) {
            // Runs after a 1000 ms delay and looks the row up only then, so a row that has
            // scrolled away gets no select guide.
            mBinding.rvAlbumImg.postDelayed(() -> {
                mSelectingPopupWindow = new BubbleHintPopupWindow(this, R.string.Key_PhotoDelectionGuide3);
                mSelectingPopupWindow.setBlackMode();
                View item = mBinding.rvAlbumImg.getLayoutManager().findViewByPosition(mGuideItemIndex);
                if (item == null) {
                    return;
                }
                mSelectingPopupWindow.showAsDrop(item, Gravity.BOTTOM, 60, 10, -200);
                int itemHeight = item.getHeight();
                // For example, a 300 px row and a 250 px maxHeight give -300 + (50 / 2) = -275,
                // moving the guide layout up from the row's bottom edge.
                int maxHeight = ScreenUtil.dp2px(100);
                // 引导布局相对条目的垂直偏移，使其居中于条目
                int deltaHeight = -itemHeight + ((itemHeight - maxHeight) / 2);
                mSelectGuideController = new GuideBuilder(this, "GUIDE_SELECT_IMG")
                        .setNeedToDrawBorder(false)
                        .setHighLightRound(0)
                        .addGuidePage(R.layout.guide_album_page, 0)
                        .addHighLightOverrideRelativePadding(item, R.layout.guide_album_select_img, Gravity.BOTTOM, deltaHeight, it -> {
                            // Tapping does what a real tap on image 0 does, then stores false, so
                            // loadAlbum never starts either guide again.
                            if (mSelectGuideController != null) {
                                mSelectGuideController.remove();
                            }
                            mSelectingPopupWindow.dismiss();
                            mViewModel.selectImage(0);
                            onSelectedImage();
                            //写入SharedPreferences关闭引导
                            mSharedPreferences.edit().putBoolean("GUIDE_SELECT_IMG", false).apply();
                        })
                        .build();
                mSelectGuideController.show();
            }, 1000);
        }
    }

    private ThemeToolbar mToolbar;
    private LinearLayout mLlAlbumTitle;
    private TextView mTvAlbumName;
    private ImageView mIvAlbumIndicator;
    private ImageAdapter mImageAdapter;
    private SelectedAdapter mSelectedAdapter;

    private void initView() {
        // 加载Toolbar
        mToolbar = findViewById(R.id.toolbar);
        mLlAlbumTitle = findViewById(R.id.ll_album_title);
        mTvAlbumName = findViewById(R.id.tv_album_name);
        mIvAlbumIndicator = findViewById(R.id.iv_album_indicator);
        // 初始化Recyclerview
        mImageAdapter = new ImageAdapter();
        mBinding.rvAlbumImg.setAdapter(mImageAdapter);
        // 初始化多选相关内容
        if (mViewModel.mMaxSelectCount > 1) {
            // Multi-select shows the limit and binds the bottom panel to the view model's selected
            // list; single-select hides the panel and leaves mSelectedAdapter null, so later code
            // touches it only when the limit is above 1.
            mBinding.tvMessage.setText(getString(R.string.Key_PhotoSelection, mViewModel.mMaxSelectCount));
            mSelectedAdapter = new SelectedAdapter(mViewModel.mSelectedList);
            mBinding.rvSelected.setAdapter(mSelectedAdapter);
        } else {
            mBinding.clSelectedPanel.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // The album title toggles the album popup open and closed.
        mLlAlbumTitle.setOnClickListener(v -> {
            if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                mAlbumPopupWindow.dismiss();
            } else {
                showAlbumPopupWindow();
            }
        });
        mImageAdapter.setOnClickListener(new ImageAdapter.OnClickListener() {
            @Override
            public void onCameraClick() {
                // Capture and selection are both refused with a toast once the view model reports
                // the selection full; the camera gets the view model's capture path as its save
                // location.
                if (mViewModel.isSelectedFull()) {
                    ToastUtil.toastCenter(getString(R.string.Key_PhotoRestrictionTips, 9));
                } else {
                    mCameraLauncher.launch(mViewModel.getCaptureAlbumPath());
                }
            }

            @Override
            public void onImageClick(int position) {
                if (mViewModel.isSelectedFull()) {
                    ToastUtil.toastCenter(getString(R.string.Key_PhotoRestrictionTips, 9));
                } else {
                    // In single mode, onSelectedImage finishes right after this pick.
                    mViewModel.selectImage(position);
                    onSelectedImage();
                }
            }

            @Override
            public void onImageZoomClick(int position) {
                // Zoom only previews the image, so it is allowed even when the selection is full.
                String imgPath = mViewModel.getCurrentAlbumImagePath(position);
                startActivity(PreviewDataBindingActivity.getStartIntent(AlbumActivity.this, imgPath));
            }
        });
        if (mViewModel.mMaxSelectCount > 1) {
            mSelectedAdapter.setOnClickListener(new SelectedAdapter.OnClickListener() {
                @Override
                public void onImageClick(int position) {
                    String imgPath = mViewModel.getSelectedImagePath(position);
                    startActivity(PreviewDataBindingActivity.getStartIntent(AlbumActivity.this, imgPath));
                }

                @Override
                public void onRemoveClick(int position) {
                    // The view model removes the entry before the adapter is told about that
                    // position, then the count and finish button are refreshed.
                    mViewModel.removeImage(position);
                    mSelectedAdapter.notifyItemRemoved(position);
                    refreshSelectedPanel();
                }
            });
            // The finish button is wired only in multi-select mode; single mode finishes on the
            // first pick.
            mBinding.btnFinish.setOnClickListener(v -> onFinish());
        }
    }

    private void initObserve() {
        // Each album change updates the title and replaces the grid contents, with isShowCamera
        // deciding whether the camera tile is included.
        mViewModel.mCurrentAlbumLD.observe(this, album -> {
            mTvAlbumName.setText(album.name);
            mImageAdapter.replaceImgPathList(album.imgPathList, mViewModel.isShowCamera());
        });
    }

    private AlbumPopupWindow mAlbumPopupWindow;

    private void showAlbumPopupWindow() {
        // Created once over mAlbumList; the indicator turns 180 degrees while the popup is open
        // and goes back to 0 on dismiss.
        if (mAlbumPopupWindow == null) {
            mAlbumPopupWindow = new AlbumPopupWindow(this, mViewModel.mAlbumList);
            mAlbumPopupWindow.setOnSelectedListener(position -> mViewModel.selectAlbum(position));
            mAlbumPopupWindow.setOnDismissListener(() -> mIvAlbumIndicator.setRotation(0));
        }
        mIvAlbumIndicator.setRotation(180);
        mAlbumPopupWindow.showAsDropDown(mToolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the count badge and finish button every time the page comes back to the front,
        // for example after onFinish removed the single pick.
        refreshSelectedPanel();
    }

    public void onCameraResult(String result) {
        // A null or empty path, which parseResult returns when no intent came back, means nothing
        // was captured. The insert at position 1 is announced even when addCaptureImage returns
        // false, so the new picture shows after the camera tile, but the selection only changes
        // when it was accepted.
        if (!TextUtils.isEmpty(result)) {
            if (mViewModel.addCaptureImage(result)) {
                onSelectedImage();
            }
            mImageAdapter.notifyItemInserted(1);
        }
    }

    private static class CameraContract extends ActivityResultContract<String, String> {

        @Override
        public Intent createIntent(@NonNull Context context, String savePath) {
            return DefaultCameraDataBindingActivity.getStartIntent(context, savePath);
        }

        @Override
        public String parseResult(int resultCode, Intent intent) {
            // The result code is not checked, so only the PicturePath extra decides the outcome.
            return intent != null ? intent.getStringExtra("PicturePath") : null;
        }
    }

    private void onSelectedImage() {
        if (mViewModel.mMaxSelectCount > 1) {
            // Assumes the newest selection was appended at the end of the list.
            mSelectedAdapter.notifyItemInserted(mViewModel.mSelectedList.size() - 1);
            refreshSelectedPanel();
        } else {
            onFinish();
        }
    }

    private void refreshSelectedPanel() {
        int count = mViewModel.mSelectedList.size();
        mBinding.tvSelectedCount.setText(String.valueOf(count));
        mBinding.tvSelectedCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mBinding.btnFinish.setEnabled(count > 0);
    }

    private void onFinish() {
        if (mNextIntent == null) {
            // With no follow-up screen, the selected paths go back to the caller under
            // selectedList and the page closes.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectedList", mViewModel.mSelectedList));
            finish();
        } else {
            //对不同页面进行统计，并将选中列表传给下一页
            String className = mNextIntent.getComponent().getClassName();
            if (className != null) {
                if (className.contains("SplicePictureActivity")) {
                    StatisticsUtil.onEvent(this, "ac_Jigsaw_Copies", "PhotoChoose", mViewModel.mSelectedList.size());
                } else if (className.contains("PictureEditForA4Activity")) {
                    StatisticsUtil.onEvent(this, "ac_PhotoEditing_Copies", "PhotoChoose", mViewModel.mSelectedList.size());
                }
            }
            // This page stays open under the next screen.
            mNextIntent.putExtra("selectedList", mViewModel.mSelectedList);
            startActivity(mNextIntent);
            // 单选时移除已选图片
            if (mViewModel.mMaxSelectCount == 1) {
                // Dropping the single pick means returning to this page starts with nothing
                // selected.
                mViewModel.removeImage(0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads only while the album list is empty, so coming back from settings after a denial
        // tries again, while an ordinary return keeps the loaded data.
        if (mViewModel.mAlbumList.isEmpty()) {
            loadAlbum();
        }
    }

    private void loadAlbum() {
        // The guide flag defaults to true, so the guides start on every load until the select
        // guide stores false.
        if (mPermissionHelper.isGranted()) {
            mViewModel.loadAlbum(this);
            //判断是否显示引导
            if (mSharedPreferences.getBoolean("GUIDE_SELECT_IMG", true)) {
                showZoomGuide();
            }
        } else {
            mPermissionHelper.request((isSuccess, deniedList) -> {
                if (isSuccess) {
                    mViewModel.loadAlbum(this);
                    if (mSharedPreferences.getBoolean("GUIDE_SELECT_IMG", true)) {
                        showZoomGuide();
                    }
                } else {
                    Log.d("ddd", "没有获得读相册权限");
                    showDenyDialog();
                }
            });
        }
    }

    private void showDenyDialog() {
        // Built once and cannot be cancelled. Cancel closes the page, and the positive button
        // opens this app's system settings; the permission is tried again by onStart when the user
        // comes back.
        if (mDialogSetting == null) {
            mDialogSetting = new ConfirmDialog(this);
            mDialogSetting.setTitle(R.string.Key_PermissionRequest);
            mDialogSetting.setCanceledOnTouchOutside(false);
            mDialogSetting.setCancelable(false);
            mDialogSetting.setNegative(R.string.Key_Cancel);
            mDialogSetting.setPositive(R.string.Key_GoToTet);
            mDialogSetting.setMessage(R.string.permission_setting_external_storage);
            mDialogSetting.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                @Override
                public void onNegativeBtnClick(ConfirmDialog dialog) {
                    finish();
                }

                @Override
                public void onPositiveBtnClick(ConfirmDialog dialog) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            });
        }
        if (!mDialogSetting.isShowing()) {
            mDialogSetting.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HashMap<String, Boolean> resultMap = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            // PERMISSION_DENIED is -1 and PERMISSION_GRANTED is 0, so a value above DENIED counts
            // as granted; the name-to-granted map is sent on to the helper's request callback.
            resultMap.put(permissions[i], grantResults[i] > PackageManager.PERMISSION_DENIED);
        }
        mPermissionHelper.onActivityResult(resultMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the camera launcher and closes an open album popup as the activity is
        // destroyed.
        mCameraLauncher.unregister();
        if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
            mAlbumPopupWindow.dismiss();
        }
    }

}
