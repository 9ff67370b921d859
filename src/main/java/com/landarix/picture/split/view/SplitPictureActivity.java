/*
 * Shows one picture split into a grid of rows and columns and hands the pieces to the inherited
 * print preview. Taps on the plus and minus buttons go to SplitModeViewModel. Its row, column and
 * show-bitmap LiveData then drive the screen: the row and column observers redraw the split image,
 * the piece count and the button icons, and the bitmap observer swaps the image and refreshes
 * mBitmapList, the page list the preview prints. Print start and finish report counts and print
 * settings to StatisticsUtil.
 */
package com.landarix.picture.split.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.photograph.album.view.AlbumStarter;
import com.landarix.picture.R;
import com.landarix.picture.split.vm.SplitModeViewModel;
import com.landarix.picture.util.PictureEditUtil;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.preview.ImagePreviewActivity;
import com.landarix.printkit.PrintModelCollections;
import com.landarix.umeng.StatisticsUtil;
import com.landarix.yxslib.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片分割界面
 */
public class SplitPictureActivity extends ImagePreviewActivity {
    private AlbumStarter mAlbumStarter;
    private ImageView mImgView;
    private TextView mTvCopy;
    private TextView mTvRowAdd,mTvRowMinus,mTvRowCount;
    private TextView mTvColumnAdd,mTvColumnMinus,mTvColumnCount;
    /**
     * Obtained through ViewModelProvider, so it belongs to this activity's ViewModelStore; every
     * listener and observer below reads from it.
     */
    private SplitModeViewModel mSplitModeViewModel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Order matters: the view model must exist before the observers and listeners that call
        // it, and the views must be found before the observers and listeners that touch them. The
        // picture is loaded last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_picture);
        initViewModel();
        initToolBar();
        findView();
        observerLiveData();
        initEvent();
        initIntent(getIntent());
    }

    private void findView() {
        mImgView = findViewById(R.id.img_split);
        mTvCopy = findViewById(R.id.tv_param_title);

        mTvRowAdd = findViewById(R.id.tv_row_add);
        mTvRowMinus = findViewById(R.id.tv_row_minus);
        mTvRowCount = findViewById(R.id.tv_row_count);
        mTvColumnAdd = findViewById(R.id.tv_column_add);
        mTvColumnMinus = findViewById(R.id.tv_column_minus);
        mTvColumnCount = findViewById(R.id.tv_column_count);

    }
    /**
     * Each button first calls ViewUtil.avoidFastClick on the tapped view, then asks the view model
     * to change the count; the counters and icons are updated only by the observers, not here.
     */
    private void initEvent(){
        mTvRowAdd.setOnClickListener(view -> {
            ViewUtil.avoidFastClick(view);
            mSplitModeViewModel.rowAdd();
        });
        mTvRowMinus.setOnClickListener(view -> {
            ViewUtil.avoidFastClick(view);
            mSplitModeViewModel.rowMinus();
        });
        mTvColumnAdd.setOnClickListener(view -> {
            ViewUtil.avoidFastClick(view);
            mSplitModeViewModel.columnAdd();
        });
        mTvColumnMinus.setOnClickListener(view -> {
            ViewUtil.avoidFastClick(view);
            mSplitModeViewModel.columnMinus();
        });
    }
    /**
     * Reads the chosen paths from the "selectedList" extra and uses only the first; a missing or
     * empty list closes the screen at once.
     */
    private void initIntent(Intent intent){
        ArrayList<String> selectedList = intent.getStringArrayListExtra("selectedList");
        if (selectedList == null || selectedList.size() < 1) {
            finish();
            return;
        }
        mSplitModeViewModel.setOrgBitmap(PictureEditUtil.decodePath(selectedList.get(0)));
        mSplitModeViewModel.refreshShowImage(mImgView.getWidth());
    }
    /**
     * Opens the album for a single picture with camera capture allowed. The result is handled like
     * the launch intent: a null or empty selection finishes the screen, otherwise the first path
     * is decoded and the shown image rebuilt.
     */
    private void initAlbumStarter(){
        mAlbumStarter = AlbumStarter.forResult(this, selectedList -> {
            if (selectedList == null || selectedList.size() < 1) {
                finish();
                return;
            }
            mSplitModeViewModel.setOrgBitmap(PictureEditUtil.decodePath(selectedList.get(0)));
            mSplitModeViewModel.refreshShowImage(mImgView.getWidth());
        }).captureEnable(true).maxSelect(1);
        mAlbumStarter.start();
    }

    @Override
    protected void getPreview(int page_index) {
        // page_index is ignored; the preview is built from the whole mBitmapList, which the
        // show-bitmap observer keeps in step with the current split.
        refreshPreview(BitmapUtil.getPreViewBitmapForM08Pro(mBitmapList));
    }

    private void initViewModel(){
        mSplitModeViewModel = new ViewModelProvider(this).get(SplitModeViewModel.class);
    }
    private void observerLiveData(){
        // On a row change, redraw at the current view width and show rows times columns as the
        // piece count, e.g. 3 rows and 2 columns show 6. At 1 or fewer rows only minus gets the
        // disabled icon, at 4 or more only plus does. Only icons change; the click handlers still
        // call the view model at any count.
        mSplitModeViewModel.getmRow().observe(this,(Integer row)->{
            mSplitModeViewModel.refreshShowImage(mImgView.getWidth());
            mTvCopy.setText(getResources().getString(
                    R.string.Key_CutsNumber,
                    row* mSplitModeViewModel.getmColumn().getValue()
            ));

            mTvRowCount.setText(row+"");
            if(row<=1){
                mTvRowAdd.setBackgroundResource(R.drawable.icon_add_enable);
                mTvRowMinus.setBackgroundResource(R.drawable.icon_minus_disable);
            }else if(row>=4){
                mTvRowAdd.setBackgroundResource(R.drawable.icon_add_disable);
                mTvRowMinus.setBackgroundResource(R.drawable.icon_minus_enable);
            }else {
                mTvRowAdd.setBackgroundResource(R.drawable.icon_add_enable);
                mTvRowMinus.setBackgroundResource(R.drawable.icon_minus_enable);
            }
        });
        mSplitModeViewModel.getmColumn().observe(this,(Integer column)->{
            mSplitModeViewModel.refreshShowImage(mImgView.getWidth());
            // Multiplies by the row value, so both observers show the same product whichever count
            // changed.
            mTvCopy.setText(getResources().getString(
                    R.string.Key_CutsNumber,
                    column* mSplitModeViewModel.getmRow().getValue()
            ));
            mTvColumnCount.setText(column+"");
            if(column<=1){
                mTvColumnAdd.setBackgroundResource(R.drawable.icon_add_enable);
                mTvColumnMinus.setBackgroundResource(R.drawable.icon_minus_disable);
            }else if(column>=4){
                mTvColumnAdd.setBackgroundResource(R.drawable.icon_add_disable);
                mTvColumnMinus.setBackgroundResource(R.drawable.icon_minus_enable);
            }else {
                mTvColumnAdd.setBackgroundResource(R.drawable.icon_add_enable);
                mTvColumnMinus.setBackgroundResource(R.drawable.icon_minus_enable);
            }
        });
        // Every new split image also replaces mBitmapList, so the next preview and print use the
        // pieces that match what is on screen.
        mSplitModeViewModel.getmShowBitmap().observe(this,(Bitmap showBitmap)->{
            mImgView.setImageBitmap(showBitmap);
            mBitmapList = mSplitModeViewModel.getPrintBitMapList();
        });
    }
    @Override
    protected void initToolBar() {
        super.initToolBar();
        setTitle(R.string.Key_ImageSplitting);
        // A print icon on the right of the toolbar: a tap throttles the button, opens the preview,
        // then logs the grid as "rows:columns", e.g. "2:3".
        ImageButton button = new ImageButton(this);
        button.setImageResource(R.mipmap.theme_icon_print);
        button.setOnClickListener((v) -> {
            WidgetUtil.antiFastClick(button);
            preview(true, false, false);
            String copies = mTvColumnCount.getText().toString();
            StatisticsUtil.onEvent(this, "ac_ImageCutting_print", "Cutting", mTvRowCount.getText().toString()+":"+copies);
        });
        addRightIcon(button);
    }

    @Override
    protected void startPrint() {
        super.startPrint();
        int copies = 0;
        try {
            // Both counts are read back from the TextViews; if either fails to parse, the
            // exception is printed and 0 is logged.
            copies = Integer.parseInt(mTvColumnCount.getText().toString()) * Integer.parseInt(mTvRowCount.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtil.onEvent(this, "ac_ImageCutting_Previewprint", "CuttingCopies", copies);
    }
    @Override
    protected void finishPrint(int successCount) {
        super.finishPrint(successCount);
        Map<String, Object> entries = new HashMap<>();
        // Pages in the A4 list times successful prints, e.g. 6 pages printed twice logs 12.
        entries.put("PrintCopies", getA4BitmapList().size() * successCount);
        entries.put("FunctionalEntrance", "Image cutting");
        // Models in DOCUMENT_OPTIMIZED_PRINTERS use the A4 density setting, all others the general
        // one; 1 maps to Light, 4 to Strong, any other value to Moderate.
        int concentration = PrintModelCollections.DOCUMENT_OPTIMIZED_PRINTERS.contains(PrinterController.getModel()) ? PrintParam.getConcentrationInA4Printer() : PrintParam.getConcentration();
        entries.put("PrintDensity", concentration == 1 ? "Light" : concentration == 4 ? "Strong" : "Moderate");
        int value = PrintParam.getPaperSizeType();
        // Paper size type 0 logs Strong, 1 logs Weak, any other value Close.
        entries.put("AntiWrinkle", value == 0 ? "Strong" : value == 1 ? "Weak" : "Close");
        StatisticsUtil.onEvent(this, "ac_PrintSuccess", entries);
        pushPrintData("picture_segmentation");
    }

}
