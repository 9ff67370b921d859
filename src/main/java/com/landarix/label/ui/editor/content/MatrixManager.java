/*
 * Connects the label editor's gesture canvas to its input keyboard. It finds both views in the
 * editor activity, sets the canvas's zoom limits from the printer model and a content width ratio,
 * and registers a gesture callback that closes whichever panel is open. The views are found only
 * when the context is a LabelEditorActivity, and setZoomRange and addGestureListener use them
 * without a null check. A flag blocks further closes for one second after each one.
 */
package com.landarix.label.ui.editor.content;

import android.content.Context;
import android.os.Handler;

import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.helper.KeyBoardUtils;
import com.landarix.label.ui.editor.expand.interfaces.OnLabelGestureListener;
import com.landarix.label.ui.editor.expand.panel.FuncLayout;
import com.landarix.label.ui.editor.expand.panel.Panel;
import com.landarix.label.ui.editor.expand.panel.icon.StickerPanel;
import com.landarix.label.ui.editor.expand.panel.text.TextPanel;
import com.landarix.label.widget.gesture.Settings;
import com.landarix.label.widget.gesture.view.GestureFrameLayout;
import com.landarix.print.PrinterController;

public class MatrixManager {

    private Context context;

    private LabelInputKeyBoard board;
    private GestureFrameLayout gestureView;

    /**
     * Zoom limits are kept between calls. A model not listed in setZoomRange leaves the previous
     * values, initially 1 and 1.
     */
    private float maxZoom = 1.0f;
    private float minZoom = 1.0f;

    // 是否正在展开或收回面板
    private boolean isAnimating;

    public MatrixManager(Context context) {
        this.context = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        if (context instanceof LabelEditorActivity) {
            LabelEditorActivity activity = (LabelEditorActivity) context;
            gestureView = activity.findViewById(R.id.gestureFrameLayout);
            board = activity.findViewById(R.id.keyboardLayout);
        }
    }

    /**
     * The first model group allows zoom from 1 up to the ratio, the second from the ratio up to
     * twice it. For example, a ratio of 1.5 gives 1 to 1.5 or 1.5 to 3. A null or failing lookup
     * falls back to a model in the first group.
     */
    public void setZoomRange(float contentWidthRatio) {
        String model;
        try {
            model = PrinterController.getModel();
            if (model == null) {
                model = "M02S";
            }
        } catch (Exception e) {
            model = "M02S";
        }
        switch (model) {
            case "M02H":
            case "M02S":
            case "M03S":
            case "Y02S":
            case "Y04S":
            case "M03AS":
            case "M04AS":
            case "M02 Pro":
                maxZoom = 1f * contentWidthRatio;
                minZoom = 1f;
                break;
            case "P1000":
                maxZoom = 2f * contentWidthRatio;
                minZoom = 1f * contentWidthRatio;
                break;
        }

        Settings settings = gestureView.getController().getSettings();
        if (contentWidthRatio > 0) {
            settings.setMaxZoom(maxZoom);
            settings.setMinZoom(minZoom);
        } else {
            settings.setMaxZoom(minZoom);
            settings.setMinZoom(maxZoom);
        }
    }

    /**
     * 获取手势视图
     */
    public GestureFrameLayout getGestureView() {
        return gestureView;
    }

    /**
     * 添加手势监听事件
     */
    public void addGestureListener() {
        OnLabelGestureListener listener = gestureView.getLabelGestureListener();
        if (listener != null) {
            listener.setListener(() -> {
                // isAnimating drops gestures that arrive while a close is in progress. It is set
                // before closing and cleared only by stopAnimation.
                if (!isAnimating) {
                    isAnimating = true;
                    FuncLayout mFuncView = board.getFuncLayout();
                    if (mFuncView != null) {
                        // Keys 2 and 3 close their panels through the panel's own tick action, but
                        // only when the panel has the expected type. Any other key closes the soft
                        // keyboard and the function layout directly.
                        int key = mFuncView.getCurrentFuncKey();
                        switch (key) {
                            case 2:
                                Panel textPanel = board.getPanelByKey(2);
                                if (textPanel instanceof TextPanel) {
                                    ((TextPanel) textPanel).performTickClose();
                                }
                                break;
                            case 3:
                                Panel sticker = board.getPanelByKey(3);
                                if (sticker instanceof StickerPanel) {
                                    ((StickerPanel) sticker).performTickClose();
                                }
                                break;
                            default:
                                KeyBoardUtils.closeSoftKeyboard(context);
                                board.closeFuncLayout();
                                break;
                        }
                    }
                    // Runs even when there is no function layout, so the flag is always scheduled
                    // to clear.
                    stopAnimation();
                }
            });
        }
    }

    private void stopAnimation() {
        // The no-argument Handler binds to the calling thread's Looper, so the flag resets on that
        // thread 1000 ms later.
        new Handler().postDelayed(() -> {
            isAnimating = false;
        }, 1000);
    }
}
