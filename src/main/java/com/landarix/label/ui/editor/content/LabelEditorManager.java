/*
 * Sets up and drives the label editor screen: it finds the canvas view, input keyboard and size
 * readout in the editor activity, then prepares the canvas for one of three cases chosen in
 * switchEditorView (a new label, an editable single-row label, or a non-editable double-row
 * template). For an editable saved label it turns each stored element into an adapter entity on a
 * background thread, then finishes the frame and spec setup on the main thread. Width,
 * alignment/direction and fixed length are published as sticky RxBus beans. labelType, mLabelModel
 * and the millimetre sizes are shared by the setup, exit and save paths, and initData reads the
 * state that switchEditorView leaves behind. Saving, thumbnails and the current model are
 * delegated to SaveManager.
 */
package com.landarix.label.ui.editor.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landarix.basiclib.api.dto.label.editor.elements.Location;
import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.editor.setting.LabelAlignBean;
import com.landarix.basiclib.api.dto.label.editor.setting.LabelLengthBean;
import com.landarix.basiclib.api.dto.label.editor.setting.LabelWidthBean;
import com.landarix.basiclib.api.dto.label.template.ElementInfo;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.loader.TypefaceLoader;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basiclib.manager.TypefaceManager;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.twice.LabelModelView;
import com.landarix.label.ui.editor.content.twice.LabelTemplateAction;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.Panel;
import com.landarix.label.ui.editor.expand.panel.base.SaveManager;
import com.landarix.label.ui.editor.expand.panel.setting.SettingPanel;
import com.landarix.label.utils.RxBus;
import com.landarix.label.widget.SaveRecordDialog;
import com.landarix.print.PrinterController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * 编辑画板的操作管理者，赋能类，各个功能面板
 */
public class LabelEditorManager {

    /**
     * Created in the constructor and again in setZoom if null; it supplies the gesture view to the
     * double-row template action and receives the initial zoom scale.
     */
    private MatrixManager matrixManager;
    /**
     * Built with this manager passed in; every save, thumbnail and current-model request goes
     * through it, each guarded by a null check.
     */
    private SaveManager saveManager;
    private Context context;
    private LabelCustomView editorView;
    private LabelInputKeyBoard board;
    private TextView labelRectView;
    /**
     * Label size in millimetres. The size listener sets both from pixel size divided by dot count,
     * and for a new label initLabelSpecByDeviceType also sets the width from preferences. Both are
     * 0 until one of these runs.
     */
    private int mLabelWidth = 0;
    private int mLabelHeight = 0;
    /**
     * Starts as LABEL_TYPE_NEW and is replaced in switchEditorView; initData, getPrintScreenSize
     * and the settings panel read it.
     */
    private int labelType = -1;
    private LabelModel mLabelModel;
    /**
     * Set only in the non-editable branch of switchEditorView; null for new and single-row labels.
     */
    private LabelTemplateAction doubleTemplateAction;


    public static final int LABEL_TYPE_NEW = -1;
    public static final int LABEL_TYPE_SINGLE = 0;
    public static final int LABEL_TYPE_DOUBLE = 1;

    /**
     * The views are looked up only when the context is the editor activity; otherwise editorView,
     * board and labelRectView stay null.
     */
    public LabelEditorManager(Context context) {
        this.context = context;
        matrixManager = new MatrixManager(context);

        saveManager = new SaveManager(context, this);
        initView();
    }

    private void initView() {
        if (context instanceof LabelEditorActivity) {
            LabelEditorActivity editorActivity = (LabelEditorActivity) context;
            editorView = editorActivity.findViewById(R.id.labelInsertView);
            board = editorActivity.findViewById(R.id.keyboardLayout);
            labelRectView = editorActivity.findViewById(R.id.labelRectView);
            initListener();
        }
    }

    /**
     * Adds the template's text stickers only when the canvas is double-row and a template action
     * exists, so calling this before switchEditorView adds nothing.
     */
    public void initData() {
        if (editorView.isDoubleRow() && doubleTemplateAction != null) {
            doubleTemplateAction.addTextStickerToLabel();
        }

        // For any of the four model strings compared here, the settings panel is not opened
        // automatically.
        if (!"M03S".equals(PrinterController.getModel())
                && !"M03AS".equals(PrinterController.getModel())
                && !"M04AS".equals(PrinterController.getModel())
                && !"Y04S".equals(PrinterController.getModel())) {
            //打开编辑页面弹出打印设置面板
            if (labelType == LABEL_TYPE_NEW) {
                if (board != null) {
                    // Runs 300 ms later on the board's queue. labelType is read when the runnable
                    // runs, not when it is posted.
                    board.postDelayed(() -> {
                        board.showFuncPanel(4);
                        Panel panel = board.getPanelByKey(4);
                        // initPanelState is called only if the panel returned for key 4 is a
                        // SettingPanel; any other panel is shown but not initialised.
                        if (panel instanceof SettingPanel) {
                            ((SettingPanel) panel).initPanelState(labelType);
                        }

                    }, 300);

                }
            }
        }

    }

    public void resetTime() {
        if (saveManager != null) {
            saveManager.resetTime();
        }
    }

    private void initListener() {
        //只适用于单列标签，双列标签需重新计算
        editorView.setOnSizeChangeListener((height, width) -> {
            // Example: a height of 400 px, a width of 1200 px and 8 dots per mm give mLabelWidth
            // 150 and mLabelHeight 50. Integer division drops any fraction, and a dot count of 0
            // would throw.
            int dotNum = editorView.getDotNum();
            mLabelWidth = width / dotNum;
            mLabelHeight = height / dotNum;
            // Locale.ENGLISH keeps the digits ASCII. The localized width and height words are
            // joined into the pattern before formatting.
            labelRectView.setText(String.format(Locale.ENGLISH, context.getString(R.string.width) + ":%smm  " + context.getString(R.string.height) + ":%smm", mLabelWidth, mLabelHeight));
            // The view's label width is set from the computed height value.
            editorView.setLabelWidth(mLabelHeight);
        });
    }

    public void addGestureListener() {
        if (matrixManager != null) {
            matrixManager.addGestureListener();
        }
    }

    /**
     * Re-creates the matrix manager if it was cleared, so the zoom range is always applied.
     */
    public void setZoom(float px) {
        if (matrixManager == null) {
            matrixManager = new MatrixManager(context);
        }
        matrixManager.setZoomRange(px);

    }

    /**
     * Shows the save dialog and returns when there are unsaved changes. Otherwise it finishes the
     * activity directly.
     */
    public void exitEditor() {
        if (editorView.isDoubleRow()) {
            LabelModelView labelModelView = editorView.getLabelModelView();
            if (null != labelModelView) {
                if (labelModelView.isNeedSaved()) {
                    showSaveRecordDialog(context);
                    return;
                }
            }
        } else {
            LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
            // A single-row label with an empty adapter exits without asking, even if it is marked
            // as needing a save.
            if (adapterHelper != null && adapterHelper.isNeedSaved() && adapterHelper.getAdapter().getData().size() > 0) {
                showSaveRecordDialog(context);
                return;
            }
        }
        if (context instanceof LabelEditorActivity) {
            ((LabelEditorActivity) context).finish();
        }


    }

    /**
     * Branches on the model: null means a new label, a model that can be edited means single-row,
     * and any other model means a double-row template. mLabelModel is stored first because later
     * steps read it.
     */
    public void switchEditorView(LabelModel nowLabelModel) {
        this.mLabelModel = nowLabelModel;

        if (nowLabelModel != null) {
            //编辑的已有标签
            editorView.setMin30Width(false);
            // The cast truncates, so a stored width of 12.7 becomes 12. This integer width drives
            // the spec, the bus event and the layout height.
            int labelWidth = (int) nowLabelModel.getLabelWidth();
            editorView.setLabelSpec(true, labelWidth);
            if (nowLabelModel.isCanEdit()) {
                // Must be set before getPrintScreenSize, because singleLabelEditAreaForFix applies
                // the saved alignment, direction and length only when labelType is
                // LABEL_TYPE_SINGLE.
                labelType = LABEL_TYPE_SINGLE;

                // The adapter is attached first, because the conversion step appends entities to
                // that adapter's data list.
                initLabelAdapter();
                postLabelWidthBus(labelWidth);
                getPrintScreenSize(labelWidth, false);
                boolean fold = nowLabelModel.isFold();
                editorView.setFoldLabel(fold);
                convertLabelModelToAdapter(nowLabelModel);
                if (board != null) {
                    board.switchMode(fold);
                    if (!fold) {
                        //小于等于6的标签最大框区域堵为查看模式
                        board.setBasicRbState(labelWidth <= 6 ? 14 : 15);
                    }
                }
            } else {
                labelType = LABEL_TYPE_DOUBLE;

                // The double-row flag is set before the template action and mode helper are built.
                // exitEditor and saveTemplate branch on this flag.
                editorView.setDoubleRow(true);
                editorView.setFoldLabel(false);
                postLabelWidthBus(labelWidth);

                //需要添加文本贴纸、此类模板固定值
                doubleTemplateAction = new LabelTemplateAction(context,
                        editorView, matrixManager.getGestureView(), mLabelModel);

                // Hands the stored model and keyboard to the canvas for double-row editing. No
                // adapter conversion or screen-size setup runs in this branch.
                editorView.setLabelModeHelper(mLabelModel, board);
                if (board != null) {
                    board.switchMode(false);
                    board.setBasicRbState(8);
                }
            }
        } else {
            // The new-label width comes from initLabelSpecByDeviceType. Unlike the other branches,
            // the spec is not set from a model here.
            labelType = LABEL_TYPE_NEW;
            //新建标签

            if (null != editorView) {
                editorView.setMin30Width(true);
                editorView.setFoldLabel(false);
            }
            // The order matters: the device default is loaded before the width is posted and the
            // layout height is set. If the device type matches no case, mLabelWidth keeps its
            // earlier value (0 at start).
            initLabelAdapter();
            initLabelSpecByDeviceType();
            postLabelWidthBus(mLabelWidth);
            getPrintScreenSize(mLabelWidth, true);

            if (board != null) {
                board.switchMode(false);
                board.setBasicRbState(15);
            }
        }
    }

    //新建标签时根据机型和单纸宽动态设置尺寸
    private void initLabelSpecByDeviceType() {
        // Each family reads its own saved width from default SharedPreferences, falling back to
        // the stated default in millimetres. Unmatched device types leave both the spec and
        // mLabelWidth unchanged.
        String printModel = editorView.getDeviceType();
        switch (printModel) {//02系列及M03S默认25mm，M03AS、M04AS、Y04S默认15mm，P1000默认12mm
            case "M03S": {
                mLabelWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("LABEL_WIDTH_TYPE_M03S", 25);
                editorView.setLabelSpec(true, mLabelWidth);
                board.setBasicRbState(15);
                break;
            }
            case "M02H":
            case "M02S":
            case "M02 Pro":
            case "Y02S": {
                mLabelWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("LABEL_WIDTH_TYPE_M02S", 25);
                editorView.setLabelSpec(true, mLabelWidth);
                board.setBasicRbState(15);
                break;
            }
            case "M03AS":
            case "M04AS":
            case "Y04S": {
                mLabelWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("LABEL_WIDTH_TYPE_M03AS", 15);
                editorView.setLabelSpec(true, mLabelWidth);
                board.setBasicRbState(15);
                break;
            }
            case "P1000": {
                mLabelWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("LABEL_WIDTH_TYPE_P3100", 12);
                editorView.setLabelSpec(true, mLabelWidth);
                //小于等于6的标签最大文字框区域堵为查看模式
                board.setBasicRbState(mLabelWidth <= 6 ? 14 : 15);
                break;
            }
        }
    }

    //初始化标签构成核心元素处理者
    private void initLabelAdapter() {
        // Clears the double-row flag, so a later exit or save takes the single-row adapter path.
        editorView.setDoubleRow(false);
        editorView.getAdapterHelper().addLabelAdapterToView(board);
    }

    /**
     * @param length           单纸宽
     * @param isNewLabelModule 是否新建标签
     *                         初始化标签的宽度、底部纸距限制、matrix的初始缩放系数等
     */
    private void getPrintScreenSize(int length, boolean isNewLabelModule) {
        //设置纸的初始高，为纸宽
        int dotLength = editorView.getDotNum();
        // 1mm 对应的屏幕像素数
        float i = (float) Math.floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, context.getResources().getDisplayMetrics()));
        // 每个打印点对应的屏幕像素数，作为初始缩放系数
        float scale = i * 1.0f / dotLength;


        // The layout params are changed in place. The height is width in mm times dots per mm, so
        // a 12 mm label at 8 dots gives 96 px.
        ViewGroup.LayoutParams layoutParams = editorView.getLayoutParams();
        layoutParams.height = length * dotLength;
        if (isNewLabelModule) {
            // New labels set the minimum width 100 ms later and post the view's current alignment
            // and direction rather than saved values.
            editorView.postDelayed(() -> editorView.setLabelMinmunWidth(true), 100);
            postLabelAlignAndDirectionBus(editorView.getAlign(), editorView.getDirection());
        } else {
            singleLabelEditAreaForFix();
        }
        // Applied after the height change so the view lays out with the new height.
        editorView.setLayoutParams(layoutParams);
        // Example: if 1 mm measures 6.3 px, the floor gives 6, and with 8 dots per mm the initial
        // scale is 0.75.
        matrixManager.setZoomRange(scale);
    }

    //单纸模版初始化，适配方向、对齐、标签长度
    private void singleLabelEditAreaForFix() {
        // Acts only for an editable existing label. For a new label labelType is LABEL_TYPE_NEW
        // and mLabelModel is null.
        if (labelType == LABEL_TYPE_SINGLE && mLabelModel != null) {
            boolean autoLength = mLabelModel.isAutoLength();
            editorView.setAutoLength(autoLength);
            editorView.setAlign(mLabelModel.getAlignment());
            editorView.setDirection(mLabelModel.getPrintDirection());
            postLabelAlignAndDirectionBus(mLabelModel.getAlignment(), mLabelModel.getPrintDirection());
            // With auto length, no fixed length is set and no length bean is posted, so panels
            // keep whatever length bean they already have.
            if (!autoLength) {
                editorView.setFixLabelLength((float) mLabelModel.getLabelHeight());
                postLabelLengthBus(false, (float) mLabelModel.getLabelHeight());
            }

        }
    }

    //设置EditorActivity里的纸宽
    private void postLabelWidthBus(int labelWidth) {
        // Width, alignment/direction and length each go out as their own sticky bean; these
        // helpers differ only in the bean they build.
        RxBus.getInstance().postSticky(new LabelWidthBean(labelWidth));
    }

    //已有纸编辑规格需要更新底部panel对齐方式和标签方向
    private void postLabelAlignAndDirectionBus(String align, String direction) {
        RxBus.getInstance().postSticky(new LabelAlignBean(align, direction));
    }

    //已有纸编辑规格需要更新底部panel标签长度
    private void postLabelLengthBus(boolean isAutoLength, float fixlength) {
        RxBus.getInstance().postSticky(new LabelLengthBean(isAutoLength, fixlength));
    }


    /**
     * 根据原来的数据信息，将元素类 ElementInfo 转换为 界面可展示的实体类 NormalMultipleEntity
     */
    private void convertLabelModelToAdapter(LabelModel labelModel) {
        // The map step runs on a new thread and appends straight to the adapter's data list. The
        // main-thread step then applies the print spec and frame. subscribe has no error handler.
        Observable.just(true)
                .subscribeOn(Schedulers.newThread())
                .map(booleanValue -> {
                    List<NormalMultipleEntity> data = editorView.getAdapterHelper().getAdapter().getData();
                    for (ElementInfo elementInfo : labelModel.getElementInfos()) {
                        // Only "image", "textLabel" and "spacingLine" elements are converted; any
                        // other type is skipped without notice.
                        switch (elementInfo.getType()) {
                            case "image": {
                                //处理图片
                                LabelIconEntity labelIconEntity = elementInfo.getImageInfo();
                                if (labelIconEntity != null) {
                                    labelIconEntity.setPrintDirection(labelModel.getPrintDirection());
                                    // Image and spacing-line entities get type 1, and text
                                    // entities get type 0.
                                    labelIconEntity.setType(1);
                                    String scaleImageStr = labelIconEntity.getLabelStickerUrl();
                                    if (scaleImageStr != null) {
                                        // Appends a resize query to the sticker URL unless one is
                                        // already present; see scaleImageStr.
                                        labelIconEntity.setLabelStickerUrl(scaleImageStr(scaleImageStr));
                                    }
                                    data.add(labelIconEntity);
                                }
                                break;
                            }
                            case "textLabel": {
                                //处理文字
                                LabelTextEntity labelTextEntity = elementInfo.getTextLabelInfo();
                                if (null != labelTextEntity) {
                                    //预处理文字字体，根据fontName 获取 fontId
                                    String typeFaceId = TypefaceManager.getTypeFaceId(labelTextEntity.getFont());
                                    // An empty font id leaves the entity's font face as loaded.
                                    // Otherwise getTypeface resolves it, falling back to the
                                    // default print typeface on failure.
                                    if (!typeFaceId.isEmpty()) {
                                        labelTextEntity.setFontFace(getTypeface(labelTextEntity.getFont(), typeFaceId));
                                    }
                                    labelTextEntity.setPrintDirection(labelModel.getPrintDirection());
                                    labelTextEntity.setType(0);
                                    // The stored point size is in print dots and is divided by
                                    // scaledDensity to give the editor text size.
                                    labelTextEntity.setTextSize(convertDotToSpWithSingle(labelTextEntity.getPointSize()));
                                    data.add(labelTextEntity);
                                }
                                break;
                            }
                            case "spacingLine": {
                                //处理间隔线
                                LabelIconEntity labelIconEntity = elementInfo.getImageInfo();
                                int currentWidth;
                                // A spacing line with no stored image info still gets a fresh
                                // entity, so every spacing element adds one item.
                                if (labelIconEntity == null) {
                                    labelIconEntity = new LabelIconEntity(1);
                                }
                                labelIconEntity.setFoldModel(true);
                                labelIconEntity.setPrintDirection(labelModel.getPrintDirection());
                                labelIconEntity.setType(1);
                                Location location = elementInfo.getLocation();
                                // Example with a location: w 12.5 and 8 dots give a fold interval
                                // of 12 and a currentWidth of 100. Without a location, a stored
                                // width of 80 gives an interval of 10 and keeps 80. A stored -1
                                // gives interval 10 and keeps -1. No info at all gives 10 and 80.
                                if (location != null) {
                                    editorView.setFoldIntervalLength((int) location.getW());
                                    currentWidth = (int) (location.getW() * editorView.getDotNum());
                                } else {
                                    LabelIconEntity oldSpacingInfo = elementInfo.getImageInfo();
                                    if (oldSpacingInfo != null) {
                                        editorView.setFoldIntervalLength(oldSpacingInfo.getCurrentWidth() == -1 ? 10 : oldSpacingInfo.getCurrentWidth() / editorView.getDotNum());
                                        currentWidth = oldSpacingInfo.getCurrentWidth();
                                    } else {
                                        editorView.setFoldIntervalLength(10);
                                        currentWidth = editorView.getDotNum() * 10;
                                    }
                                }

                                labelIconEntity.setCurrentWidth(currentWidth);
                                data.add(labelIconEntity);
                                break;
                            }
                        }
                    }
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> {
                    // Runs after every element has been appended; it passes the truncated label
                    // width and the saved frame to the adapter helper.
                    LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
                    adapterHelper.setPrintSpec((int) labelModel.getLabelWidth());
                    adapterHelper.changeFrameImageInfo(labelModel.getLabelFrame(), false);
                })
                .subscribe();
    }


    /**
     * Example: 24 dots with scaledDensity 3 gives 8.
     */
    public float convertDotToSpWithSingle(float dotNumber) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return dotNumber / scaledDensity;
    }

    /**
     * Passes the current model to SaveManager; for a new label that model is null.
     */
    public LabelModel getNowLabelModel() {
        if (saveManager != null) {
            return saveManager.getNowLabelModel(mLabelModel);
        }
        return null;
    }

    private void showSaveRecordDialog(Context context) {
        new SaveRecordDialog(context)
                .setOnClickListener((dialog, which) -> {
                    // Button 0 closes without saving; button 1 saves and then closes; any other
                    // value leaves the activity open.
                    switch (which) {
                        case 0:
                            //点击不保存按钮，直接关闭
                            if (context instanceof LabelEditorActivity) {
                                ((LabelEditorActivity) context).finish();
                            }
                            break;
                        case 1:
                            if (context instanceof LabelEditorActivity) {
                                // Saves through the manager the activity returns, not through this
                                // instance directly.
                                LabelEditorManager editorManager = ((LabelEditorActivity) context).getEditorManager();
                                if (editorManager != null) {
                                    editorManager.saveTemplate();
                                }
                            }
                            if (context instanceof LabelEditorActivity) {
                                ((LabelEditorActivity) context).finish();
                            }
                            break;
                    }
                })
                .show();
    }

    /**
     * Clears the need-saved flag after saving, so a later exitEditor closes without the dialog.
     */
    public void saveTemplate() {
        if (saveManager != null) {
            //双列标签保存前更新高度
            if (editorView.isDoubleRow()) {
                // In this class the double-row flag is set only in the branch that also stores a
                // non-null model. The height written is the one the size listener last computed.
                mLabelModel.setLabelHeight(mLabelHeight);
                saveManager.saveDoubleLabelModelToHistory(false, mLabelModel);
                LabelModelView labelModelView = editorView.getLabelModelView();
                if (null != labelModelView) {
                    labelModelView.setNeedSaved(false);
                }
            } else {
                // The single-row path passes no model; SaveManager builds the record itself.
                saveManager.saveLabelModelToHistory(false);
                LabelAdapterHelper adapterHelper = editorView.getAdapterHelper();
                if (adapterHelper != null) {
                    adapterHelper.setNeedSaved(false);
                }
            }
        }
    }

    /**
     * Reflects the last size-listener result, or 0 before the first size change.
     */
    public int getLabelHeight() {
        return mLabelHeight;
    }

    public int getLabelWidth() {
        return mLabelWidth;
    }

    public int getLabelType() {
        return labelType;
    }

    public LabelModel getLabelModel() {
        return mLabelModel;
    }

    /**
     * 获取缩略图
     */

    public Bitmap getThumbBitmap() {
        // Returns null when there is no SaveManager.
        if (saveManager != null) {
            return saveManager.thumbBitmap();
        }
        return null;
    }

    private String scaleImageStr(String imageUrl) {
        // A URL that already contains the resize processing is returned unchanged, so repeated
        // loads do not append it twice.
        if (imageUrl.contains("?x-oss-process=image/resize")) {
            return imageUrl;
        }
        String s = "?x-oss-process=image/resize,m_lfit,w_";
        // The resize width is a sixth of the screen width with integer division, so a 1080 px
        // screen gives w_180.
        return imageUrl + s + ScreenUtil.getScreenWidth() / 6;
    }

    private Typeface getTypeface(String font, String fontId) {
        Typeface typeface;
        // The localized default font name, or an empty name, maps to the default print typeface
        // without touching fontId.
        if (font.equals(context.getString(R.string.default_typeface)) || font.isEmpty()) {
            typeface = TypefaceLoader.loadDefaultPrint();
        } else {
            try {
                // A non-numeric id or an unreadable font file raises an exception and falls back
                // to the default print typeface.
                typeface = Typeface.createFromFile(FileManager.getTypefaceFile(Long.parseLong(fontId)));
            } catch (Exception e) {
                typeface = TypefaceLoader.loadDefaultPrint();
            }
        }

        return typeface;

    }


}
