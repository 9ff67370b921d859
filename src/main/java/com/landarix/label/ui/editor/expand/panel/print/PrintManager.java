/*
 * Turns the label editor's on-screen view into a printer bitmap and sends it to the connected
 * printer, while recording the print in local history and mileage. The public performPrint hides
 * editing decorations, renders through rotateBitmap, builds a history record and hands off to the
 * private performPrint. That method saves the thumbnail and record on an IO thread and then calls
 * print on the main thread. print registers printer callbacks, adds mileage, submits the task and,
 * three seconds later, clears the printing flag and dismisses the loading dialog. The isPrinting
 * flag and one shared alertDialog tie the print call to the cutter and paper alerts.
 */
package com.landarix.label.ui.editor.expand.panel.print;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.table.history.HisLabelModel;
import com.landarix.basiclib.manager.UploadMileageManager;
import com.landarix.basiclib.util.MileageUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.LibraryKit;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.LabelEditorManager;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.twice.LabelModelView;
import com.landarix.label.ui.history.event.LabelHistoryEvent;
import com.landarix.label.utils.RxBus;
import com.landarix.label.utils.disk.DiskCacheManager;
import com.landarix.label.widget.dialog.AlertDialog;
import com.landarix.print.PrinterController;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.Task;
import com.landarix.umeng.StatisticsUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;

public class PrintManager {
    private Context context;
    private LabelCustomView editorView;
    /**
     * Set from the panel's mirror checkbox and read by rotateBitmap, which applies it whatever the
     * printer model.
     */
    private boolean isOpenMirrorForP1000 = false;

    private LabelEditorManager editorManager;
    /**
     * Set to true by print() and cleared by onPrintComplete, by a pressed cutter or by the
     * three-second timer; cutterChange raises its alert only while this is true.
     */
    private boolean isPrinting = false;
    /**
     * One dialog is reused for both the cutter and the paper alerts, so clearing either condition
     * dismisses whichever message is showing.
     */
    private AlertDialog alertDialog;
    private CommonApi mCommonApi = new CommonApi();

    public PrintManager(Context context){
        this.context = context;
        init();
    }

    /**
     * The editor view is found only when the context is a LabelEditorActivity; otherwise
     * editorView stays null and performPrint does nothing.
     */
    private void init(){
        if(context instanceof LabelEditorActivity){
            editorView = ((LabelEditorActivity)context).findViewById(R.id.labelInsertView);
        }
    }


    /**
     * 打印
     * @param concentration
     * @param printNumber
     */
    @SuppressLint("CheckResult")
    public void performPrint(int concentration, int printNumber){
        if(editorView != null){
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.show();
            // For double-row labels the background and border are removed, and the dash line is
            // hidden, only while rotateBitmap draws the view; they are restored below, so the
            // printed bitmap never shows these editing aids.
            boolean isDoubleRow = editorView.isDoubleRow();
            if(isDoubleRow){
                LabelModelView modelView = editorView.getLabelModelView();
                if(modelView != null){
                    modelView.setBackgroundResource(android.R.color.transparent);
                    modelView.setShowBorder(false);
                }
            }
            editorView.hideDashLine();
            Bitmap bitmap = rotateBitmap();
            if(bitmap != null){
                //获取打印机型号
                String model = "";
                try{
                    // A null model and a thrown exception both fall back to M02S, so the switch
                    // below always gets a non-null key.
                    model = PrinterController.getModel();
                    if (model == null){
                        model = "M02S";
                    }
                }catch (Exception e){
                    model = "M02S";
                }
                // history label type per printer model; M02S and unknown models use the default
                int labelType = 2;
                // Example: a P1000 gives labelType 4, while a model not listed keeps 2, the same
                // value as M02S.
                switch (model){
                    case "M02H":
                        labelType = 8;
                        break;
                    case "M03S":
                        labelType = 10;
                        break;
                    case "Y02S":
                        labelType = 12;
                        break;
                    case "Y04S":
                        labelType = 16;
                        break;
                    case "M03AS":
                        labelType = 14;
                        break;
                    case "M04AS":
                        labelType = 18;
                        break;
                    case "P1000":
                        labelType = 4;
                        break;
                    case "M02 Pro":
                        labelType = 6;
                        break;
                }
                LabelEditorManager manager = getEditorManager();
                //获得标签包含元素信息
                if(manager != null){
                    LabelModel nowLabelModel = manager.getNowLabelModel();
                    // Printing continues only when both the editor manager and its current label
                    // model exist; the record is keyed by the current time in milliseconds, and
                    // that time also names the cached thumbnail.
                    if(nowLabelModel != null){
                        long time = System.currentTimeMillis();
                        HisLabelModel hisLabelModel = new HisLabelModel(time, new LinkedHashSet<>(), nowLabelModel, false, false, labelType);
                        performPrint(bitmap,hisLabelModel, manager.getThumbBitmap(), concentration, printNumber, dialog);
                    }
                }

            } else {
                dialog.dismiss();
                ToastUtil.toastTop(context.getString(R.string.fail_print));
            }
            editorView.showDashLine();
            if(isDoubleRow){
                LabelModelView modelView = editorView.getLabelModelView();
                if(modelView != null){
                    modelView.setBackgroundResource(R.drawable.editor_dot_line_grey);
                    modelView.setShowBorder(true);
                }
            }
        }
    }

    /**
     * Resolved lazily and cached; stays null for a context that is not a LabelEditorActivity.
     */
    private LabelEditorManager getEditorManager(){
        if(editorManager == null){
            if(context instanceof LabelEditorActivity){
                editorManager = ((LabelEditorActivity)context).getEditorManager();
            }
        }
        return editorManager;
    }

    @SuppressLint("CheckResult")
    private void performPrint(Bitmap bitmap, HisLabelModel hisLabelModel, Bitmap bitmapsSave, int concentration, int printNumber, LoadingDialog dialog){
        // Saves the thumbnail and the history record on an IO thread, then prints on the main
        // thread; print is called only after both writes return.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(it ->{
                    //1. 保存到本地历史打印缓存
                    DiskCacheManager diskCacheManager = new DiskCacheManager(context, "FileCashName");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmapsSave.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    // The cache key is the record's timestamp as a string, the same time value
                    // that is stored in the record.
                    diskCacheManager.put(hisLabelModel.getTime() + "", baos.toByteArray());
                    //2. 缓存到本地数据库
                    AppDatabase.getInstance(context).boxLabelDao().insertHisLabelModel(hisLabelModel);
                    return "";
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> print(bitmap, concentration, printNumber, dialog));
    }

    /**
     * 执行打印任务
     * @param bitmap
     * @param concentration 打印浓度
     * @param printNumber   打印份数
     */
    public void print(Bitmap bitmap, int concentration, int printNumber, Dialog loadingDialog){
        String model = PrinterController.getModel();
        // The analytics event name depends only on whether the model is P1000.
        if (model.equals("P1000")){
            StatisticsUtil.printCompleteEvent(LibraryKit.getContext(),"ac_labelBoxP1000_printComplete",model);
        } else{
            StatisticsUtil.printCompleteEvent(LibraryKit.getContext(),"ac_labelBox_printComplete",model);
        }
        addDeviceStateListener();
        isPrinting = true;
        // Mileage is added when the task is sent, not when the printer reports completion.
        addPrintMill();
        Task task = new Task().setBitmap(bitmap).setConcentration(concentration).setCount(printNumber);
        task.setPrintType(2);
        QuinApi.getPrinter().print(task);
        // After a fixed three seconds, whether or not the printer has finished, a sticky
        // LabelHistoryEvent is posted, the flag is cleared and the loading dialog is closed. new
        // Handler() binds to the calling thread's looper, which is the main thread when print is
        // called from the chain above.
        new Handler().postDelayed(() -> {
            RxBus.getInstance().postSticky(new LabelHistoryEvent(false, true));
            isPrinting = false;
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
        }, 3000);
    }

    /**
     * Draws editorView onto a bitmap sized for the printer model, always 10 px wider than the
     * view, then rotates it 90 degrees and mirrors it when that option is enabled.
     */
    private Bitmap rotateBitmap(){
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, android.R.color.white));
        String model = "";
        try{
            model = PrinterController.getModel();
            if (model == null){
                model = "M02S";
            }
        }catch (Exception e){
            model = "M02S";
        }
        Bitmap bitmap = null;
        Canvas canvas = null;
        // Bitmap height per model: 576 for M02S, M02H, Y02S and M02 Pro; 864 for M03S; the view's
        // own height for Y04S, M03AS and M04AS; 64 for P1000. Any other model leaves bitmap null,
        // and performPrint reports a null result as a failed print.
        switch (model){
            case "M02S":
            case "M02H":
            case "Y02S":
            case "M02 Pro":
                bitmap = Bitmap.createBitmap(editorView.getWidth() + 10, 576, Bitmap.Config.ARGB_8888);
                if(bitmap != null){
                    canvas = new Canvas(bitmap);
                }
                break;
            case "M03S":
                bitmap = Bitmap.createBitmap(editorView.getWidth() + 10, 864, Bitmap.Config.ARGB_8888);
                if(bitmap != null){
                    bitmap.eraseColor(Color.WHITE);
                    canvas = new Canvas(bitmap);
                    // center the label vertically within the print head width
                    int top = (864 - editorView.getLabelSpec()*editorView.getDotNum())/2;
                    canvas.translate(0, top);
                }
                break;
            case "Y04S":
            case "M03AS":
            case "M04AS":
                bitmap = Bitmap.createBitmap(editorView.getWidth() + 10, editorView.getHeight(), Bitmap.Config.ARGB_8888);
                if(bitmap != null){
                    bitmap.eraseColor(Color.WHITE);
                    canvas = new Canvas(bitmap);

                }
                break;
            case "P1000":
                bitmap = Bitmap.createBitmap(editorView.getWidth() + 10, 64, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                // The same centring as M03S, within 64 rows; for example, a product of 48 gives
                // top = (64 - 48) / 2 = 8.
                int top = (64 - editorView.getLabelSpec()*editorView.getDotNum())/2;
                canvas = new Canvas(bitmap);
                canvas.translate(0, top);
                break;
        }
        if(bitmap != null){
            // The white rect is drawn after any translate, so on M03S and P1000 it is shifted by
            // top; eraseColor has already whitened those bitmaps in full.
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            editorView.draw(canvas);
            Matrix matrix = new Matrix();
            // The rotation is applied first and the mirror flip after it, so the flip runs along
            // the rotated image's x axis; a W×H canvas becomes an H×W result.
            matrix.postRotate(90);
            if(isOpenMirrorForP1000){
                matrix.postScale(-1, 1);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }


    public void setOpenMirrorForP1000(boolean openMirrorForP1000){
        this.isOpenMirrorForP1000 = openMirrorForP1000;
    }

    private void addPrintMill(){
        //相关里程添加
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Mileage accumulates in the default SharedPreferences as a float under user.mileage,
        // starting from 0.
        float old_mill = prefs.getFloat("user.mileage", 0);
        // Example: a view 470 px wide with dotNum 8 adds (470 + 10) / 8 = 60 plus the model's
        // print margin; the +10 matches the extra width that rotateBitmap gives every bitmap.
        float add_mill = (editorView.getWidth() + 10.0F)/editorView.getDotNum() + MileageUtil.getPrintMargin(PrinterController.getModel());
        float new_mill = old_mill + add_mill;
        SharedPreferences.Editor editor = prefs.edit();

        if(editor != null){
            editor.putFloat("user.mileage",new_mill);
            editor.apply();
            // The running total is truncated to int before upload, so 123.9 is sent as 123.
            MileageUtil.upDataMileageToWeb(context, (int) new_mill);
            // The text of every text element in the editor's adapter is sent with the printer's
            // serial number and model; other element types are skipped.
            for(NormalMultipleEntity entity : editorView.getAdapterHelper().getAdapter().getData()){
                if(entity instanceof LabelTextEntity){
                    mCommonApi.doDataCollection("label_kit", ((LabelTextEntity)entity).getText(),
                            QuinApi.getPrinter().getPrinterInfo().getSn(), PrinterController.getModel());
                }
            }
        }
        // The per-print increment is queued, truncated to int, under MrIn_label; onPrintComplete
        // later calls runTask.
        UploadMileageManager.resetTask("MrIn_label", (int) add_mill);
    }

    private void addDeviceStateListener(){
        // Only the paper, cutter and completion callbacks act. Paper and cutter events are moved
        // to the main thread because they show dialogs.
        QuinApi.getPrinter().setStateChangeListener(new Printer.StateChangeListener() {
            @Override
            public void onCoverStateChange(boolean b) {

            }

            @Override
            public void onPaperStateChange(boolean isPager) {
                Observable.just(isPager).observeOn(AndroidSchedulers.mainThread()).subscribe((b) -> pagerChange(isPager));
            }

            @Override
            public void onLowPower(int i) {
            }

            @Override
            public void onCutterStateChange(boolean isPress) {
                Observable.just(isPress).observeOn(AndroidSchedulers.mainThread()).subscribe((b) -> cutterChange(isPress));
            }

            @Override
            public void onPrintComplete() {
                // If completion arrives before print's three-second timer, the flag is cleared
                // early and a later cutter press no longer raises the alert.
                isPrinting = false;
                UploadMileageManager.runTask();
            }

            @Override
            public void onOverheaStatetChange(boolean b) {

            }
        });
    }

    /**
     * A pressed cutter shows the alert only mid-print and always clears isPrinting; a released
     * cutter dismisses the shared dialog even if it is showing the paper message.
     */
    private void cutterChange(boolean isCutterPress){
        if(isCutterPress){
            if(isPrinting){
                if(alertDialog == null){
                    alertDialog = new AlertDialog(context);
                }
                alertDialog.setTitle(R.string.error_cutter_press_title);
                alertDialog.setMessage(R.string.error_cutter_press_message);
                alertDialog.show();
            }
            isPrinting = false;
        }else {
            if(alertDialog != null){
                alertDialog.dismiss();
            }
        }
    }
    //缺纸处理
    private void pagerChange(boolean isPager) {
        // Running out of paper shows the alert whether or not a print is running; paper returning
        // dismisses the shared dialog.
        if (!isPager) {
            if(alertDialog == null){
                alertDialog = new AlertDialog(context);
            }
            alertDialog.setTitle(R.string.Key_NoPaper);
            alertDialog.setMessage(R.string.tip_lack_paper_message);
            alertDialog.show();
        }else{
            if(alertDialog != null){
                alertDialog.dismiss();
            }
        }
    }
}
