/*
 * Hosts the picture-splice screen, where a free-layout board built from the chosen picture paths
 * is resized, edited, saved to the gallery or sent to print preview. onCreate wires everything in
 * a fixed order: the toolbar and fragments, the dialogs, then the size menu, which sets the print
 * size in millimetres. The view models are created before initArgs, because initArgs hands the
 * decoded pictures to the splice view model. Crop and eraser screens report back through one
 * result launcher, and their returned path goes to the edit panel view model. The preview screen
 * asks for a print bitmap by posting a width to a shared LiveData, which this activity answers.
 */
package com.landarix.picture.splice.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.NumberUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.ConfirmOrCancelDialog;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.basicres.widget.bubble.PaperPopupWindow;
import com.landarix.picture.R;
import com.landarix.picture.databinding.ActivitySplicePictureBinding;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.panel.view.fragment.EditPanelFragment;
import com.landarix.picture.panel.vm.EditPanelViewModel;
import com.landarix.picture.splice.view.dialog.ChangeSizeDialog;
import com.landarix.picture.splice.view.fragment.FreeModeFragment;
import com.landarix.picture.splice.vm.SplicePictureViewModel;
import com.landarix.picture.util.PictureEditUtil;
import com.landarix.print.history.PrintRecordActivity;
import com.landarix.printkit.QuinApi;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ScreenUtil;
import com.landarix.yxslib.util.ViewUtil;
import com.zhihu.matisse.crop.CropImageActivity;
import com.zhihu.matisse.edit.CaptureNewErasureImageActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SplicePictureActivity extends BaseActivity {

    /**
     * Smallest board side, in millimetres, that changeSize accepts.
     */
    public static final float EDIT_MIN_SIZE_MM = 26;
    /**
     * Largest board side as a multiple of the print size: with a 50 mm print width the board may
     * be up to 100 mm wide.
     */
    public static final float MAX_RATIO = 2;
    private PaperType paperType;
    /**
     * Print area in millimetres, set by setPrintSize and used for the board limits in changeSize.
     */
    private float printWidthMM;
    private float printHeightMM;

    private ActivitySplicePictureBinding binding;
    private ImageView ivArrow;
    private TextView tvSize;
    private PaperPopupWindow sizePopWindow;//尺寸菜单
    private ConfirmOrCancelDialog mConfirmOrCancelDialog;

    private SplicePictureViewModel mViewModel;
    private EditPanelViewModel mEditPanelVM;
    private ChangeSizeDialog changeSizeDialog;
    private FreeModeFragment freeFragment;

    /**
     * Mode string passed to the preview screen when printing.
     */
    private final String mModeType = "Templates";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any restored state makes the activity close instead of rebuilding the board.
        // onSaveInstanceState always writes an entry, so the restored bundle is non-null after a
        // process or configuration rebuild.
        if (savedInstanceState != null){
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splice_picture);
        paperType = PaperType.getSavePaperType(QuinApi.getPrinter().getPrinterSpec().getModel());
        initToolBar();
        initView();
        initListeners();
        initDialog();
        initSizeMenu();
        initViewModel();
        initArgs(getIntent());
        observerLiveData();
    }

    //非法化启动异常处理
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing any value keeps the bundle non-null on restore, which triggers the finish()
        // branch in onCreate.
        outState.putString("tag", "rebuild");
    }

    private void initDialog() {
        mConfirmOrCancelDialog = new ConfirmOrCancelDialog(this, R.string.Key_Discard, false);
        // Confirming the discard prompt closes the screen. onBackPressed shows this dialog instead
        // of leaving directly.
        mConfirmOrCancelDialog.btnPositive.setOnClickListener(v -> finish());
        mConfirmOrCancelDialog.btnPositive.setText(R.string.Key_Confirm);
        mConfirmOrCancelDialog.btnNegative.setText(R.string.Key_Cancel);
        mConfirmOrCancelDialog.btnPositive.setTextColor(getResources().getColor(R.color.colorBlack));

        changeSizeDialog = new ChangeSizeDialog(this);
        // The dialog reports the entered width and height, in the unit it was shown with, to
        // changeSize.
        changeSizeDialog.setChangeSizeListener(this::changeSize);
    }

    private void initView() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag checks stop a second copy of a fragment from being added when one is already
        // registered under that tag.
        if (fm.findFragmentByTag("ImageEditPanelFragment") == null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_edit_panel_container,new EditPanelFragment(), "ImageEditPanelFragment")
                    .commit();
        }

        // The field is assigned before initSizeMenu runs, so setPrintSize can push the first paper
        // size into it.
        freeFragment = new FreeModeFragment();
        if (fm.findFragmentByTag("FreeModeFragment") == null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.free_container, freeFragment, "FreeModeFragment")
                    .commit();
        }
    }

    /**
     * Relies on customTitle having already assigned tvSize and ivArrow.
     */
    private void initSizeMenu() {
        List<PaperPopupWindow.ListItemBean> data = PaperPopupWindow.getPaperDataSource();
        sizePopWindow = new PaperPopupWindow(this, ImageSP.isMM(this));
        // The popup takes 73% of the screen width.
        sizePopWindow.setWidthPx((int) (ScreenUtil.getScreenWidth() * 0.73));
        // The saved mode is used as a list index, so it must be a valid position in the paper data
        // source.
        int saveSizeMode = ImageSP.getSaveSizeMode(this);
        sizePopWindow.setSelPosition(saveSizeMode);
        tvSize.setText(data.get(saveSizeMode).name);
        // Picking a row applies its print size, saves it as the new mode and shows its label in
        // the title.
        sizePopWindow.setData(data, (view1, position, item) -> {
            setPrintSize(position);
            ImageSP.saveSizeMode(this, position);
            tvSize.setText(item);
        });
        // The arrow points down again on dismissal. showSizeMenu turns it by 180 degrees when the
        // menu opens.
        sizePopWindow.setOnDismissListener(() ->
                ivArrow.setRotation(0f));
        setPrintSize(saveSizeMode);
    }

    /**
     * Last eraser brush size. It starts from the intent extra and is replaced by each eraser
     * result, so the next eraser session opens with the same size.
     */
    private int erasureSize = -1;
    private ActivityResultLauncher<Intent> launcher;

    private void setPrintSize(int position) {
        // Roll paper always uses the fixed roll print size and ignores the menu position. The
        // title also hides the size selector for roll paper.
        if (paperType == PaperType.InfiniteRoll){//卷纸
            printWidthMM = PaperSizeType.Roll.printWidth;
            printHeightMM = PaperSizeType.Roll.printHeight;
        } else{
            SizeF sizePx = ImageSP.getPrintSizeMmByMode(position);
            printWidthMM = sizePx.getWidth();
            printHeightMM = sizePx.getHeight();
        }
        if (freeFragment == null){
            return;
        }
        freeFragment.changePaperSize(printWidthMM, printHeightMM);
        // The ratio is height over width: a 50 × 30 mm print area gives 0.6.
        freeFragment.setRatio(printHeightMM / printWidthMM);
    }

    private void initListeners() {
        binding.ivClose.setOnClickListener(view -> {
            WidgetUtil.antiFastClick(view);
            // Clearing the selection is all this does directly. The panel views are hidden when
            // the edit panel view model reports the end of its hide animation.
            mViewModel.cancelSelect();
        });
    }

    protected void initArgs(Intent intent) {
        // Each path is decoded into a bitmap here, on the calling thread, before the list goes to
        // the view model.
        ArrayList<String> files = intent.getStringArrayListExtra("selectedList");
        ArrayList<Picture> list = new ArrayList<>();
        if (files != null) {
            for (String file : files) {
                Picture picture = new Picture(file);
                picture.bitmap = PictureEditUtil.decodePath(file);
                list.add(picture);
            }
        }
        mViewModel.initArgs(list);

        erasureSize = intent.getIntExtra("Photo_Erasure_Size", -1);
        // 打开编辑
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A result with no data intent is ignored, whatever its code.
                if (result.getData() == null) {
                    return;
                }
                int resultCode = result.getResultCode();
                // Code 100 comes from the eraser screen and also carries the brush size. RESULT_OK
                // comes from the crop screen. Both replace the edited picture with the returned
                // path.
                if (resultCode == 100) { //从橡皮编辑界面返回
                    String path = result.getData().getStringExtra("Photo_Path");
                    erasureSize = result.getData().getIntExtra("Photo_Erasure_Size", -1);
                    mEditPanelVM.replaceCropErasure(SplicePictureActivity.this,path);
                } else if (resultCode == RESULT_OK) { // 从裁剪页返回
                    String path = result.getData().getStringExtra("Photo_Path");
                    mEditPanelVM.replaceCropErasure(SplicePictureActivity.this,path);
                }
            }
        });
    }

    public void showChangeSizeDialog(){
        if (freeFragment == null){
            return;
        }
        // The dialog gets the print size for its limits and the current board size as defaults, in
        // the unit the fragment currently shows.
        boolean isMM = freeFragment.isLengthUnitMM;
        changeSizeDialog.setPrintWidth(printWidthMM);
        changeSizeDialog.setPrintHeight(printHeightMM);
        changeSizeDialog.setDefaultWidth(freeFragment.wmm);
        changeSizeDialog.setDefaultHeight(freeFragment.hmm);
        changeSizeDialog.showDialog(isMM);
    }

    //修改画板尺寸
    private void changeSize(float width, float height) {
        boolean isMM = freeFragment.isLengthUnitMM;

        // Limits are in millimetres. Inch input is converted first, so one range check covers both
        // units.
        float maxWidth = printWidthMM * MAX_RATIO;
        float maxHeight = printHeightMM * MAX_RATIO;
        if (!isMM) {
            // An inch value equal to the rounded inch form of a limit snaps to the exact
            // millimetre limit, so rounding cannot push it out of range. With 25.4 mm per inch, 26
            // mm shows as 1.02 in, which would convert back to about 25.91 mm and fail the minimum
            // check.
            if (width == NumberUtil.mm2in(EDIT_MIN_SIZE_MM, 2))//26mm
                width = EDIT_MIN_SIZE_MM;
            else if (width == NumberUtil.mm2in(maxWidth, 2))//最大画板尺寸
                width = maxWidth;
            else
                width = NumberUtil.in2mm(width);
            if (height == NumberUtil.mm2in(EDIT_MIN_SIZE_MM, 2))//26mm
                height = EDIT_MIN_SIZE_MM;
            else if (height == NumberUtil.mm2in(maxHeight, 2))//最大画板尺寸
                height = maxHeight;
            else
                height = NumberUtil.in2mm(height);
        }
        // Any side outside [26 mm, 2 × print size] keeps the dialog open and shows a toast.
        if (width < EDIT_MIN_SIZE_MM || width > maxWidth || height < EDIT_MIN_SIZE_MM || height > maxHeight) {
            ToastUtil.toastCenter(R.string.Key_ExceedRange);
            return;
        }

        // The scale factors must be taken before wmm and hmm are overwritten. Going from 50 mm to
        // 75 mm gives 1.5, and the placed items are then scaled by it.
        float ratioW = width / freeFragment.wmm;
        float ratioH = height / freeFragment.hmm;
        // The stored board size is truncated to whole millimetres (75.9 becomes 75), while the
        // ratios above use the untruncated value.
        freeFragment.wmm = (int)width;
        freeFragment.hmm = (int)height;
        if (isMM) {
            freeFragment.setSizeMm((int) width, (int) height);
        } else {
            freeFragment.setSizeIn(width, height);
        }
        // Limits are reset before the selection is refreshed, so the refreshed selection uses the
        // new board bounds.
        freeFragment.setSelectLimitSize();//设置图片变换限制区域
        freeFragment.refreshSelect();//画板尺寸变化通知选中区域刷新
        freeFragment.changeItemViewWRatio(ratioW, ratioH);
        changeSizeDialog.dismiss();
    }

    public float getPrintWidthMM() {
        return printWidthMM;
    }

    public PaperType getPaperType(){
        return paperType;
    }

    public float getPrintHeightMM() {
        return printHeightMM;
    }

    public void toCrop(Picture picture){
        Intent intent = CropImageActivity.getIntent(this, picture.cropErasurePath, 0, false, false,
                picture.brightness, picture.saturation, picture.filter == null ? 0 : picture.filter.id, true, true);
        launcher.launch(intent);
    }

    //编辑跳转
    public void toEraser(Picture picture){
        // erasureSize is -1 until an intent extra or an earlier eraser result sets it.
        Intent intent = CaptureNewErasureImageActivity.newIntent(this, picture.cropErasurePath, erasureSize, 0,
                picture.brightness, picture.saturation, picture.filter == null ? 0 : picture.filter.id, true, true);
        launcher.launch(intent);
    }

    private void saveBitmap(Bitmap bit) {
        if (bit == null) {
            return;
        }

        // Below Android 13 the save needs READ_EXTERNAL_STORAGE. Without it nothing is saved here,
        // and onRequestPermissionsResult repeats the render-and-save path once access is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            //是否拒绝过权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //申请存储权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 666);
            } else {
                // When no rationale is due, the request is not repeated and the user is sent to
                // the app settings instead.
                showGoSettingDialog();
            }
            return;
        }

        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        //保存
        Observable.create((ObservableOnSubscribe<Uri>) emitter -> {
            // The file name is the current time in milliseconds plus .png.
            Uri uri = FileManager.saveBitmapToGallery(this, bit, System.currentTimeMillis() + ".png");
            emitter.onNext(uri);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(uri -> {
                    dialog.hide();
                    // A null Uri is reported as a failed save.
                    if (uri == null) {
                        ToastUtil.toastCenter(R.string.save_failed);
                        return;
                    }
                    ToastUtil.toastCenter(R.string.Key_SavedAlbum);
                })
                .subscribe();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used in saveBitmap.
        if (requestCode == 666) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (freeFragment == null){
                        return;
                    }
                    // Repeats the download button's steps: clear the selection and hide the panel,
                    // then render at the print width for the printer's dot width and save the
                    // result.
                    mViewModel.cancelSelect();
                    binding.flEditPanelClose.setVisibility(View.GONE);
                    binding.flEditPanelContainer.setVisibility(View.GONE);
                    // 用户授权时
                    float dot = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
                    freeFragment.getPrintBitmap(ImageSP.getPrintSize(this, dot).getWidth(), new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            saveBitmap(bitmap);
                        }
                    });
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Any denied entry in the result opens the settings prompt.
                    showGoSettingDialog();
                }
            }
        }
    }

    /**
     * The prompt can only be closed with a button. The positive button opens this app's system
     * details page, and cancel does nothing further.
     */
    protected void showGoSettingDialog() {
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
                startActivity(intent);
            }

            @Override
            public void onNegativeBtnClick(ConfirmDialog dialog) {
            }
        });
        dialog.show();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
        // The toolbar grows by 10 dp, and its top padding grows by the same amount, so the added
        // space sits above the content.
        int distance = ScreenUtil.dp2px(10);
        layoutParams.height = layoutParams.height + distance;
        mToolbar.setPadding(mToolbar.getPaddingStart(), mToolbar.getPaddingTop() + distance, mToolbar.getPaddingEnd(), mToolbar.getPaddingBottom());
        mToolbar.setLayoutParams(layoutParams);
        setTitle(R.string.Key_Jigsaw);
        setSecondIconRes(R.mipmap.toolbar_icon_record);
        //历史记录
        mIvLeftSecond.setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            startActivity(new Intent(this, PrintRecordActivity.class));
        });

        //下载图标
        ImageView ivDownload = new ImageView(this);
        ivDownload.setImageResource(R.mipmap.theme_icon_download);
        ivDownload.setOnClickListener(view -> {
            StatisticsUtil.onEvent(this, "ac_Jigsaw_download");
            if (freeFragment == null){
                return;
            }
            // The selection is cleared and the panel hidden before the board is rendered for
            // saving.
            mViewModel.cancelSelect();
            binding.flEditPanelClose.setVisibility(View.GONE);
            binding.flEditPanelContainer.setVisibility(View.GONE);
            float dot = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
            freeFragment.getPrintBitmap(ImageSP.getPrintSize(this, dot).getWidth(), new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                    saveBitmap(bitmap);
                }
            });
        });
        // The download icon is 20 dp with a 20 dp right margin. The print icon below is 36 dp with
        // an 18 dp margin.
        int size = ScreenUtil.dp2px(20);
        LinearLayout.LayoutParams layoutParamD = new LinearLayout.LayoutParams(size, size);
        layoutParamD.rightMargin = size;
        addRightIcon(ivDownload, layoutParamD);

        //打印
        size = ScreenUtil.dp2px(36);
        layoutParamD = new LinearLayout.LayoutParams(size, size);
        layoutParamD.rightMargin = ScreenUtil.dp2px(18);
        ImageView ivPrint = new ImageView(this);
        ivPrint.setImageResource(R.mipmap.theme_icon_print);
        // Opens the preview screen, which later requests the print bitmap through the shared width
        // LiveData.
        ivPrint.setOnClickListener(v -> {
            binding.flEditPanelClose.setVisibility(View.GONE);
            binding.flEditPanelContainer.setVisibility(View.GONE);
            SplicePicturePreviewActivity.start(SplicePictureActivity.this,mModeType);
        });//预览页打印
        addRightIcon(ivPrint, layoutParamD);
    }

    @Override
    protected View customTitle() {
        View titleView = getLayoutInflater().inflate(R.layout.view_pic_toolbar_title, null);
        ((TextView) titleView.findViewById(R.id.tv_toolbar_title)).setText(R.string.Key_Jigsaw);
        ivArrow = titleView.findViewById(R.id.iv_arrow);
        tvSize = titleView.findViewById(R.id.tv_sel);
        // Roll paper has a fixed size, so the size selector is hidden.
        if (paperType == PaperType.InfiniteRoll){//卷纸
            ivArrow.setVisibility(View.GONE);
            tvSize.setVisibility(View.GONE);
        }

        titleView.findViewById(R.id.ll_sub).setOnClickListener(v ->{
            StatisticsUtil.onEvent(this, "ac_Jigsaw_change");
            showSizeMenu(mToolbar);});
        return titleView;
    }

    private void showSizeMenu(View anchorView) {
        ivArrow.setRotation(180f);
        // The unit is read again each time, so the menu shows the unit currently saved.
        sizePopWindow.setMm(ImageSP.isMM(this));
        sizePopWindow.showDropDown(anchorView);
    }

    private void initViewModel() {
        ViewModelProvider provider = new ViewModelProvider(this);
        mEditPanelVM = provider.get(EditPanelViewModel.class);
        mViewModel = provider.get(SplicePictureViewModel.class);
        // The splice view model is given the edit panel view model.
        mViewModel.init(mEditPanelVM);
    }

    private void observerLiveData() {
        // Only a non-null selection opens the panel. Hiding is driven by the panel's
        // hide-animation event.
        mViewModel.getSelectedPictureLD().observe(this, picture -> {
            if (picture != null) {
                binding.flEditPanelClose.setVisibility(View.VISIBLE);
                binding.flEditPanelContainer.setVisibility(View.VISIBLE);
            }
        });
        mEditPanelVM.getPanelHideAnimEndEvent().observe(this, data -> {
            binding.flEditPanelClose.setVisibility(View.GONE);
            binding.flEditPanelContainer.setVisibility(View.GONE);
        });
        // observeForever stays active while the preview screen covers this one, so preview
        // requests are still answered. It has to be removed in onDestroy.
        SplicePicturePreviewActivity.PINTER_WIDTH.observeForever(mPrintWidthObserver);
    }

    /**
     * Answers the preview screen: a positive width renders the board at that width and posts the
     * bitmap to the shared bitmap LiveData. It does nothing once the activity is destroyed.
     */
    private final Observer<Integer> mPrintWidthObserver = integer -> {
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED){
            return;
        }
        if (integer > 0){
            if (freeFragment != null){
                freeFragment.generatePrintBitmap(integer, SplicePicturePreviewActivity.PINTER_BITMAP::setValue);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly, only through the discard confirmation.
        mConfirmOrCancelDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and drops it, unregisters the result launcher and detaches the
        // forever observer, so the shared LiveData stops referring to this activity.
        if (mConfirmOrCancelDialog != null){
            mConfirmOrCancelDialog.dismiss();
            mConfirmOrCancelDialog = null;
        }
        if (launcher != null){
            launcher.unregister();
        }
        SplicePicturePreviewActivity.PINTER_WIDTH.removeObserver(mPrintWidthObserver);
    }

}
