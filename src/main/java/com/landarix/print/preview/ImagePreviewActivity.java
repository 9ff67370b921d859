/*
 * Shows a decoded bitmap, or a list of page bitmaps, in a subsampling image view sized to the
 * preview area, and sends it to the printer one task at a time while a tips dialog tracks
 * progress. The print flow is a small state machine kept in state: print sets printIndex and
 * printSum and calls startNextTask; onPrintComplete advances printIndex or marks DONE; cover,
 * ribbon and overheat callbacks move a running job to Error; the dialog listeners then resume with
 * startNextTask or cancel. On continuous roll paper every bitmap goes out in one multi-bitmap
 * task, so printSum is 1. savePrintRecord writes the images as PNG files and inserts a history row
 * on an io thread.
 */
package com.landarix.print.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.db.QSDatabase;
import com.landarix.basiclib.db.dao.PrinterHistoryDao;
import com.landarix.basiclib.db.table.history.PrintHistoryModel;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.util.FileUtil;
import com.landarix.basiclib.util.JsonHelper;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.BaseApplication;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.sp.ImageSP;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.print.PrintParam;
import com.landarix.print.PrinterController;
import com.landarix.print.PrinterUtil;
import com.landarix.print.R;
import com.landarix.print.dialog.PrintTipsDialog;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Task;
import com.landarix.printkit.util.XNvUtil;
import com.landarix.yxslib.util.BitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ImagePreviewActivity extends PrintableActivity {
    /**
     * Shared by print, the printer callbacks and both dialog listeners, which read it to choose
     * the next dialog or whether to resume.
     */
    public PrintState state = PrintState.NONE;

    /**
     * Last bitmap given to refreshPreview; used for printing only when mBitmapList is empty.
     */
    protected Bitmap mBitmap;
    /**
     * When non-empty, takes precedence over mBitmap in print, startNextTask and the length label.
     */
    protected ArrayList<Bitmap> mBitmapList = new ArrayList<>();

    protected SubsamplingScaleImageView mSubImageView;

    private PrintTipsDialog printTipsDialog;

    /**
     * Zero-based index of the task now printing; the job is on its last task when printIndex ==
     * printSum - 1.
     */
    private int printIndex = 0;
    /**
     * Total tasks in the job, e.g. 2 page bitmaps printed 3 times gives 6, so printIndex runs 0 to
     * 5; set to 0 once the job is DONE.
     */
    private int printSum = 0;

    /**
     * Kept from print so later startNextTask calls from the dialog reuse the same concentration.
     */
    private int printConcentration;

    /**
     * When true, onBack also finishes the activity.
     */
    protected boolean quickPreview;

    // 可见区域高度
    protected int lastDisplayHeight;

    /**
     * Read once in onCreate for the current printer model; InfiniteRoll switches both the decode
     * fit and the task type.
     */
    protected PaperType paperType;

    private final CommonApi api = new CommonApi();

    @Override
    protected List<Bitmap> getA4BitmapList() {
        return mBitmapList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paperType = PaperType.getSavePaperType(PrinterController.getModel());
        initDialog();
        // Runs on every layout pass but acts only when the visible frame height changes, e.g. a
        // keyboard opening, and then recomputes the preview view height with the same scale rules
        // as refreshPreview.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int displayHeight = r.bottom - r.top;
            if (lastDisplayHeight != displayHeight) {
                if (mIsPreview) {
                    if (mBitmap != null) {
                        float scale;
                        if (isFullScreen()) {
                            // 全屏展示
                            scale = (mSubImageView.getWidth() - ScreenUtil.dp2pxF(24)) / (float) mBitmap.getWidth();
                        } else {
                            // Paper width in mm converted to pixels, so the bitmap width maps to
                            // the real on-screen paper width.
                            scale = ScreenUtil.mm2pxF(mPaperWidth) / mBitmap.getWidth();
                        }
                        ViewGroup.LayoutParams layoutParams = mSubImageView.getLayoutParams();
                        // Clamped to the container, e.g. a 400x1200 bitmap at scale 0.5 wants 600
                        // px, but a 500 px container gives 500.
                        layoutParams.height = (int) Math.min(mFlPreviewContainer.getHeight(), mBitmap.getHeight() * scale);
                        mSubImageView.setLayoutParams(layoutParams);
                    }
                }
                // Recorded even when not previewing, so the next change is compared with the
                // current frame.
                lastDisplayHeight = displayHeight;
            }
        });
    }

    private void initDialog() {
        initConfirmDialog();//打印确认弹窗
        // Only multi-task jobs go on from here: after an error the dialog shows continue text with
        // false, after a finished step it is simply shown again.
        mConfirmDialog.setOnDismissListener(dialog -> {
            if (printSum <= 1) {
                return;
            }
            // 弹下一个循环打印的dialog
            if (state == PrintState.Error) {
                printTipsDialog.setContinueText(printIndex, printSum, false);
                printTipsDialog.show();
            } else if (state == PrintState.Finish) {
                printTipsDialog.show();
            }
        });

        printTipsDialog = new PrintTipsDialog(this);
        printTipsDialog.setCancelable(false);
        printTipsDialog.setCanceledOnTouchOutside(false);
        printTipsDialog.setOnViewEvent(new PrintTipsDialog.OnEventListener() {
            @Override
            public void onBtnClick() {
                // checkState decides whether the printer can take the next task; if not, the
                // dialog closes and state is left as it was, so the next print call resumes at the
                // same index.
                if (state == PrintState.Error || state == PrintState.Finish) {
                    if (checkState()) {
                        startNextTask();
                    } else {
                        printTipsDialog.dismiss();
                    }
                } else if (state == PrintState.DONE) {
                    // Once the whole job is DONE the button leaves for the home route with top
                    // activities cleared.
                    ARouter.getInstance().build("/App/Home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(ImagePreviewActivity.this);
                    finish();
                }
            }

            @Override
            public void onCancelClick() {
                printTipsDialog.dismiss();
                // CANCEL is later turned back into NONE by onPrintComplete or onCoverStateChange.
                printIndex = 0;
                if (state != PrintState.DONE) {
                    state = PrintState.CANCEL;
                    ToastUtil.toastCenter(R.string.Key_PrintCancel);
                }
            }
        });
    }

    /**
     * Decodes no larger than the screen, then fits the result to the print size in printer dots:
     * on roll paper only the width is given (height 0), otherwise both width and height.
     */
    protected Bitmap decodeImage(String path) {
        Size printSize = this.getPrintSize(ImageSP.getSaveSizeMode(this));
        Bitmap bitmap;
        if (paperType == PaperType.InfiniteRoll) {
            Bitmap bitmap1 = BitmapUtil.decodePath(path, com.landarix.yxslib.util.ScreenUtil.getScreenWidth(),
                    com.landarix.yxslib.util.ScreenUtil.getScreenHeight());
            bitmap = com.landarix.basiclib.util.BitmapUtil.getBitmapInContent(bitmap1, printSize.getWidth(), 0);
        } else {
            Bitmap bitmap1 = BitmapUtil.decodePath(path, com.landarix.yxslib.util.ScreenUtil.getScreenWidth(),
                    com.landarix.yxslib.util.ScreenUtil.getScreenHeight());
            bitmap = com.landarix.basiclib.util.BitmapUtil.getBitmapInCenter(bitmap1, printSize.getWidth(), printSize.getHeight());
        }
        return bitmap;
    }

    /**
     * Converts the saved size from mm to dots by dividing by the printer's dot width, truncating,
     * e.g. 48 mm at 0.125 mm per dot gives 384 dots.
     */
    protected Size getPrintSize(int saveSizeMode) {
        SizeF printSizeMm = ImageSP.getPrintSizeMmByMode(saveSizeMode);
        float dotWidth = QuinApi.getPrinter().getPrinterSpec().getDotWidth();
        int width = (int) (printSizeMm.getWidth() / dotWidth);
        int height = (int) (printSizeMm.getHeight() / dotWidth);
        return new Size(width, height);
    }

    @Override
    protected View getPreviewView() {
        mSubImageView = new SubsamplingScaleImageView(this);
        // Zoom is off and the scale bounds are wide, so scales computed here are applied as given
        // rather than clamped by the view.
        mSubImageView.setZoomEnabled(false);
        mSubImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        mSubImageView.setMinScale(0.001f);
        mSubImageView.setMaxScale(100);
        return mSubImageView;
    }

    @Override
    protected void showPreview(boolean visible, boolean emit, boolean animator) {
        super.showPreview(visible, emit, animator);
        // The print button stays disabled until refreshPreview has loaded the image and enables it
        // again.
        mBtnPrint.setEnabled(false);
    }

    @Override
    protected void refreshPreview(final Bitmap bitmap) {
        // Skipped while finishing; the body runs on the UI thread because it touches views.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            // Multi-page jobs show the page size, a single bitmap shows its estimated printed
            // length in cm, the mm length divided by 10.
            if (mBitmapList != null && mBitmapList.size() > 0) {
                mTvLength.setText(getString(R.string.page_size_display, PrintParam.getPageSizeStringA4()));
            } else {
                mTvLength.setText(getResources().getString(R.string.estimated_length, QuinApi.getPrinter().getPrintLength_mm(bitmap.getHeight()) / 10f));
            }
            mBitmap = bitmap;
            float scale;
            if (isFullScreen()) {
                // 全屏展示
                scale = (mSubImageView.getWidth() - ScreenUtil.dp2pxF(24)) / (float) mBitmap.getWidth();
            } else {
                scale = ScreenUtil.mm2pxF(mPaperWidth) / mBitmap.getWidth();
            }
            mSubImageView.getLayoutParams().height =
                    (int) Math.min(mFlPreviewContainer.getHeight(), mBitmap.getHeight() * scale);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFlPreviewContainer.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) ivShadow.getLayoutParams();
            // When the image is shorter than the container, the container shrinks to it and drops
            // its bottom constraint (-1), and the shadow gets 20 dp extra; nothing here grows them
            // back.
            if (mSubImageView.getLayoutParams().height < mFlPreviewContainer.getHeight()) {
                // 预览高度小于中间布局高度
                layoutParams.height = mSubImageView.getLayoutParams().height;
                layoutParams.bottomToTop = -1;
                mFlPreviewContainer.setLayoutParams(layoutParams);

                layoutParams1.bottomToTop = -1;
                layoutParams1.height = mSubImageView.getLayoutParams().height + ScreenUtil.dp2px(20);
                ivShadow.setLayoutParams(layoutParams1);
            }

            // Starts at the computed scale with the center at the horizontal middle and y 0, so
            // long images open at their top edge.
            ImageViewState defaultImageState = new ImageViewState(scale, new PointF(mBitmap.getWidth() / 2.0f, 0), 0);
            mSubImageView.setImage(ImageSource.bitmap(bitmap), defaultImageState);
            int maxTextureSize = WidgetUtil.getOpenGLMaxTextureSize();
            // Bitmaps larger than the GL texture limit in either dimension are drawn with a
            // software layer instead.
            if (bitmap.getWidth() > maxTextureSize || bitmap.getHeight() > maxTextureSize) {
                // 大于硬件加速的尺寸
                mSubImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                mSubImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            // Subclass hook runs before the print button is enabled again.
            onPreviewLoad(bitmap);
            mBtnPrint.setEnabled(true);
        });
    }

    /**
     * Empty by default; subclasses override to react to a loaded preview.
     */
    protected void onPreviewLoad(Bitmap bitmap) {
    }

    @Override
    protected void fullScreen() {
        if (mBitmap != null) {
            // View width less 24 dp of margin, e.g. a 1080 px view at density 3 leaves 1008 px,
            // and a 504 px wide bitmap gets scale 2.
            float newScale = (mSubImageView.getWidth() - ScreenUtil.dp2pxF(24)) / (float) mBitmap.getWidth();
            changeRatio(newScale);
        }
    }

    @Override
    protected void realSize() {
        if (mBitmap != null) {
            // Same scale rule as the non-fullscreen branch of refreshPreview.
            float newScale = ScreenUtil.mm2pxF(mPaperWidth) / (float) mBitmap.getWidth();
            changeRatio(newScale);
        }
    }

    /**
     * Expects mBitmap to be set; both callers check it first.
     */
    protected void changeRatio(float newScale) {
        int newHeight = (int) Math.min(mFlPreviewContainer.getHeight(), mBitmap.getHeight() * newScale);
        // Same height means only the scale changes, so it is animated; a different height resizes
        // the view first.
        if (mSubImageView.getHeight() == newHeight) {
            // 切换预览时，图片高度相同，只需要改变缩放，不需要改变控件高度
            SubsamplingScaleImageView.AnimationBuilder animationBuilder = mSubImageView.animateScale(newScale);
            // When animateScale returns null nothing changes; otherwise touches are swallowed by a
            // listener returning true until the animation completes and clears it.
            if (animationBuilder != null) {
                mSubImageView.setOnTouchListener((v, event) -> true);
                animationBuilder.withOnAnimationEventListener(new SubsamplingScaleImageView.DefaultOnAnimationEventListener() {
                    @Override
                    public void onComplete() {
                        mSubImageView.setOnTouchListener(null);
                    }
                }).start();
            }
        } else {
            // 改变控件高度
            ViewGroup.LayoutParams layoutParams = mSubImageView.getLayoutParams();
            layoutParams.height = newHeight;
            mSubImageView.setLayoutParams(layoutParams);

            // 布局更新后再设置缩放
            mSubImageView.post(() -> {
                mSubImageView.setScaleAndCenter(newScale, mSubImageView.getCenter());
            });
        }
    }

    @Override
    protected boolean printTypeSwitchable() {
        // Switching is offered only for models listed in DH_PRINTER_LIST.
        return Arrays.asList(PrinterUtil.DH_PRINTER_LIST).contains(PrinterController.getModel());
    }

    @Override
    public float print(int pages, int concentration) {
        // The index resets only on a fresh start; after Error or Finish it is kept, so a new call
        // resumes at the same task.
        if (state == PrintState.NONE || state == PrintState.DONE || state == PrintState.CANCEL) {
            printIndex = 0;
        }
        printConcentration = concentration;
        if (mBitmapList != null && mBitmapList.size() > 0) {
            if (paperType == PaperType.InfiniteRoll) {
                printSum = 1;
            } else {
                // Each page once per pass, e.g. 3 page bitmaps with pages 2 gives printSum 6;
                // startNextTask cycles through the list.
                printSum = mBitmapList.size() * pages;
            }
            startNextTask();
            // Returns 297 per page bitmap per pass, e.g. 3 × 297 × 2 = 1782.
            return mBitmapList.size() * 297 * pages;
        } else if (mBitmap != null) {
            if (paperType == PaperType.InfiniteRoll) {
                printSum = 1;
            } else {
                printSum = pages;
            }
            startNextTask();
            // Printer length in mm for the bitmap's rows repeated pages times.
            float readBuffSize = QuinApi.getPrinter().getPrintLength_mm(mBitmap.getHeight() * pages);
            return readBuffSize;
        }
        // Nothing to print, so no task starts and the length is 0.
        return 0f;
    }

    private void startNextTask() {
        // Stops once the index passes the last task; with printSum 0 after DONE this always
        // returns.
        if (printIndex > printSum - 1) {
            return;
        }
        if (mBitmapList != null && mBitmapList.size() > 0) {
            // A4
            if (paperType == PaperType.InfiniteRoll) {
                // Roll paper sends the whole list with mPrintCount as the task count, so copies
                // are handled by the task, not by printSum.
                final int printCount = mPrintCount;
                startMultipleTask(mBitmapList, printCount, printConcentration);
            } else {
                // Modulo cycles the pages, e.g. printIndex 4 with 3 pages prints page 1.
                Bitmap bitmap = mBitmapList.get(printIndex % mBitmapList.size());
                startSingleTask(bitmap, printConcentration);
            }
        } else if (mBitmap != null) {
            // 普通打印
            if (paperType == PaperType.InfiniteRoll) {
                // A single bitmap is wrapped in a list so roll paper uses the same multi-bitmap
                // task.
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                bitmaps.add(mBitmap);
                final int printCount = mPrintCount;
                startMultipleTask(bitmaps, printCount, printConcentration);
            } else {
                startSingleTask(mBitmap, printConcentration);
            }
        }
        // The dialog update and the Printing state are set on the UI thread, so state checks in
        // the fault callbacks see Printing only after this runs.
        runOnUiThread(() -> {
            printTipsDialog.onPrint(printIndex, printSum);
            state = PrintState.Printing;//正在打印
            if (!printTipsDialog.isShowing()) {
                // Both branches make the dialog non-cancelable; only the close button's visibility
                // differs.
                if (printSum != 1) {
                    printTipsDialog.hideOrShowClose(false);
                    //在循环打印的过程中，需要点击取消才能取消打印
                    printTipsDialog.setCanceledOnTouchOutside(false);
                    printTipsDialog.setCancelable(false);
                } else {
                    //单次打印时显示关闭按钮
                    printTipsDialog.hideOrShowClose(true);
                    printTipsDialog.setCanceledOnTouchOutside(false);
                    printTipsDialog.setCancelable(false);
                }
                printTipsDialog.show();
            }
        });
    }

    private void startSingleTask(Bitmap bitmap, int concentration) {
        // One copy per task, so repeated copies on cut paper come from printSum.
        Task task = new Task().setBitmap(bitmap)
                .setPrintLevel(mPrintLevel)
                .setCount(1)
                .setConcentration(concentration)
                .setPaperType(mPaperType)
                .setPrintPageSizeType(PrintParam.getPaperSizeType());
        QuinApi.getPrinter().print(task);
    }

    private void startMultipleTask(ArrayList<Bitmap> bitmap, int count, int concentration) {
        Task task = new Task().setBitmaps(bitmap)
                .setPrintLevel(mPrintLevel)
                .setCount(count)
                .setConcentration(concentration)
                .setPaperType(11) // 连续打印的纸张类型
                .setPrintPageSizeType(PrintParam.getPaperSizeType());
        QuinApi.getPrinter().print(task);
    }

    /**
     * After Error the index is kept so a resume reprints the same task; a CANCEL is reset to NONE
     * without advancing.
     */
    @Override
    protected void onPrintComplete() {
        if (state == PrintState.Error) {
            return;
        }
        if (state == PrintState.CANCEL) {
            state = PrintState.NONE;
            return;
        }
        printTipsDialog.setContinueText(printIndex, printSum, true);
        // Last task, e.g. printSum 6 and printIndex 5: the job becomes DONE and printSum is
        // cleared; otherwise state is Finish and the index moves on, waiting for the dialog to
        // start the next task.
        if (printIndex == printSum - 1) {
            printTipsDialog.onFinish(printSum);
            printTipsDialog.setCanceledOnTouchOutside(true);
            printSum = 0;
            state = PrintState.DONE;
            ToastUtil.toastCenter(R.string.Key_PrintDone);
        } else {
            state = PrintState.Finish;
            printIndex++;
        }
    }

    @Override
    protected void onDisconnected() {
        super.onDisconnected();
        // The state is left unchanged when the printer disconnects.
        if (printTipsDialog.isShowing()) {
            printTipsDialog.dismiss();
        }
    }

    @Override
    protected void onPaperStateChange(boolean hasPaper) {
        if (hasPaper) {
            dismissErrorDialog();
        }
    }

    @Override
    protected void onCoverStateChange(boolean isOpening) {
        // Opening the cover after a cancel resets state and shows the cover dialog; opening it
        // while the tips dialog shows a print marks the job Error so it can later resume at the
        // same index. Closing the cover dismisses the error dialog.
        if (isOpening) {
            if (state == PrintState.CANCEL) {
                state = PrintState.NONE;
                showCoverExceptionDialog(true);
            } else if (printTipsDialog.isShowing() && state == PrintState.Printing) {
                state = PrintState.Error;
                printTipsDialog.dismiss();
                showCoverExceptionDialog(true);
            }
        } else {
            dismissErrorDialog();
        }
    }

    @Override
    protected void onRibbonStateChange(boolean isError) {
        // The ribbon dialog is always updated; the job moves to Error only when the fault arrives
        // during a visible print.
        super.showRibbonExceptionDialog(isError);
        if (isError && printTipsDialog.isShowing() && state == PrintState.Printing) {
            state = PrintState.Error;
            printTipsDialog.dismiss();
        }
    }

    @Override
    protected void onOverheaStatetChange(boolean isError) {
        // Same rule as the ribbon callback, for overheating.
        super.showOverheatDialog(isError);
        if (isError && printTipsDialog.isShowing() && state == PrintState.Printing) {
            state = PrintState.Error;
            printTipsDialog.dismiss();
        }
    }

    /**
     * 推送打印数据
     *
     * @param util 临时保存后的地址
     */
    protected void pushPrintData(String util) {
        // Page count sent with the data, at least 1 for a single image.
        int sum = mBitmapList.size() == 0 ? 1 : mBitmapList.size();
        // Failures fall back to the callback's default handling; success is only logged.
        api.pushPrintData(mBitmap, util, sum, new ApiCallback<Boolean>() {
            @Override
            public void onException(Throwable e) {
                ApiCallback.super.onException(e);
            }

            @Override
            public void onFailed(int code, String message) {
                ApiCallback.super.onFailed(code, message);
            }

            @Override
            public void onSuccess(Boolean successs) {
                Log.d("pushPrintData", successs + "");
            }
        });
    }

    @Override
    protected void onBack() {
        super.onBack();
        // Leaving during a single-task print sets an app-wide flag so a finish toast is shown
        // later.
        if (state == PrintState.Printing && printSum == 1) {
            // 增加单次打印 toast
            ((BaseApplication) LibraryKit.getContext()).showPrintFinishToast = true;
        }
        // Quick previews close on back instead of staying open.
        if (quickPreview) {
            finish();
        }
    }

    @Override
    protected void printingToast() {
    }

    /**
     * Saves from bitmapList if given, else bitmap, else mBitmap, naming each PNG by the current
     * time in ms and recording only paths whose save returned non-null; the row is inserted on an
     * io thread and success receives true on the main thread.
     */
    public void savePrintRecord(PrintHistoryModel printHistoryModel, Bitmap bitmap, List<Bitmap> bitmapList, boolean convertToGray, Consumer<Boolean> success) {
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            List<String> imgUrls = new ArrayList<>();
            if (bitmapList != null) {
                for (Bitmap bitmap1 : bitmapList) {
                    long now = System.currentTimeMillis();
                    String imgName = now + ".png";
                    String savePath = FileUtil.pathCombin(FileManager.getPrintRecord(), imgName);
                    FileUtil.mkDirsIfNotExist(new File(savePath));
                    if (convertToGray) {
                        // Only the loop variable is replaced by the grey copy; the caller's list
                        // is not changed.
                        bitmap1 = XNvUtil.grey(bitmap1, Bitmap.Config.ARGB_8888, false);
                    }
                    if (com.landarix.basiclib.util.BitmapUtil.saveBitmap(savePath, bitmap1) != null) {
                        imgUrls.add(savePath);
                    }
                }
            } else if (bitmap != null) {
                long now = System.currentTimeMillis();
                String imgName = now + ".png";
                String savePath = FileUtil.pathCombin(FileManager.getPrintRecord(), imgName);
                FileUtil.mkDirsIfNotExist(new File(savePath));
                Bitmap saveSource = convertToGray ? XNvUtil.grey(bitmap, Bitmap.Config.ARGB_8888, false) : bitmap;
                if (com.landarix.basiclib.util.BitmapUtil.saveBitmap(savePath, saveSource) != null) {
                    imgUrls.add(savePath);
                }
            } else if (mBitmap != null) {
                long now = System.currentTimeMillis();
                String imgName = now + ".png";
                String savePath = FileUtil.pathCombin(FileManager.getPrintRecord(), imgName);
                FileUtil.mkDirsIfNotExist(new File(savePath));
                Bitmap saveSource = convertToGray ? XNvUtil.grey(mBitmap, Bitmap.Config.ARGB_8888, false) : mBitmap;
                if (com.landarix.basiclib.util.BitmapUtil.saveBitmap(savePath, saveSource) != null) {
                    imgUrls.add(savePath);
                }
            }
            // The path list is stored as JSON alongside the model, paper types and function of the
            // current session.
            PrinterHistoryDao printerHistoryDao = QSDatabase.getInstance(LibraryKit.getContext()).printHistoryDao();
            printHistoryModel.imgJson = JsonHelper.toJson(imgUrls);
            printHistoryModel.deviceModel = PrinterController.getModel();
            printHistoryModel.createTime = System.currentTimeMillis();
            // Relies on paperType, which onCreate sets.
            printHistoryModel.paperType = paperType.id;
            printHistoryModel.paperSizeType = PaperSizeType.getPaperSizeType(printHistoryModel.deviceModel).id;
            printHistoryModel.funcType = LibraryKit.func.id;
            printerHistoryDao.insert(printHistoryModel);//插入一条打印历史
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(success)
                .subscribe();
    }
}
