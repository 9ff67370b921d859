/*
 * Turns the label in the editor into a LabelModel and stores it, with a PNG thumbnail, as a
 * history record. Single-row labels come from the RecyclerView adapter's entities through
 * convertLabelAdapterToLabelModel. Double-row labels come from the LabelModelView stickers through
 * convertStickerListToLabelModel. Both save paths run on a new thread and pick a series number
 * from the printer model. Both share myTime: the first save stamps it with the current time and
 * inserts a record, and later saves reuse the stamp to update that same record and thumbnail until
 * resetTime clears it.
 */
package com.landarix.label.ui.editor.expand.panel.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.api.dto.label.template.ElementInfo;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.db.AppDatabase;
import com.landarix.basiclib.db.table.history.HisLabelModel;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.LabelEditorManager;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.single.adapter.LabelMultipleItemRvAdapter;
import com.landarix.label.ui.editor.content.twice.LabelModelView;
import com.landarix.label.ui.editor.content.twice.sticker.DrawableSticker;
import com.landarix.label.ui.editor.content.twice.sticker.Sticker;
import com.landarix.label.ui.editor.content.twice.sticker.TextSticker;
import com.landarix.label.utils.disk.DiskCacheManager;
import com.landarix.print.PrinterController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Saves the label model to history.
 */
public class SaveManager {
    private Context context;
    private LabelEditorManager editorManager;
    private LabelCustomView editorView;
    /**
     * 0 means nothing has been saved yet; otherwise this holds the timestamp used both as the
     * HisLabelModel's first argument and as the thumbnail's disk-cache key.
     */
    private long myTime = 0;

    public SaveManager(Context context, LabelEditorManager editorManager) {
        this.context = context;
        this.editorManager = editorManager;
        if (context instanceof LabelEditorActivity) {
            // For any other context editorView stays null, and getNowLabelModel then returns null.
            editorView = ((LabelEditorActivity) context).findViewById(R.id.labelInsertView);
        }
    }

    /**
     * After this, the next save inserts a new record under a fresh timestamp instead of updating
     * the previous one.
     */
    public void resetTime() {
        myTime = 0;
    }

    /**
     * Saves a single-row label to history.
     */
    @SuppressLint("CheckResult")
    public void saveLabelModelToHistory(boolean exit) {
        // The dialog is dismissed on the empty-label return below and once the save result reaches
        // the main thread.
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        LabelAdapterHelper labelAdapterHelper = editorView.getAdapterHelper();
        if (labelAdapterHelper != null) {
            LabelMultipleItemRvAdapter labelMultipleItemRvAdapter = labelAdapterHelper.getAdapter();
            if (labelMultipleItemRvAdapter != null) {
                // An empty label only shows a toast; no record or thumbnail is written.
                if (labelMultipleItemRvAdapter.getData().size() == 0) {
                    ToastUtil.toastTop(context.getString(R.string.tip_editor_empty));
                    loadingDialog.dismiss();
                    return;
                }
                // Conversion and saving run on a new thread; only the boolean result is moved to
                // the main thread to show the toast.
                Observable.just(labelMultipleItemRvAdapter)
                        .subscribeOn(Schedulers.newThread())
                        .map(labelMultipleItemRvAdapter1 -> convertLabelAdapterToLabelModel((ArrayList) labelMultipleItemRvAdapter1.getData()))
                        .map(new Function<LabelModel, Boolean>() {
                            @Override
                            public Boolean apply(LabelModel labelModel) {
                                // "M02S" stays as the model when getModel returns null or throws;
                                // the exception is ignored on purpose so the save goes on.
                                String model = "M02S";
                                try {
                                    model = PrinterController.getModel();
                                    if (model == null) {
                                        model = "M02S";
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    int series = 1;
                                    // Each model name listed maps to its own series number, and
                                    // anything else maps to 1. For example, "M02S" is not listed,
                                    // so a null or failed model lookup ends at series 1.
                                    switch (model) {
                                        case "M02H":
                                            series = 7;
                                            break;
                                        case "M02 Pro":
                                            series = 5;
                                            break;
                                        case "M03S":
                                            series = 9;
                                            break;
                                        case "M03AS":
                                            series = 13;
                                            break;
                                        case "M04AS":
                                            series = 17;
                                            break;
                                        case "P1000":
                                            series = 3;
                                            break;
                                        case "Y02S":
                                            series = 11;
                                            break;
                                        case "Y04S":
                                            series = 15;
                                            break;
                                        default:
                                            series = 1;
                                            break;
                                    }
                                    // Only the first save after construction or resetTime inserts;
                                    // every later one updates.
                                    boolean isSave = true;
                                    if (myTime == 0) {
                                        isSave = true;
                                    } else {
                                        isSave = false;
                                    }
                                    if (isSave) {
                                        myTime = System.currentTimeMillis();
                                    }
                                    // The record is built after myTime is stamped, so the record
                                    // and the cached thumbnail share the same key.
                                    HisLabelModel history = new HisLabelModel(myTime, new LinkedHashSet<>(), labelModel, false, false, series);
                                    DiskCacheManager cacheManager = new DiskCacheManager(context, "FileCashName");
                                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality argument 100 has no effect
                                    // on the output.
                                    thumbBitmap().compress(Bitmap.CompressFormat.PNG, 100, os);//convert bitmap to bytes.
                                    // The cache key is myTime as a decimal string, so an update
                                    // overwrites the previous thumbnail under the same key.
                                    cacheManager.put(myTime + "", os.toByteArray());

                                    if (isSave) {
                                        AppDatabase.getInstance(context).boxLabelDao().insertHisLabelModel(history);
                                    } else {
                                        AppDatabase.getInstance(context).boxLabelDao().updateHisLabelModel(history);
                                    }
                                } catch (Exception e) {
                                    // Any exception, including one from rendering the thumbnail,
                                    // yields false, shows the failure toast and leaves the
                                    // activity open.
                                    e.printStackTrace();
                                    return false;
                                }
                                // The activity is finished only after a successful save with exit
                                // set.
                                if (exit && context instanceof LabelEditorActivity) {
                                    ((LabelEditorActivity) context).finish();
                                }
                                return true;
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            ToastUtil.toastCenter(aBoolean ? R.string.save_success : R.string.save_failed);
                            loadingDialog.dismiss();
                        });
            }
        }
    }

    @SuppressLint("CheckResult")
    public void saveDoubleLabelModelToHistory(boolean exit, LabelModel labelModel) {
        // A null model returns before the dialog is shown.
        if (labelModel == null) {
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // Nothing is saved when there is no LabelModelView.
        LabelModelView labelModelView = editorView.getLabelModelView();
        if (labelModelView != null) {
            // The sticker list is read on the calling thread before the work moves to the new
            // thread.
            List<Sticker> stickers = labelModelView.getAllStickerList();
            // The emitted 1 only starts the chain; the map step writes the converted stickers into
            // the given model and passes that same object on.
            Observable.just(1)
                    .subscribeOn(Schedulers.newThread())
                    .map((Function<Integer, LabelModel>) integer -> {
                        List<ElementInfo> elementInfos = convertStickerListToLabelModel(stickers);
                        labelModel.setElementInfos(elementInfos);
                        return labelModel;
                    })
                    .doOnNext(labelModel1 -> {
                        String model = "M02S";
                        try {
                            model = PrinterController.getModel();
                            if (model == null) {
                                model = "M02S";
                            }
                        } catch (Exception e) {
                        }
                        try {
                            int series;
                            switch (model) {
                                case "M02H":
                                    series = 7;
                                    break;
                                case "M02 Pro":
                                    series = 5;
                                    break;
                                case "M03S":
                                    series = 9;
                                    break;
                                case "M03AS":
                                    series = 13;
                                    break;
                                case "M04AS":
                                    series = 17;
                                    break;
                                case "P1000":
                                    series = 3;
                                    break;
                                case "Y02S":
                                    series = 11;
                                    break;
                                case "Y04S":
                                    series = 15;
                                    break;
                                default:
                                    series = 1;
                                    break;
                            }
                            boolean isSave;
                            if (myTime == 0) {
                                isSave = true;
                            } else {
                                isSave = false;
                            }
                            if (isSave) {
                                myTime = System.currentTimeMillis();
                            }
                            // Uses the labelModel parameter, which is the same object the map step
                            // filled in.
                            HisLabelModel history = new HisLabelModel(myTime, new LinkedHashSet<>(), labelModel, false, false, series);
                            DiskCacheManager cacheManager = new DiskCacheManager(context, "FileCashName");
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            thumbBitmap().compress(Bitmap.CompressFormat.PNG, 100, os);//convert bitmap to bytes.
                            cacheManager.put(myTime + "", os.toByteArray());

                            if (isSave) {
                                AppDatabase.getInstance(context).boxLabelDao().insertHisLabelModel(history);
                            } else {
                                AppDatabase.getInstance(context).boxLabelDao().updateHisLabelModel(history);
                            }
                            ToastUtil.toastTop(context.getString(R.string.save_success));
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            ToastUtil.toastTop(context.getString(R.string.save_failed));
                            loadingDialog.dismiss();
                        }
                        // Here exit finishes the activity whether or not the save succeeded.
                        if (exit && context instanceof LabelEditorActivity) {
                            ((LabelEditorActivity) context).finish();
                        }
                    }).subscribe();
        }
    }

    /**
     * Single row label: | text | icon | frame |.
     */
    private LabelModel convertLabelAdapterToLabelModel(ArrayList<NormalMultipleEntity> dataList) {
        // The frame info comes from the first entity that returns a non-null frame. Text entities
        // become "textLabel" elements, and icon entities become "spacingLine" in fold mode or
        // "image" otherwise. Other entity types are skipped, and adapter order is kept.
        List<ElementInfo> elementInfos = new ArrayList<>();
        LabelFrameInfo labelFrameInfo = null;
        for (NormalMultipleEntity entity : dataList) {
            if (labelFrameInfo == null) {
                labelFrameInfo = entity.getLabelFrameInfo();
            }
            if (entity instanceof LabelTextEntity) {
                elementInfos.add(new ElementInfo((LabelTextEntity) entity, null, null, "textLabel"));
            }
            if (entity instanceof LabelIconEntity) {
                elementInfos.add(new ElementInfo(null, (LabelIconEntity) entity, null, ((LabelIconEntity) entity).isFoldModel() ? "spacingLine" : "image"));
            }
        }
        // Returns null when there is no editor manager.
        LabelModel labelModel = null;
        if (editorManager != null) {
            int tempType = editorManager.getLabelType();
            labelModel = editorManager.getLabelModel();
            // Label type -1 builds a new model named with the current time in yyyy.MM.dd HH:mm
            // format. Any other type updates the manager's existing model in place with the
            // current elements, direction, alignment, size, frame and fold state.
            if (tempType == -1) {
                labelModel = new LabelModel(convertTimeToString(System.currentTimeMillis()), editorManager.getLabelWidth(), editorManager.getLabelHeight(), editorView.getDirection(), editorView.getAlign(), "", "", "", "", labelFrameInfo,
                        true, editorView.isAutoLength(), elementInfos, "", "", editorView.isFoldLabel());
            } else {
                labelModel.setElementInfos(elementInfos);
                labelModel.setPrintDirection(editorView.getDirection());
                labelModel.setAutoLength(editorView.isAutoLength());
                labelModel.setAlignment(editorView.getAlign());
                labelModel.setLabelWidth(editorManager.getLabelWidth());
                labelModel.setLabelHeight(editorManager.getLabelHeight());
                labelModel.setLabelFrame(labelFrameInfo);
                labelModel.setFold(editorView.isFoldLabel());
            }
        }
        return labelModel;
    }

    /**
     * Double row label: collects element infos from text and drawable stickers.
     */
    private List<ElementInfo> convertStickerListToLabelModel(List<Sticker> stickers) {
        // Only text and drawable stickers contribute elements, in list order; other sticker types
        // are skipped.
        List<ElementInfo> elementInfos = new ArrayList<>();
        for (Sticker sticker : stickers) {
            if (sticker instanceof TextSticker) {
                elementInfos.add(((TextSticker) sticker).getElementInfo());
            }
            if (sticker instanceof DrawableSticker) {
                elementInfos.add(((DrawableSticker) sticker).getElementInfo());
            }
        }
        return elementInfos;
    }

    /**
     * Double-row labels fill the given model's elements and return that same object. Single-row
     * labels ignore the argument and build or update a model from the adapter. The result is null
     * when editorView, the helper or the adapter is missing.
     */
    public LabelModel getNowLabelModel(LabelModel labelModel) {
        if (editorView != null) {
            if (editorView.isDoubleRow()) {
                List<Sticker> stickers = editorView.getLabelModelView().getAllStickerList();
                labelModel.setElementInfos(convertStickerListToLabelModel(stickers));
                return labelModel;
            } else {
                LabelAdapterHelper labelAdapterHelper = editorView.getAdapterHelper();
                if (labelAdapterHelper != null) {
                    LabelMultipleItemRvAdapter labelMultipleItemRvAdapter = labelAdapterHelper.getAdapter();
                    if (labelMultipleItemRvAdapter != null) {
                        return convertLabelAdapterToLabelModel((ArrayList) labelMultipleItemRvAdapter.getData());
                    }
                }
            }

        }
        return null;
    }

    /**
     * Renders the editor view onto a white bitmap for the thumbnail.
     */
    public Bitmap thumbBitmap() {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, android.R.color.white));
        // The bitmap matches the view's current size; if the view has no size yet, createBitmap
        // throws, and the save paths turn that into a failed save.
        Bitmap bitmap = Bitmap.createBitmap(editorView.getWidth(), editorView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view is drawn over a white rectangle, so its transparent areas come out white in the
        // thumbnail.
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        editorView.draw(canvas);
        return bitmap;
    }


    /**
     * Minute resolution in the default locale: two new labels created within the same minute get
     * the same name.
     */
    private String convertTimeToString(long currentTimeMillis) {
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        return format.format(date);
    }
}
