/*
 * Screen that takes an image path and its physical width and height, and shows that size in the
 * saved unit. It shows the image, split for printing, in a single-item FreeEditView, with a
 * message giving the cut count. onCreate reads the saved paper type, then the intent extras,
 * builds the toolbar and views, and queues loadBitmap. Picking a paper size in the popup saves
 * that choice and runs loadBitmap again. The print icon caches a bitmap and opens
 * LargeImageSelectActivity with the size in millimetres and the item's offset.
 */
package com.landarix.picture.split.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.lru.ImageCache;
import com.landarix.basiclib.util.NumberUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.basicres.widget.bubble.PaperPopupWindow;
import com.landarix.picture.R;
import com.landarix.picture.databinding.LargeImageCutActivityBinding;
import com.landarix.picture.model.repository.FreeRepository;
import com.landarix.picture.splice.widget.FreeEditView;
import com.landarix.picture.splice.widget.FreeItemView;
import com.landarix.picture.split.vm.LargeImageCutViewModel;
import com.landarix.print.PrinterController;
import com.landarix.print.history.PrintRecordActivity;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.util.XNvUtil;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ScreenUtil;
import com.landarix.yxslib.util.ViewUtil;

import java.util.List;

public class LargeImageCutActivity extends BaseActivity {

    /**
     * Width and height are floats in whichever unit the saved preference selects: initView
     * displays them as millimetres or inches, and toSelect converts inches to millimetres.
     */
    private static final String ARGS_PATH = "imagePath";
    public static final String ARGS_WIDTH = "imageWidth";
    public static final String ARGS_HEIGHT = "imageHeight";

    private static final float DEFAULT_IMAGE_RATIO = 0.39444444f;

    private LargeImageCutActivityBinding mBinding;
    private LargeImageCutViewModel mViewModel;

    private String mImagePath;
    private float mImageWidth;
    private float mImageHeight;

    private TextView tvTitle;
    private ImageView ivArrow;
    private TextView tvSubTitle;
    private LinearLayout llSub;
    private PaperPopupWindow sizePopWindow;
    protected PaperType paperType;

    public static Intent getStartIntent(Context context, String imagePath, float imageWidth, float imageHeight) {
        return new Intent(context, LargeImageCutActivity.class)
                .putExtra(ARGS_PATH, imagePath)
                .putExtra(ARGS_WIDTH, imageWidth)
                .putExtra(ARGS_HEIGHT, imageHeight);
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(LargeImageCutViewModel.class);
        Intent intent = getIntent();
        mImagePath = intent.getStringExtra(ARGS_PATH);
        // A missing size extra reads as 0.
        mImageWidth = intent.getFloatExtra(ARGS_WIDTH, 0f);
        mImageHeight = intent.getFloatExtra(ARGS_HEIGHT, 0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.large_image_cut_activity);
        // Saved paper type for the current printer model; customTitle checks it to decide whether
        // the size chooser is offered.
        paperType = PaperType.getSavePaperType(QuinApi.getPrinter().getPrinterSpec().getModel());
        // initViewModel must run before initView, which calls into mViewModel and reads the image
        // size fields that initViewModel fills.
        initViewModel();
        initToolBar();
        initView();

        // Tapping the background clears the item selection in the editor.
        mBinding.parent.setOnClickListener(v -> mBinding.freeEdit.cancelSelect());

        final int sizeMode = ImageSP.getSaveSizeMode(LargeImageCutActivity.this);

        // Queued on the root view, so the first cut runs after onCreate has returned, using the
        // size mode saved earlier.
        mBinding.getRoot().post(() -> loadBitmap(sizeMode));

    }

    private void initView() {
        final boolean isMM = ImageSP.isMM(this);
        mViewModel.setUnitMm(isMM);
        float rawWidth = mImageWidth;
        float rawHeight = mImageHeight;
        String unit;
        // Millimetre sizes are rounded to whole numbers before display, so 210.4 shows as 210;
        // inch sizes are shown as given.
        if (isMM) {
            rawWidth = Math.round(rawWidth);
            rawHeight = Math.round(rawHeight);
            unit = getString(R.string.unit_mm);
        } else {
            unit = getString(R.string.unit_in);
        }
        mBinding.tvImageRealSize.setText(getString(R.string.Key_ActualSize) + NumberUtil.formatNumber(rawWidth) + "*" + NumberUtil.formatNumber(rawHeight) + unit);

        mBinding.freeEdit.setOnItemEventListener(new FreeEditView.OnItemEventListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemMoved(int position, int centerX, int centerY, int rotateZ) {
                // Only moves are reported to statistics; the other item callbacks do nothing.
                StatisticsUtil.onEvent(LargeImageCutActivity.this, "ac_imagePrint_move");
            }

            @Override
            public void onItemViewRatioChange(FreeItemView itemView, float zoomX, float zoomY, boolean isMirror) {

            }

            @Override
            public void onSelectedItemViewSizeChange(int widthPx, int heightPx) {

            }

            @Override
            public void onItemRotate(int position, float rotate) {

            }

        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The toolbar is made 10dp taller and its top padding grows by the same 10dp, so its
        // content keeps its height and shifts down. The cast requires the toolbar's parent to be a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mToolbar.getLayoutParams();
        int offset = ScreenUtil.dp2px(10);
        params.height += offset;
        mToolbar.setPadding(mToolbar.getPaddingStart(), mToolbar.getPaddingTop() + offset, mToolbar.getPaddingEnd(), mToolbar.getPaddingBottom());
        mToolbar.setLayoutParams(params);
        mToolbar.setBackgroundResource(R.color.colorPage);
        mIvLeftIcon.setOnClickListener(v -> finish());
        initSizeMenu();
        setSecondIconRes(R.mipmap.toolbar_icon_record);
        mIvLeftSecond.setOnClickListener(v -> {
            ViewUtil.avoidFastClick(v);
            startActivity(new Intent(this, PrintRecordActivity.class));
        });
        // Print button: a 36dp square icon with an 18dp right margin that starts toSelect.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.theme_icon_print);
        imageView.setOnClickListener(v -> toSelect());
        int size = ScreenUtil.dp2px(36);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.rightMargin = ScreenUtil.dp2px(18);
        addRightIcon(imageView, layoutParams);
    }

    @Override
    protected View customTitle() {
        View root = getLayoutInflater().inflate(R.layout.view_pic_toolbar_title, null);
        tvTitle = root.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(R.string.Key_ImageSplitting);
        ivArrow = root.findViewById(R.id.iv_arrow);
        tvSubTitle = root.findViewById(R.id.tv_sel);
        llSub = root.findViewById(R.id.ll_sub);
        // When the container is disabled here, the click listener set below does not fire, so the
        // size menu cannot be opened.
        if(paperType == paperType.InfiniteRoll){//连材只有一个 不需要选择
            ivArrow.setVisibility(View.GONE);
            tvSubTitle.setVisibility(View.GONE);
            llSub.setEnabled(false);
        }

        root.findViewById(R.id.ll_sub).setOnClickListener(v -> {
            StatisticsUtil.onEvent(this, "ac_imagePrint_change");
            showSizeMenu(mToolbar);
        });
        return root;
    }

    /**
     * This relies on tvSubTitle and ivArrow having been assigned in customTitle. The saved size
     * mode is used as an index into the paper list, so it must lie within the list's range.
     */
    private void initSizeMenu() {
        List<PaperPopupWindow.ListItemBean> list = PaperPopupWindow.getPaperDataSource();
        boolean isMM = ImageSP.isMM(this);
        sizePopWindow = new PaperPopupWindow(this, isMM);
        sizePopWindow.setWidthPx((int) (ScreenUtil.getScreenWidth() * 0.73));
        final int selPosition = ImageSP.getSaveSizeMode(LargeImageCutActivity.this);
        sizePopWindow.setSelPosition(selPosition);
        String name = list.get(selPosition).name;
        tvSubTitle.setText(name);
        // Choosing an entry stores its position, shows its name as the subtitle and cuts the image
        // again.
        sizePopWindow.setData(list, (v, position, data) -> {

            ImageSP.saveSizeMode(LargeImageCutActivity.this, position);
            tvSubTitle.setText(data);
            loadBitmap(position);

        });

        // The arrow is flipped while the menu is open and turned back when the menu is dismissed.
        sizePopWindow.setOnDismissListener(() -> ivArrow.setRotation(0));
    }

    private void showSizeMenu(View anchor) {
        ivArrow.setRotation(180);
        sizePopWindow.showDropDown(anchor);
    }

    private void toSelect() {
        // The offset of the item in the editor is captured before leaving, so the next screen
        // receives its position as width and height percentages.
        final SizeF offsetPercent = mBinding.freeEdit.getTargetOffsetPercent();
        // The bitmap that XNvUtil.grey returns for the view model's original bitmap is cached
        // under the same key that is passed to the next screen.
        ImageCache.getInstance().cacheBitmap("largecut", XNvUtil.grey(mViewModel.getOriBitmap(), Bitmap.Config.ARGB_8888, false));
        float width = mImageWidth;
        float height = mImageHeight;
        // The next screen is always given millimetres, so inch sizes are converted first.
        if (!mViewModel.isUnitMm()) {
            width = NumberUtil.in2mm(mImageWidth);
            height = NumberUtil.in2mm(mImageHeight);
        }
        startActivity(LargeImageSelectActivity.getStartIntent(this, "largecut", width, height, offsetPercent.getWidth(), offsetPercent.getHeight()));
    }

    private void loadBitmap(int position) {

        final String model = PrinterController.getModel();
        // The view model is asked to cut first, using the paper size type of the current printer
        // model; the show bitmap and cut count read below come from it afterwards.
        mViewModel.cutLargeBitmap(mImagePath, mImageWidth, mImageHeight, mBinding.ivCutPreview,PaperSizeType.getPaperSizeType(model) );
        //预览
        mBinding.freeEdit.applySingleItem(new FreeRepository().getFreeItem(mImagePath, mViewModel.getShowBitmap()));

        ConstraintLayout.LayoutParams cutLayoutParams = (ConstraintLayout.LayoutParams) mBinding.ivCutPreview.getLayoutParams();
        // -1 is ConstraintLayout's unset value. The preview loses its bottom constraint, and the
        // info bar is released from the parent's bottom and placed directly under the preview.
        cutLayoutParams.bottomToTop = -1;
        mBinding.ivCutPreview.setLayoutParams(cutLayoutParams);

        ConstraintLayout.LayoutParams messageParams = (ConstraintLayout.LayoutParams) mBinding.llInfo.getLayoutParams();
        messageParams.bottomToBottom = -1;
        messageParams.topToBottom = mBinding.ivCutPreview.getId();
        mBinding.llInfo.setLayoutParams(messageParams);

        // The cut count is formatted into the localized message.
        String message = getString(R.string.Key_AutomaticallyCut, mViewModel.getCutCount());

        mBinding.tvMessage.setText(message);
    }
}
