/*
 * Lets the user choose which tiles of a split image to print, then previews and prints them. The
 * source bitmap is read from ImageCache under the key passed in the intent.
 * LargeImageSelectViewModel cuts it into a grid of horDivisions columns by verDivisions rows,
 * which is shown as a selectable grid. Confirming switches to the inherited preview mode, where
 * getPreview builds one long strip for roll paper or separate page images for other paper. When
 * printing starts a history record is saved, and both the start and the finish of printing report
 * statistics events.
 */
package com.landarix.picture.split.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.basiclib.lru.ImageCache;
import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.JsonHelper;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.picture.R;
import com.landarix.picture.adapter.LargeImgSelectorAdapter;
import com.landarix.picture.databinding.LargeImageSelectActivityBinding;
import com.landarix.picture.split.vm.LargeImageSelectViewModel;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.printkit.QuinApi;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ScreenUtil;

import io.reactivex.functions.Consumer;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大图切割量选择页面
 */
public class LargeImageSelectActivity extends ImagePreviewActivity {

    private LargeImageSelectActivityBinding mBinding;
    private LargeImgSelectorAdapter mSelectorAdapter;
    private LargeImageSelectViewModel mViewModel;
    /**
     * Key of the full source bitmap in ImageCache; loadBitmap and onPrintPaperStarted both read
     * the bitmap back through it.
     */
    private String cacheKey;
    /**
     * Requested output size; loadBitmap truncates it to int before the split.
     */
    private float editWidth;
    private float editHeight;
    /**
     * Passed unchanged to the split and stored in the print record next to the edit size.
     */
    private float offsetWidth;
    private float offsetHeight;
    private TextView tvTitle;
    private TextView tvSubTitle;

    /**
     * These extra names must match the ones read in initIntent; there, a missing edit size falls
     * back to 10 and a missing offset to 1.
     */
    public static Intent getStartIntent(Context context, String cacheKey, float editWidth, float editHeight, float offsetWidth, float offsetHeight) {
        return new Intent(context, LargeImageSelectActivity.class)
                .putExtra("cutKey", cacheKey)
                .putExtra("editWidth", editWidth)
                .putExtra("editHeight", editHeight)
                .putExtra("offsetWidth", offsetWidth)
                .putExtra("offsetHeight", offsetHeight);
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(LargeImageSelectViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.large_image_select_activity);

        initIntent();
        initViewModel();
        initToolBar();
        initView();
        // Runs loadBitmap on a later main-thread turn, after onCreate returns, instead of inline;
        // initIntent must already have filled the cache for quick previews.
        mBinding.getRoot().post(this::loadBitmap);
    }


    private void initIntent() {
        Intent intent = getIntent();
        cacheKey = intent.getStringExtra("cutKey");
        editWidth = intent.getFloatExtra("editWidth", 10);
        editHeight = intent.getFloatExtra("editHeight", 10);
        offsetWidth = intent.getFloatExtra("offsetWidth", 1);
        offsetHeight = intent.getFloatExtra("offsetHeight", 1);

        // 判断是否快速预览进入
        String quickPath = intent.getStringExtra("quick_preview_bundle_key");
        // A non-empty quick-preview path turns on the inherited quickPreview flag and decodes that
        // file into ImageCache under cacheKey, where loadBitmap will look for it;
        // BitmapFactory.decodeFile yields null when the file cannot be decoded.
        quickPreview = !TextUtils.isEmpty(quickPath);
        if (quickPreview) {
            ImageCache.getInstance().cacheBitmap(cacheKey, BitmapFactory.decodeFile(quickPath));
        }
    }


    private void initView() {
        mSelectorAdapter = new LargeImgSelectorAdapter();
        mBinding.rvSelector.setAdapter(mSelectorAdapter);
        // With no item animator, selection changes redraw tiles at once without a change
        // animation.
        mBinding.rvSelector.setItemAnimator(null);

        // Each selection change enables confirm only while at least one tile is chosen, and
        // refreshes the count in the title.
        mSelectorAdapter.setOnSelectChangedListener(view -> {
            mBinding.btnConfirm.setEnabled(mSelectorAdapter.getSelectedCount() > 0);
            setSelectTitle();
        });

        // On entering preview, the subtitle that carries the paper length is shown only for roll
        // paper; onBack applies the opposite visibility when returning to selection.
        mBinding.btnConfirm.setOnClickListener(v -> {
            if (paperType == PaperType.InfiniteRoll) {
                tvSubTitle.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
            tvTitle.setText(R.string.Key_PrintPreview);
            preview(true, false, false);
        });

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // 透出状态
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mToolbar.getLayoutParams();
        // 扩展状态栏
        int extH = ScreenUtil.dp2px(10);
        // Height and top padding grow by the same 10 dp, so the toolbar gets taller at the top
        // while its inner area keeps its size.
        lp.height += extH;
        mToolbar.setPadding(mToolbar.getPaddingStart(), mToolbar.getPaddingTop() + extH, mToolbar.getPaddingEnd(), mToolbar.getPaddingBottom());
        mToolbar.setLayoutParams(lp);
        mToolbar.setBackgroundResource(R.color.colorPage);

        // Outside preview the back icon closes the page; in preview it defers to the superclass
        // back handling instead.
        mIvLeftIcon.setOnClickListener(v -> {
            if (!mIsPreview) {
                finish();
            } else {
                super.onBackPressed();
            }
        });
    }


    /**
     * Returning from preview restores the selection-count title, hides the subtitle for roll paper
     * and shows it for other paper.
     */
    @Override
    protected void onBack() {
        super.onBack();
        if (paperType == PaperType.InfiniteRoll) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
        }
        setSelectTitle();
    }

    /**
     * Builds the toolbar title view and keeps its two text views, which later title updates write
     * to; the arrow is hidden, and for roll paper the subtitle starts hidden.
     */
    @Override
    protected View customTitle() {
        View view = getLayoutInflater().inflate(R.layout.view_pic_toolbar_title, null);
        tvTitle = view.findViewById(R.id.tv_toolbar_title);
        view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        tvSubTitle = view.findViewById(R.id.tv_sel);
        if (paperType == PaperType.InfiniteRoll)
            tvSubTitle.setVisibility(View.GONE);
        return view;
    }


    private void setSelectTitle() {
        tvTitle.setText(getString(R.string.Key_CopiesSelected, mSelectorAdapter.getSelectedCount()));
    }


    @Override
    protected void getPreview(int printCount) {
        // Clearing first means each call holds only the current selection's images.
        mBitmapList.clear();
        Log.d("getPreview", "start");
        long time = System.currentTimeMillis();
        List<Bitmap> imgList = mViewModel.getBitmapList(mSelectorAdapter.getSelectedList());
        if (paperType == PaperType.InfiniteRoll) {
            // dotWidth is millimetres per dot, since onPreviewLoad multiplies a height in dots by
            // it to get mm. So 2.0F / dotWidth converts 2 mm into dots: at 0.125 mm per dot that
            // is 16. The selected tiles and printCount go into one roll image, which becomes the
            // only entry in mBitmapList.
            float dotWidth = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
            Bitmap preViewBitmapForRoll = BitmapUtil.getPreViewBitmapForRoll(printCount, (int) (2.0F / dotWidth), PaperSizeType.getRollSpace(dotWidth), imgList);
            mBitmapList.add(preViewBitmapForRoll);
            refreshPreview(preViewBitmapForRoll);
        } else {
            // For sheet paper each selected tile stays a separate entry in mBitmapList, and a
            // combined image is built only for display.
            mBitmapList.addAll(imgList);
            Bitmap preViewBitmapForM08Pro = BitmapUtil.getPreViewBitmapForM08Pro(mBitmapList);
            refreshPreview(preViewBitmapForM08Pro);
        }
        Log.d("getPreview", "end:" + (System.currentTimeMillis() - time));

    }

    // 卷纸时显示纸张长度
    @Override
    protected void onPreviewLoad(Bitmap bitmap) {
        super.onPreviewLoad(bitmap);
        if (paperType == PaperType.InfiniteRoll) {
            // Height in dots times mm per dot gives mm, and dividing by 10 gives cm. For example,
            // 4000 dots at 0.125 mm is 500 mm, shown as 50.00cm.
            float v = bitmap.getHeight() * QuinApi.getPrinter().getPrinterSpec().getDotWidth();
            String lengthStr = getString(R.string.Key_paperLength) + " %scm";
            tvSubTitle.setText(String.format(lengthStr, new Formatter().format("%.2f", v / 10)));
        }
    }

    private void loadBitmap() {
        String model = PrinterController.getModel();
        // The cached source, the edit size cut to whole numbers (210.6 becomes 210), the paper
        // size for the current model and the offsets are the inputs to the split that sets
        // horDivisions and verDivisions.
        mViewModel.generatePrintBitmapList(ImageCache.getInstance().getBitmap(cacheKey), (int) editWidth, (int) editHeight
                , PaperSizeType.getPaperSizeType(model), offsetWidth, offsetHeight);
        mViewModel.resize(mBinding.vPanel);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mBinding.vPanel.getLayoutParams();
        // Dropping the bottom constraint leaves vPanel sized by resize rather than anchored to the
        // view below.
        lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        mBinding.vPanel.setLayoutParams(lp);

        // One grid column per horizontal division makes the selector match the layout of the cut
        // image.
        RecyclerView.LayoutManager layoutManager = mBinding.rvSelector.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(mViewModel.horDivisions);
        }

        // 加载之前打印的勾选状态

        List<Boolean> selList = JsonHelper.fromJsonToList(getIntent().getStringExtra("imageCutSelJsonList"));

        // The adapter gets one item per tile (3 columns by 2 rows gives 6), plus the selection
        // parsed from the imageCutSelJsonList extra.
        mSelectorAdapter.init(LargeImageSelectViewModel.CacheListKey, mViewModel.horDivisions * mViewModel.verDivisions, mViewModel.verDivisions, selList);
        setSelectTitle();
    }


    @Override
    protected void onPrintPaperStarted() {
        super.onPrintPaperStarted();
        // 生成打印记录

        PrintHistoryModel recordModel = new PrintHistoryModel();
        // Each record holds one source image; the edit size, offsets and selection stored with it
        // describe the split that was printed.
        recordModel.imgCount = 1;
        recordModel.editWidth = editWidth;
        recordModel.editHeight = editHeight;
        recordModel.offsetWidth = offsetWidth;
        recordModel.offsetHeight = offsetHeight;
        recordModel.imgSelectJson = JsonHelper.toJson(mSelectorAdapter.getSelectedList());
        // The stored bitmap is the full uncut source from the cache, not the selected tiles; the
        // callback only logs the result.
        savePrintRecord(recordModel, ImageCache.getInstance().getBitmap(cacheKey), null, false, (Consumer<Boolean>) aBoolean -> {
            Log.d("onPrintPaperStarted", aBoolean + "");
        });
    }

    @Override
    protected void startPrint() {
        super.startPrint();
        // The event value is the total tile count of the grid, not the number of tiles selected.
        StatisticsUtil.onEvent(this, "ac_ImageCutting_Previewprint", "CuttingCopies", mViewModel.horDivisions * mViewModel.verDivisions);
    }

    @Override
    protected void finishPrint(int printCount) {
        super.finishPrint(printCount);
        // PrintCopies is printed pages times copies, so 3 pages printed twice reports 6.
        Map<String, Object> params = new HashMap<>();
        // 打印的次数
        params.put("PrintCopies", getA4BitmapList().size() * printCount);
        // 打印的功能入口
        params.put("FunctionalEntrance", "Image cutting");
        int conTemp;
        // For models in DOCUMENT_OPTIMIZED_PRINTERS the density comes from the A4 setting instead
        // of the general one.
        if (PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel())) {
            conTemp = PrintParam.getConcentrationInA4Printer();
        } else {
            conTemp = PrintParam.getConcentration();
        }

        String concentration;
        // Density 1 maps to Light, 4 to Strong, and any other value to Moderate.
        if (conTemp == 1) {
            concentration = "Light";
        } else if (conTemp == 4) {
            concentration = "Strong";
        } else {
            concentration = "Moderate";
        }
        // 打印浓度
        params.put("PrintDensity", concentration);

        // This local int hides the inherited paperType field for the rest of the method; 0 is
        // reported as Strong anti-wrinkle, 1 as Weak and anything else as Close.
        int paperType = PrintParam.getPaperSizeType();
        // 防皱的程度：
        String wrinkle;
        if (paperType == 0) {
            wrinkle = "Strong";
        } else if (paperType == 1) {
            wrinkle = "Weak";
        } else {
            wrinkle = "Close";
        }
        // 防皱
        params.put("AntiWrinkle", wrinkle);

        // 纸张尺寸
        String paperSize;
        if (PaperSizeType.getLetterOrLegal() == PaperSizeType.Letter) {
            paperSize = "Letter";
        } else {
            paperSize = "Legal";
        }
        params.put("PaperSize", paperSize);
        StatisticsUtil.onEvent(this, "ac_PrintSuccess", params);
        pushPrintData("picture_segmentation");
    }


}
