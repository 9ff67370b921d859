/*
 * Lets the user edit and print up to nine photos. Photo paths arrive from the launching intent and
 * from album picks, go into an ImagePagerAdapter shown in a ViewPager2, and the current page is
 * edited through a PictureEditPanelFragment, with cropping sent to CropImageActivity. Printing
 * turns each edited page into a greyscale bitmap sized for the chosen paper; for roll paper the
 * pages are joined into one preview whose length in cm is shown under the title. The print button,
 * initOnlyPreview and onBack switch the toolbar between editing and preview. The setup steps in
 * onCreate depend on running in order.
 */
package com.landarix.picture.edit.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.basicres.widget.bubble.PaperPopupWindow;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.picture.R;
import com.landarix.picture.edit.view.adpter.ImagePagerAdapter;
import com.landarix.picture.edit.view.fragment.PictureEditPanelFragment;
import com.landarix.picture.edit.view.model.ImageViewItem;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.history.PrintRecordActivity;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.util.XNvUtil;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ScreenUtil;
import com.landarix.yxslib.util.ViewUtil;
import com.zhihu.matisse.crop.CropImageActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PictureEditForA4Activity extends ImagePreviewActivity {
    /**
     * Root layout; tapping anywhere on it hides the edit panel.
     */
    private ConstraintLayout mRoot;
    /**
     * Shows the page counter as "current/total", refreshed on each page change.
     */
    private Button mTvIndex;

    private Button mBtnAdd;
    private Button mBtnDelete;
    private Button mBtnEdit;
    /**
     * Drop-down of paper sizes; its selected position is saved through ImageSP and also read when
     * print statistics are reported.
     */
    private PaperPopupWindow sizePopWindow;

    private ImagePagerAdapter adapter;
    private AlbumStarter mAlbumStarter;
    private ImageView mBtnPrint;
    private ViewPager2 mVp;
    private LinearLayout mLinearLayout;
    private Button mButton;
    private ConfirmOrCancelDialog mConfirmOrCancelDialog;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView mBtnDownload;
    private ImageView ivArrow;
    /**
     * Panel that edits the current page; it is created in initView, and the page-change, edit,
     * crop and result handlers all depend on it.
     */
    private PictureEditPanelFragment pictureEditPanelFragment;
    /**
     * Clickable title area that opens the size menu; it is disabled on roll paper.
     */
    private LinearLayout llSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance (see onSaveInstanceState) closes instead of rebuilding its pages.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.picture_edit_for_a4_activity);
        // Order matters: initEvent creates the adapter that initIntent fills, initView creates the
        // panel fragment that initEvent wires up, and initOnlyPreview relies on the title views
        // and paper type already being set.
        initToolBar();
        initView();
        initEvent();
        initIntent(getIntent());
        initAlbumStarter();
        initOnlyPreview();
    }

    private void initOnlyPreview(){
        // Any non-empty value under this key turns on quick preview, which skips editing and goes
        // straight to the print preview.
        quickPreview = !TextUtils.isEmpty(getIntent().getStringExtra("quick_preview_bundle_key"));
        if (quickPreview){
            tvTitle.setText(R.string.Key_PrintPreview);
            ivArrow.setVisibility(View.GONE);
            mIvLeftSecond.setVisibility(View.GONE);
            // On roll paper the subtitle is kept visible because onPreviewLoad writes the printed
            // paper length into it.
            if(paperType == PaperType.InfiniteRoll){//卷纸显示尺寸
                tvSubTitle.setVisibility(View.VISIBLE);
            } else{
                tvSubTitle.setVisibility(View.GONE);
            }
            preview(false, false, false);
        }
    }

    @Override
    protected void removeContent(){
        // In quick-preview mode the base class's content removal is skipped.
        if(!quickPreview){
            super.removeContent();
        }
    }

    private void initIntent(Intent intent) {
        ArrayList<String> choosePhotoList = intent.getStringArrayListExtra("selectedList");
        // Adds the paths picked before this screen opened; this needs initEvent to have created
        // the adapter first.
        adapter.addItems(choosePhotoList);
    }

    private void initEvent() {
        String model = QuinApi.getPrinter().getPrinterSpec().getModel();
        // The printer model decides the paper size type the adapter lays pages out for.
        adapter = new ImagePagerAdapter(this, PaperSizeType.getPaperSizeType(model));
        mVp.setAdapter(adapter);
        // Keeps up to eight pages on each side in memory, which covers the nine-photo limit.
        mVp.setOffscreenPageLimit(8);

        mVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTvIndex.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, adapter.getItemCount()));
                if(adapter.getItemCount() > 0) {
                    mBtnDownload.setAlpha(1f);
                    mBtnPrint.setAlpha(1f);
                    mBtnDelete.setEnabled(true);
                    mBtnEdit.setEnabled(true);
                    mLinearLayout.setVisibility(View.INVISIBLE);
                    // The panel is given the item at the pager's current position, not the
                    // callback argument.
                    pictureEditPanelFragment.change(adapter.getPicList().get(mVp.getCurrentItem()), true);
                }else {
                    mBtnDownload.setAlpha(0.4f);
                    mBtnPrint.setAlpha(0.4f);
                    mBtnDelete.setEnabled(false);
                    mBtnEdit.setEnabled(false);
                    mLinearLayout.setVisibility(View.VISIBLE);
                    // 更新为无状态
                    pictureEditPanelFragment.changeMode(PictureEditPanelFragment.PANEL_MODE_NONE);
                }
            }
        });

        mRoot.setOnClickListener(view -> pictureEditPanelFragment.hide());

        mBtnAdd.setOnClickListener(view -> {
            ViewUtil.avoidFastClick(view);
            // Caps the set at nine photos; for example, with 3 loaded the album allows 6 more
            // picks.
            if (adapter.getItemCount() < 9) {
                mAlbumStarter.maxSelect(9 -adapter.getItemCount()).start();
            } else {
                ToastUtil.toastCenter(getString(R.string.Key_PhotoRestrictionTips,9));
            }
        });
        mBtnDelete.setOnClickListener(view -> {
            ViewUtil.avoidFastClick(view);
            showDeliteDilog();
        });

        mBtnEdit.setOnClickListener(view -> {
            ViewUtil.avoidFastClick(view);
            // Opens the panel on the page currently shown.
            pictureEditPanelFragment.show(adapter.getPicList().get(mVp.getCurrentItem()));
        });

        pictureEditPanelFragment.setOnRenderListener(new PictureEditPanelFragment.onRenderListener() {
            @Override
            public void onRender() {
                // Redraws only the current page after the panel changes its rendering.
                adapter.notifyItemChanged(mVp.getCurrentItem());
            }

            @Override
            public void toCrop(ImageViewItem imageViewItem) {
                // Cropping first writes the item's bitmap to a file, because CropImageActivity
                // takes a path.
                saveImgIntent(imageViewItem);
            }
        });
        // The empty-state button opens the album with whatever room is left under the nine-photo
        // cap.
        mButton.setOnClickListener(v-> mAlbumStarter.maxSelect(9 -adapter.getItemCount()).start());

    }


    private void initView() {
        mRoot = findViewById(R.id.parent);
        mVp = findViewById(R.id.vp_image);
        mTvIndex = findViewById(R.id.tv_index);
        mBtnAdd = findViewById(R.id.btn_add_img);
        mBtnDelete = findViewById(R.id.btn_delete_img);
        mBtnEdit = findViewById(R.id.btn_edit_img);
        mLinearLayout = findViewById(R.id.ll_no_img);
        mButton = findViewById(R.id.btn_add_pic);

        FragmentManager fragmentManager = getSupportFragmentManager();
        pictureEditPanelFragment = new PictureEditPanelFragment();
        // The panel fragment is attached to its container only if the fragment manager has none
        // under this tag yet.
        Fragment fragment = fragmentManager.findFragmentByTag(PictureEditPanelFragment.TAG);
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_edit_panel_container, pictureEditPanelFragment, PictureEditPanelFragment.TAG)
                    .commit();
        }

        mConfirmOrCancelDialog = new ConfirmOrCancelDialog(this, R.string.Key_Discard,false);
        // Confirming the discard dialog closes the activity and drops all edits.
        mConfirmOrCancelDialog.btnPositive.setOnClickListener(v->finish ());
        mConfirmOrCancelDialog.btnPositive.setText(R.string.Key_Confirm);
        mConfirmOrCancelDialog.btnNegative.setText(R.string.Key_Cancel);
        mConfirmOrCancelDialog.btnPositive.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * Writes the item's crop/erasure bitmap to a timestamped file in the external cache on an IO
     * thread. On the main thread it then starts CropImageActivity with request code 2, passing the
     * item's rotation, flips, brightness, contrast and filter. Errors are ignored, so a failed
     * save simply never opens the crop screen.
     */
    private void saveImgIntent(ImageViewItem imageViewItem) {
        Observable.<String>create(emitter -> {
            Bitmap sourceBitmap = imageViewItem.getCropErasureBmp();
            String path = FileManager.saveBitmap(getExternalCacheDir() + "/CaptureNewTemp" + System.currentTimeMillis(), sourceBitmap);
            emitter.onNext(path);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                //跳转到通用裁剪
                Intent intent = CropImageActivity.getIntent(PictureEditForA4Activity.this,s, imageViewItem.getmRotation(), imageViewItem.isFlipX(), imageViewItem.isFlipY(), imageViewItem.getmBrightness(),imageViewItem.getmConstrast(),imageViewItem.getmFilterId(),false,true);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    protected void getPreview(int sizeMode) {
        ArrayList<Bitmap> printBitmapList = generatePrintBitmapList(ImageSP.getSaveSizeMode(this));
        if(paperType == PaperType.InfiniteRoll){
            float dotWidth = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
            // The gap between pages and the roll spacing are both derived from the printer's dot
            // width.
            Bitmap bitmap = BitmapUtil.getPreViewBitmapForRoll(sizeMode, (int) (2f / dotWidth), PaperSizeType.getRollSpace(dotWidth), printBitmapList);
            mBitmapList.clear();
            mBitmapList.add(bitmap);
            refreshPreview(bitmap);
        } else {
            mBitmapList = printBitmapList;
            Bitmap bitmap1 = BitmapUtil.getPreViewBitmapForM08Pro(mBitmapList);
            refreshPreview(bitmap1);
        }

    }

    @Override
    protected void onPreviewLoad(Bitmap bitmap1) {
        super.onPreviewLoad(bitmap1);
        if(paperType == PaperType.InfiniteRoll) {
            float dotWidth = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
            float a = bitmap1.getHeight() * dotWidth;
            String s = getString(R.string.Key_paperLength) + " %scm";
            tvSubTitle.setText(String.format(s, new Formatter().format("%.2f", a / 10)));
        }
    }


    private void initAlbumStarter() {
        // Album results are appended to the adapter, and the pager jumps to the last page so the
        // newest photo is shown. A null result, for example a cancelled pick, leaves everything
        // unchanged.
        mAlbumStarter = AlbumStarter.forResult(this, selectedList -> {
            if (selectedList == null) {
                return;
            }

            adapter.addItems(selectedList);

            if (adapter.getItemCount() > 0) {
                mVp.setCurrentItem(adapter.getItemCount() - 1);
            }

        }).captureEnable(true).maxSelect(9);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mToolbar.setBackgroundResource(R.color.colorPage);
        ConstraintLayout.LayoutParams toolBarParams = (ConstraintLayout.LayoutParams) mToolbar.getLayoutParams();
        // Both the toolbar height and its top padding grow by 10dp, so the content moves down
        // without losing any height.
        int pos = ScreenUtil.dp2px(10);
        toolBarParams.height += pos;
        mToolbar.setPadding(mToolbar.getPaddingStart(), mToolbar.getPaddingTop() + pos, mToolbar.getPaddingEnd(), mToolbar.getPaddingBottom());
        mToolbar.setLayoutParams(toolBarParams);
        // 左边按钮
        mIvLeftIcon.setOnClickListener(view -> {
            // Outside preview, leaving asks for confirmation because edits would be lost; inside
            // preview it goes through the base back handling.
            if(!mIsPreview){
                mConfirmOrCancelDialog.show();
            }else{
                super.onBackPressed();
            }
        });
        initSizeMenu();
        setSecondIconRes(R.mipmap.toolbar_icon_record);
        mIvLeftSecond.setOnClickListener(view -> {
            ViewUtil.avoidFastClick(view);
            startActivity(new Intent(PictureEditForA4Activity.this, PrintRecordActivity.class));
        });
        mBtnDownload = new ImageView(this);
        mBtnDownload.setImageResource(R.mipmap.theme_icon_download);
        mBtnDownload.setOnClickListener(view -> {
            StatisticsUtil.onEvent(this,"ac_PhotoEditing_download");
            // Downloads only the current page's edited bitmap, and only when at least one page
            // exists.
            if(adapter.getItemCount() > 0) {
                saveBitmap(adapter.getPicList().get(mVp.getCurrentItem()).getEffectBitmap());
            }
        });

        mBtnPrint = new ImageView(this);
        mBtnPrint.setImageResource(R.mipmap.theme_icon_print);
        mBtnPrint.setOnClickListener(view -> {
            // Switches the toolbar to preview mode: the panel, size arrow and record icon are
            // hidden, and the subtitle is kept only on roll paper, where it shows the length.
            if(adapter.getItemCount() > 0){
                pictureEditPanelFragment.hide();
                ivArrow.setVisibility(View.GONE);
                mIvLeftSecond.setVisibility(View.GONE);
                if(paperType == PaperType.InfiniteRoll){//卷纸显示尺寸
                    tvSubTitle.setVisibility(View.VISIBLE);
                } else{
                    tvSubTitle.setVisibility(View.GONE);
                }
                tvTitle.setText(R.string.Key_PrintPreview);
                preview(true,false, false);
            }
        });
        // 添加右侧按钮
        int rightIconSize = ScreenUtil.dp2px(20);
        LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(rightIconSize, rightIconSize);
        rightIconParams.rightMargin = rightIconSize;
        addRightIcon(mBtnDownload, rightIconParams);

        // The print icon is 36dp with a 16dp end margin, while the download icon is 20dp with an
        // end margin equal to its own size.
        rightIconSize = ScreenUtil.dp2px(36);
        rightIconParams = new LinearLayout.LayoutParams(rightIconSize, rightIconSize);
        rightIconParams.rightMargin = ScreenUtil.dp2px(16);
        addRightIcon(mBtnPrint, rightIconParams);
    }

    @Override
    protected void onBack() {
        // The base class handles leaving preview first. Quick preview has no editing screen to
        // return to, so it just closes.
        super.onBack();
        if(quickPreview){
            finish();
            return;
        }

        // Restores the editing title bar: the size selector is hidden and disabled on roll paper,
        // and shown and clickable otherwise.
        if(paperType == PaperType.InfiniteRoll) {//卷纸显示尺寸
            ivArrow.setVisibility(View.GONE);
            tvSubTitle.setVisibility(View.GONE);
            llSub.setEnabled(false);
        } else{
            llSub.setEnabled(true);
            ivArrow.setVisibility(View.VISIBLE);
            tvSubTitle.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(R.string.Key_PhotoEditing);
        mIvLeftSecond.setVisibility(View.VISIBLE);
    }

    @Override
    protected View customTitle() {
        // Builds the toolbar title with a paper-size subtitle and an arrow that turns while the
        // size menu is open; initSizeMenu and the preview switches later use these views.
        View titleView = getLayoutInflater().inflate(R.layout.view_pic_toolbar_title, null);
        tvTitle = titleView.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(R.string.Key_PhotoEditing);
        ivArrow = titleView.findViewById(R.id.iv_arrow);
        tvSubTitle = titleView.findViewById(R.id.tv_sel);
        llSub = (LinearLayout) titleView.findViewById(R.id.ll_sub);
        if(paperType == PaperType.InfiniteRoll) {//卷纸显示尺寸
            ivArrow.setVisibility(View.GONE);
            tvSubTitle.setVisibility(View.GONE);
            llSub.setEnabled(false);
        }

        llSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent(PictureEditForA4Activity.this,"ac_PhotoEditing_change");
                showSizeMenu(mToolbar);
            }
        });

        return titleView;

    }
    /**
     * The saved size mode is used directly as an index into the popup data, both to select the
     * entry and to label the subtitle, so it must stay within that list.
     */
    private void initSizeMenu() {
        List<PaperPopupWindow.ListItemBean> data = PaperPopupWindow.getPaperDataSource();
        sizePopWindow = new PaperPopupWindow(this,ImageSP.isMM(this));

        sizePopWindow.setWidthPx((int) (ScreenUtil.getScreenWidth() * 0.73));
        int saveSizeMode = ImageSP.getSaveSizeMode(this);
        sizePopWindow.setSelPosition(saveSizeMode);
        tvSubTitle.setText(data.get(saveSizeMode).name);
        sizePopWindow.setData(data, (view,position,name) -> {
            // Choosing a size saves its position, updates the subtitle and tells the adapter to
            // relayout pages for Letter or Legal.
            ImageSP.saveSizeMode(this,position);
            tvSubTitle.setText(name);
            adapter.notifySize(PaperSizeType.getLetterOrLegal());
        });
        sizePopWindow.setOnDismissListener(() -> {
            // Resets the arrow that showSizeMenu turned 180 degrees.
            ivArrow.setRotation(0);
        });
    }

    private void showSizeMenu(View view) {
        ivArrow.setRotation(180);
        sizePopWindow.showDropDown(view);
    }
    /**
     * Asks before deleting; on confirm only the page at the pager's current position is removed.
     */
    private void showDeliteDilog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getResources().getString(R.string.Key_DeletePhotoTips) +"？")
                .setPositive(getResources().getString(R.string.Key_Delete)).setNegative(getResources().getString(R.string.Key_Cancel))
                .setMessageGravity(Gravity.CENTER)
                .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(ConfirmDialog dialog) {
                        adapter.deleteItem(mVp.getCurrentItem());
                        ToastUtil.toastCenter(R.string.Key_DeleteSuccessfully);
                    }
                });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar's left icon: outside preview, confirm before discarding.
        if(!mIsPreview){
            mConfirmOrCancelDialog.show();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            String imagePath = data.getStringExtra("Photo_Path");
            if (imagePath != null){
                pictureEditPanelFragment.loadBitmap(imagePath);
            }
        }
    }

    /**
     * 生成打印的图像信息
     */
    private ArrayList<Bitmap> generatePrintBitmapList(int sizeMode) {
        // Each page is converted separately. Pages without an edited bitmap are skipped, so the
        // list can be shorter than the adapter's list.
        Size printSize = getPrintSize(sizeMode);
        ArrayList<ImageViewItem> picList = adapter.getPicList();
        ArrayList<Bitmap> printBitmapList = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i).getEffectBitmap() != null) {
                Bitmap a4Bm = null;
                if (paperType == PaperType.InfiniteRoll) {
                    // Roll paper is fitted to the print width only, with 0 for the height so the
                    // length follows the image. Sheets are centred within the full print width and
                    // height.
                    a4Bm = BitmapUtil.getBitmapInContent(picList.get(i).getEffectBitmap(), printSize.getWidth(), 0);
                } else
                    a4Bm = BitmapUtil.getBitmapInCenter(picList.get(i).getEffectBitmap(), printSize.getWidth(), printSize.getHeight());
                // Every page is turned to greyscale in ARGB_8888 before printing.
                Bitmap mbm = XNvUtil.grey(a4Bm, Bitmap.Config.ARGB_8888, false);
                printBitmapList.add(mbm);
            }
        }
        return printBitmapList;
    }

    private void saveBitmap(Bitmap bitmap) {
        // Below Android 13 the save first needs READ_EXTERNAL_STORAGE. If it is denied and Android
        // says a rationale should be shown, the permission is requested with code 666; otherwise
        // the user is sent to the settings dialog. In both cases the save stops here and may be
        // retried from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(PictureEditForA4Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                if (ActivityCompat.shouldShowRequestPermissionRationale(PictureEditForA4Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(PictureEditForA4Activity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 666);
                } else {
                    //说明是权限被拒绝了
                    showGoSettingDialog();
                }
                return;
            }
        }
        // The loading dialog stays up until the gallery write on the IO thread reports back on the
        // main thread.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Observable.create(new ObservableOnSubscribe<Uri>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Uri> emitter) throws Exception {
                // The file is named with the current millis and a .png ending; a null uri means
                // the write failed and gives the failure toast.
                Uri uri = FileManager.saveBitmapToGallery(PictureEditForA4Activity.this, bitmap, System.currentTimeMillis() + ".png");
                emitter.onNext(uri);
            }
        })
                // 执行在子线程，也是我们的上游事件在子线程
                .subscribeOn(Schedulers.io())
                // 收到数据，在主线程，就是在main线程中收到的数据
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(uri -> {
                    dialog.hide();
                    if (uri == null) {
                        ToastUtil.toastCenter(R.string.save_failed);
                    } else {
                        ToastUtil.toastCenter(R.string.Key_SavedAlbum);
                    }
                }).subscribe();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only the request made by saveBitmap with code 666.
        if (requestCode == 666) {
            for (int i = 0; i < permissions.length; i++) {
                String perstr = permissions[i];
                //处理相应权限结果
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(perstr)) {
                    int permss = grantResults[i];
                    // Once granted, the save is retried with the page shown now, which may differ
                    // from the page shown when the save was first tapped.
                    if (permss == PackageManager.PERMISSION_GRANTED) {
                        saveBitmap(adapter.getPicList().get(mVp.getCurrentItem()).getEffectBitmap());
                    } else if (permss == -1) {
                        showGoSettingDialog();
                    }
                }
            }
        }
    }


    protected void showGoSettingDialog() {
        // The dialog can't be dismissed by tapping outside or pressing back, so the user must
        // choose. The positive button opens this app's details page in system settings, and the
        // negative button does nothing more.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(com.landarix.basicres.R.string.Key_PermissionRequest);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setNegative(R.string.Key_Cancel);
        dialog.setPositive(R.string.Key_GoToTet);
        dialog.setMessage(R.string.Key_DenyAuthority_save1);
        dialog.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
            @Override
            public void onPositiveBtnClick(ConfirmDialog dialog) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                PictureEditForA4Activity.this.startActivity(intent);
            }

            @Override
            public void onNegativeBtnClick(ConfirmDialog dialog) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The extra entry goes with the saved state; the restored instance receives it and
        // finishes in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("tag","rebuild");
    }

    @Override
    protected void onPrintPaperStarted() {
        super.onPrintPaperStarted();
        PrintHistoryModel entity = new PrintHistoryModel();
        // The image count includes every page, but only pages with an edited bitmap are passed as
        // record images.
        entity.imgCount = adapter.getPicList().size();
        List<Bitmap> bitmaps = new ArrayList<>();
        for(int i = 0; i < adapter.getPicList().size(); i++){
            if(adapter.getPicList().get(i).getEffectBitmap()!=null){
                bitmaps.add(adapter.getPicList().get(i).getEffectBitmap());
            }
        }
        // The saved record's result is only logged.
        savePrintRecord(entity,null, bitmaps,true,new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.d("onPrintPaperStarted",aBoolean+"");
            }
        });
    }

    @Override
    protected void finishPrint(int copies) {
        // Reports print statistics, then pushes the print data under "photo_editor".
        super.finishPrint(copies);
        Map<String,Object> map = new HashMap<>();
        // Counts total sheets; for example, 2 copies of 3 pages gives 6.
        map.put("PrintCopies", copies * getA4BitmapList().size());
        map.put("FunctionalEntrance","Photo editing");

        int concentration;
        // Printers in the document-optimized set keep a separate density setting.
        if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
            concentration = PrintParam.getConcentrationInA4Printer();
        } else {
            concentration = PrintParam.getConcentration();
        }
        String density = "Moderate";
        // Density 1 maps to Light, 4 to Strong, and any other value to Moderate.
        if (concentration == 1) {
            density = "Light";
        } else if (concentration == 4) {
            density = "Strong";
        }
        map.put("PrintDensity",density);

        int paperSizeType = PrintParam.getPaperSizeType();
        String wrinkle = "Close";
        // Paper size type 0 is reported as Strong anti-wrinkle, 1 as Weak, and any other value as
        // Close.
        if (paperSizeType == 0) {
            wrinkle = "Strong";
        } else if (paperSizeType == 1) {
            wrinkle ="Weak";
        }
        map.put("AntiWrinkle", wrinkle);
        // The reported paper size comes from the popup's selection: position 0 is Letter and any
        // other position is Legal.
        map.put("PaperSize", sizePopWindow.getSelPosition()==0?"Letter":"Legal");
        StatisticsUtil.onEvent(this, "ac_PrintSuccess",map);
        pushPrintData("photo_editor");
    }


}
