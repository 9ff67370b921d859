/*
 * Hosts and draws a list of text and drawable stickers on top of the frame's children, and turns
 * touches into sticker selection and panel switching. A touch down hit-tests the stickers and
 * stores the result in handlingSticker. That single selection drives the dashed outline drawn in
 * dispatchDraw, the keyboard panel opened (text key 2, icon key 3) and every update method, each
 * of which acts only when passed that same selected object. Adding a sticker translates its matrix
 * into place, appends it to the list and makes it the selection. Touch up decides click and double
 * tap for the listener, and edits raise needSaved.
 */
package com.landarix.label.ui.editor.content.twice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageInfo;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.label.R;
import com.landarix.label.ui.editor.content.twice.sticker.DrawableSticker;
import com.landarix.label.ui.editor.content.twice.sticker.Sticker;
import com.landarix.label.ui.editor.content.twice.sticker.TextSticker;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.Panel;
import com.landarix.label.ui.editor.expand.panel.icon.StickerPanel;
import com.landarix.label.ui.editor.expand.panel.text.TextPanel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelModelView extends FrameLayout {

    /**
     * Maximum gap in milliseconds between two ups for onTouchUp to also report a double tap; for
     * example, ups 150 ms apart qualify and ups 250 ms apart do not.
     */
    private static final int DEFAULT_MIN_CLICK_DELAY_TIME = 200;

    /**
     * whether the sticker need saved internal
     */
    private boolean needSaved;

    /**
     * keyboard hosting the text (key 2) and icon (key 3) panels
     */
    private LabelInputKeyBoard mFuncBoard = null;

    /**
     * Reused buffer for the selected sticker's four mapped corners as x,y pairs, so drawSticker
     * allocates nothing per frame.
     */
    private final float[] bitmapPoints = new float[8];

    /**
     * Unmapped corner points filled by getBoundPoints before getMappedPoints moves them through
     * the sticker's matrix into the destination array.
     */
    private final float[] bounds = new float[8];

    /**
     * Package-visible; while false, drawSticker skips the dashed outline around the selected
     * sticker.
     */
    boolean showBorder = true;

    /**
     * Accent-coloured, 2 px dashed paint used only for the selection outline, set up once by
     * initDashPaint.
     */
    private Paint mDashPaint;

    /**
     * Source-retained int constants checked by the annotation, used as the values of currentMode.
     */
    @IntDef({ActionMode.NONE, ActionMode.DRAG, ActionMode.CLICK, ActionMode.ZOOM_WITH_TWO_FINGER})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ActionMode {
        int NONE = 0;
        int CLICK = 1;
        int DRAG = 2;
        int ZOOM_WITH_TWO_FINGER = 4;
    }

    /**
     * Each call site checks the listener for null before calling it, so leaving the listener unset
     * is allowed.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private OnStickerOperationListener onStickerOperationListener;

    /**
     * Two-element point buffer reused by isInStickerArea to pass the touch coordinates to
     * Sticker.contains.
     */
    private final float[] tmp = new float[2];

    /**
     * Distance in pixels, scaled for the display, that a finger may move between down and up and
     * still count as a click.
     */
    private final int touchSlop;

    /**
     * Draw order and hit-test order both start at index 0, so later stickers paint over earlier
     * ones, yet findHandlingSticker returns the earliest sticker that contains the point.
     */
    private final List<Sticker> stickers = new ArrayList<>();

    public LabelModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundResource(R.drawable.editor_dot_line_grey);

        initDashPaint(context);
    }

    private void initDashPaint(Context context) {
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDashPaint.setColor(ContextCompat.getColor(context, R.color.Accent));
        mDashPaint.setStrokeWidth(2);
        // Dash intervals of 6 drawn and 3 skipped, with the pattern starting at phase 1.
        PathEffect pathEffect = new DashPathEffect(new float[]{6, 3}, 1);
        mDashPaint.setPathEffect(pathEffect);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that stickers and the outline paint over them.
        super.dispatchDraw(canvas);
        drawSticker(canvas);
    }

    private void drawSticker(final Canvas canvas) {
        if (stickers.size() == 0) {
            return;
        }
        for (int i = 0; i < stickers.size(); i++) {
            final Sticker sticker = stickers.get(i);
            if (sticker != null) {
                sticker.draw(canvas);
            }
        }
        // The outline is drawn only around the selected sticker, after all stickers, so no other
        // sticker covers it.
        if (handlingSticker != null && showBorder) {
            // The corners come through the sticker's current matrix, so the outline follows
            // wherever the matrix has placed it.
            getStickerPoints(handlingSticker, bitmapPoints);
            //获取边界 方正四个点集
            float x1 = bitmapPoints[0];
            float y1 = bitmapPoints[1];
            float x2 = bitmapPoints[2];
            float y2 = bitmapPoints[3];
            float x3 = bitmapPoints[4];
            float y3 = bitmapPoints[5];
            float x4 = bitmapPoints[6];
            float y4 = bitmapPoints[7];
            if (showBorder) {
                // The edges join corners 1-2, 1-3, 2-4 and 4-3; corners 1 and 4, and 2 and 3, are
                // diagonal and never joined.
                canvas.drawLine(x1, y1, x2, y2, mDashPaint);
                canvas.drawLine(x1, y1, x3, y3, mDashPaint);
                canvas.drawLine(x2, y2, x4, y4, mDashPaint);
                canvas.drawLine(x4, y4, x3, y3, mDashPaint);
            }
        }
    }

    /**
     * Writes the sticker's corners in view coordinates into dst, which must hold eight floats; a
     * null sticker zeroes every entry of dst instead.
     */
    public void getStickerPoints(@Nullable Sticker sticker, @NonNull float[] dst) {
        if (sticker == null) {
            Arrays.fill(dst, 0);
            return;
        }
        sticker.getBoundPoints(bounds);
        sticker.getMappedPoints(dst, bounds);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is stored so findHandlingSticker can test it, and the gesture is taken
        // from the children only when it lands on a sticker.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return findHandlingSticker() != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private float downX;
    private float downY;
    private Sticker handlingSticker;
    private Matrix downMatrix = new Matrix();
    private PointF midPoint = new PointF();

    private int currentMode = ActionMode.NONE;

    private long lastClickTime = 0L;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, up and the lift of an extra pointer change state; other actions fall through
        // and are still reported as consumed.
        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_DOWN:
                if (!onTouchDown(event)) {
                    // Returning false when the down misses every sticker tells the framework this
                    // view does not want the rest of the gesture.
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a second finger leaves DRAG, so the final up of that gesture cannot
                // count as a click.
                currentMode = ActionMode.NONE;
                break;
        }
        return true;
    }

    /**
     * Selection rules: touching the already selected sticker runs its double-click path. Touching
     * anything else while a sticker is selected replaces the selection through dispatchClickEvent
     * with sameEvent true. With no selection, the plain click path runs. Example: text sticker A
     * selected, touch icon B, so B becomes selected and onIconStickerDoubleClick opens the icon
     * panel. A miss leaves the selection null.
     */
    private boolean onTouchDown(MotionEvent event) {
        // Every down starts in DRAG; onTouchUp changes it to CLICK only if the finger stayed
        // within touchSlop.
        currentMode = ActionMode.DRAG;

        // findHandlingSticker reads these fields, so they must be set before the call below.
        downX = event.getX();
        downY = event.getY();
        Sticker handlingStickerCopy = findHandlingSticker();

        if (handlingSticker != null) {
            if (handlingSticker.equals(handlingStickerCopy)) {
                if (handlingSticker instanceof TextSticker) {
                    onTextStickerDoubleClick((TextSticker) handlingSticker);
                }
                if (handlingSticker instanceof DrawableSticker) {
                    onIconStickerDoubleClick((DrawableSticker) handlingSticker);
                }
            } else {
                dispatchClickEvent(handlingStickerCopy, true);
            }
        } else {
            dispatchClickEvent(handlingStickerCopy, false);
        }

        if (handlingSticker != null) {
            // Keeps a copy of the sticker's matrix as it was at touch down.
            downMatrix.set(handlingSticker.getMatrix());
        }
        if (onStickerOperationListener != null && handlingSticker != null) {
            if (handlingSticker != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        if (handlingSticker == null) {
            return false; //don't do anything
        }
        invalidate();
        return true;
    }

    /**
     * Replaces the selection with the hit sticker, which may be null, and opens the panel for its
     * type. Both double-click handlers run for any current func, while the single-click handlers
     * act only when the keyboard's current func is not Integer.MIN_VALUE.
     */
    private void dispatchClickEvent(Sticker handlingStickerCopy, boolean sameEvent) {
        handlingSticker = handlingStickerCopy;
        if (handlingSticker instanceof TextSticker) {
            if (!sameEvent) {
                onTextStickerClick((TextSticker) handlingSticker);
            } else {
                onTextStickerDoubleClick((TextSticker) handlingSticker);
            }
        }
        if (handlingSticker instanceof DrawableSticker) {
            if (!sameEvent) {
                onIconStickerClick((DrawableSticker) handlingSticker);
            } else {
                onIconStickerDoubleClick((DrawableSticker) handlingSticker);
            }
        }
    }

    /**
     * A click needs the mode still at DRAG, movement under touchSlop on both axes and a selected
     * sticker. With touchSlop 8, a down at (100,100) and an up at (105,97) is a click; an up at
     * (110,100) is not.
     */
    private void onTouchUp(MotionEvent event) {
        final long currentTime = SystemClock.uptimeMillis();
        if (currentMode == ActionMode.DRAG &&    Math.abs(event.getY() - downY) < touchSlop    && Math.abs(event.getX() - downX) < touchSlop && handlingSticker != null) {
            currentMode = ActionMode.CLICK;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerClicked(handlingSticker);
            }
            // lastClickTime is updated on every up, click or not, so the window runs from the
            // previous up of any kind; ups at 1000 ms and 1150 ms give 150 < 200, and
            // onStickerDoubleTapped fires after onStickerClicked.
            if (currentTime - lastClickTime < DEFAULT_MIN_CLICK_DELAY_TIME) {
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
            }
        }
        currentMode = ActionMode.NONE;
        lastClickTime = currentTime;
    }

    private void onTextStickerClick(TextSticker textSticker) {
        // Makes the text panel (key 2) current and hands it the sticker with false as the
        // keyboard-visible argument.
        if (mFuncBoard != null && mFuncBoard.getCurrentFunc() != Integer.MIN_VALUE) {
            mFuncBoard.addFuncByKey(2);
            Panel panel = mFuncBoard.getPanelByKey(2);
            if (panel instanceof TextPanel) {
                ((TextPanel) panel).dispatchTextStickerClick(textSticker, false);
            }
        }
    }

    private void onTextStickerDoubleClick(TextSticker textSticker) {
        if (mFuncBoard != null) {
            boolean isKeyBoardVisible = false;
            // If the icon panel (key 3) is current, it is told to close first, and the text panel
            // is then told the keyboard was already showing.
            if (mFuncBoard.getCurrentFunc() == 3) {
                Panel panel = mFuncBoard.getPanelByKey(3);
                if (panel instanceof StickerPanel) {
                    ((StickerPanel) panel).handleDoubleCloseTextFunc(false);
                }
                isKeyBoardVisible = true;
            }
            mFuncBoard.addFuncByKey(2);
            Panel panel = mFuncBoard.getPanelByKey(2);
            if (panel instanceof TextPanel) {
                ((TextPanel) panel).dispatchTextStickerClick(textSticker, isKeyBoardVisible);
            }
        }
    }

    private void onIconStickerClick(DrawableSticker drawableSticker) {
        // Mirror of onTextStickerClick for drawable stickers, using the icon panel (key 3).
        if (mFuncBoard != null && mFuncBoard.getCurrentFunc() != Integer.MIN_VALUE) {
            mFuncBoard.addFuncByKey(3);
            Panel panel = mFuncBoard.getPanelByKey(3);
            if (panel instanceof StickerPanel) {
                ((StickerPanel) panel).dispatchDrawableStickerClick(drawableSticker, false);
            }
        }
    }

    private void onIconStickerDoubleClick(DrawableSticker drawableSticker) {
        if (mFuncBoard != null) {
            boolean isKeyBoardVisible = false;
            // If the text panel (key 2) is current, it is closed first and the icon panel is told
            // the keyboard was already showing.
            if (mFuncBoard.getCurrentFunc() == 2) {
                Panel panel = mFuncBoard.getPanelByKey(2);
                if (panel instanceof TextPanel) {
                    ((TextPanel) panel).handleCloseDoubleTextFunc(false);
                }
                isKeyBoardVisible = true;
            }
            mFuncBoard.addFuncByKey(3);
            Panel panel = mFuncBoard.getPanelByKey(3);
            if (panel instanceof StickerPanel) {
                ((StickerPanel) panel).dispatchDrawableStickerClick(drawableSticker, isKeyBoardVisible);
            }
        }
    }

    /**
     * 更改当前贴纸文本
     *
     * @param textSticker ：  当前文字贴纸
     * @param text        ：  文本
     */
    public void updateTextStickerText(final TextSticker textSticker, final String text) {
        needSaved = true;
        // getTextLabelInfo is non-null only when textSticker is the selected sticker, which is
        // what lets the cast of handlingSticker below succeed.
        LabelTextEntity textInfo = getTextLabelInfo(textSticker);
        if (textInfo != null) {
            ((TextSticker) handlingSticker).setText(text).resizeText();
            // Both the drawn text and the backing text entity get the new string, so they stay
            // equal.
            textInfo.setText(text);
            invalidate();
        }
    }

    /**
     * 设置当前文字贴纸样式：是否加粗
     *
     * @param textSticker ：当前贴纸
     * @param isBold      ：是否加粗
     */
    public void updateTextStickerBold(final TextSticker textSticker, final Boolean isBold) {
        needSaved = true;
        LabelTextEntity textInfo = getTextLabelInfo(textSticker);
        // textInfo serves only as the selection guard here; the style goes to the sticker,
        // followed by resizeText before redrawing, as in the other text setters.
        if (textInfo != null) {
            ((TextSticker) handlingSticker)
                .setTextBold(isBold)
                .resizeText();
            invalidate();
        }
    }

    /**
     * 设置当前文字贴纸样式：是否加下划线
     *
     * @param textSticker ：当前贴纸
     * @param isUnderLine ：是否下划线
     */
    public void updateTextStickerUnderLine(final TextSticker textSticker, final Boolean isUnderLine) {
        needSaved = true;
        LabelTextEntity textInfo = getTextLabelInfo(textSticker);
        if (textInfo != null) {
            ((TextSticker) handlingSticker)
                .setTextUnderLine(isUnderLine)
                .resizeText();
            invalidate();
        }
    }

    /**
     * 设置当前贴纸文本风格：是否斜体
     *
     * @param textSticker ：当前贴纸
     * @param isItalic    ：是否斜体
     */
    public void updateTextStickerItalic(final TextSticker textSticker, final Boolean isItalic) {
        needSaved = true;
        LabelTextEntity textInfo = getTextLabelInfo(textSticker);
        if (textInfo != null) {
            ((TextSticker) handlingSticker)
                .setTextItalic(isItalic)
                .resizeText();
            invalidate();
        }
    }

    /**
     * 调节当前文字贴纸字体间距
     *
     * @param textSticker    ：   当前贴纸
     * @param letterSpacing ：  字距
     */
    public void updateTextStickerLetterSpacing(final TextSticker textSticker, final float letterSpacing) {
        needSaved = true;
        LabelTextEntity textInfo = getTextLabelInfo(textSticker);
        // Same guard-then-apply pattern: nothing changes unless textSticker is the selected
        // object.
        if (textInfo != null) {
            ((TextSticker) handlingSticker)
                .setTextLetterSpacing(letterSpacing)
                .resizeText();
            invalidate();
        }
    }

    /**
     * 设置当前文字贴纸字体行距
     *
     * @param textSticker  ：当前贴纸
     * @param lineSpacing ：  行距
     */
    public void updateTextStickerLineSpacing(final TextSticker textSticker, final float lineSpacing) {
        needSaved = true;
        LabelTextEntity textInfo = getTextLabelInfo(textSticker);
        if (textInfo != null) {
            ((TextSticker) handlingSticker)
                .setTextLineSpacing(lineSpacing)
                .resizeText();
            invalidate();
        }
    }

    /**
     * 设置字体风格
     *
     * @param textSticker ： 当前贴纸
     * @param fontFamily  ：  字体名称
     * @param typeface    ：  字体
     */
    public void updateTextStickerTypeFace(
        final TextSticker textSticker,
        final String fontFamily,
        final Typeface typeface
    ) {
        needSaved = true;
        LabelTextEntity textInfo = getTextLabelInfo(textSticker);
        // The font family name and the Typeface are passed together to the sticker.
        if (textInfo != null) {
            ((TextSticker) handlingSticker)
                .setTypeface(fontFamily, typeface)
                .resizeText();
            invalidate();
        }
    }

    /**
     * 设置字体大小
     *
     * @param textSticker ：  当前贴纸
     * @param textSize    ：  字体大小
     */
    public void updateTextStickerTextSize(final TextSticker textSticker, final float textSize) {
        needSaved = true;
        LabelTextEntity textInfo = getTextLabelInfo(textSticker);
        if (textInfo != null) {
            ((TextSticker) handlingSticker)
                .setTextSize(textSize)
                .resizeText();
            invalidate();
        }
    }

    private LabelTextEntity getTextLabelInfo(TextSticker textSticker) {
        // Reference equality: only the exact selected object passes, so a stale or different
        // sticker makes every caller do nothing.
        if (handlingSticker != null && handlingSticker == textSticker) {
            return ((TextSticker) handlingSticker).getElementInfo().getTextLabelInfo();
        }
        return null;
    }

    /**
     * 更改贴纸
     *
     * @param sticker       ：  贴纸
     * @param type          ：  类型
     * @param imageInfo     ：  贴纸内容
     * @param iconPosition  ：  图标位置
     */
    public void updateDrawableStickerIcon(
        final DrawableSticker sticker,
        final String type,
        final LabelImageInfo imageInfo,
        final int iconPosition
    ) {
        needSaved = true;
        LabelIconEntity labelIconEntity = getDrawableLabelInfo(sticker);
        // Same selection guard as the text setters; the drawable, its type and its icon position
        // are replaced on the selected sticker.
        if (labelIconEntity != null) {
            ((DrawableSticker) handlingSticker).setDrawable(type, imageInfo, iconPosition);
            invalidate();
        }
    }

    /**
     * 贴纸缩放
     *
     * @param sticker ：贴纸
     * @param scale   ：  缩放比例
     */
    public void updateDrawableStickerScale(final DrawableSticker sticker, float scale) {
        needSaved = true;
        LabelIconEntity labelIconEntity = getDrawableLabelInfo(sticker);
        if (labelIconEntity != null) {
            ((DrawableSticker) handlingSticker).setScale(scale);
            invalidate();
        }
    }

    private LabelIconEntity getDrawableLabelInfo(DrawableSticker sticker) {
        if (handlingSticker != null && handlingSticker == sticker) {
            return ((DrawableSticker) handlingSticker).getElementInfo().getImageInfo();
        }
        return null;
    }

    @NonNull
    public LabelModelView addSticker(final Sticker sticker, final int position) {
        // Positioning by flags reads getWidth and getHeight, which have real values only after
        // layout, so before that the add is posted to run later.
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker, position);
        } else {
            post(() -> addStickerImmediately(sticker, position));
        }
        return this;
    }

    @NonNull
    public LabelModelView addSticker(final Sticker sticker, float x, float y) {
        // The coordinate variant defers in the same way until the view has been laid out.
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker, x, y);
        } else {
            post(() -> addStickerImmediately(sticker, x, y));
        }
        return this;
    }

    /**
     * The new sticker goes to the end of the list, so it draws on top, and becomes the selection,
     * so it gets the outline at the next draw.
     */
    public void addStickerImmediately(final Sticker sticker, final float x, final float y) {
        setStickerPosition(sticker, x, y);
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void addStickerImmediately(final Sticker sticker, final int position) {
        setStickerPosition(sticker, position);
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    // position flags: 2 top, 0x10 bottom, 4 left, 8 right; otherwise centered
    public void setStickerPosition(final Sticker sticker, final int position) {
        float width = getWidth();
        float height = getHeight();
        final float offsetX = width - sticker.getWidth();
        final float offsetY = height - sticker.getHeight();
        float offsetXx = offsetY;
        float offsetXy = offsetX / 2;
        if ((position & 2) > 0) {
            offsetXx = offsetXx / 4F;
        } else if ((position & 0x10) > 0) {
            offsetXx = offsetXx * 3 / 4F;
        } else {
            offsetXx = offsetXx / 2;
        }

        if ((position & 4) > 0) {
            offsetXy = offsetX / 4F;
        } else if ((position & 8) > 0) {
            offsetXy = offsetX * 3 / 4F;
        }
        // postTranslate adds to whatever translation the matrix already holds. offsetXy is the
        // horizontal offset and offsetXx the vertical one.
        sticker.getMatrix().postTranslate(offsetXy, offsetXx);
    }

    /**
     * Running maxima of the right and bottom edges of stickers placed by coordinate; they only
     * grow, so adding stickers this way never shrinks the view.
     */
    private int mMeasureWidth = 0;
    private int mMeasureHeight = 0;

    //可扩展的边界
    public void setStickerPosition(final Sticker sticker, final float x, final float y) {
        // Example: a sticker 120 wide at x = 300 raises mMeasureWidth to 420 if it was smaller,
        // and the layout width then becomes 422.
        if ((sticker.getWidth() + x) > mMeasureWidth) {
            mMeasureWidth = (int) (sticker.getWidth() + x);
        }
        if ((sticker.getHeight() + y) > mMeasureHeight) {
            mMeasureHeight = (int) (sticker.getHeight() + y);
        }
        //设置可扩展性区域
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        //可扩展性，加边上相对与内容尺寸给个偏移量
        layoutParams.width = mMeasureWidth + 2;
        layoutParams.height = mMeasureHeight + 2;
        // Applying the enlarged layout params requests a new layout at the extended size.
        setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
        relativeLayoutParams.addRule(RelativeLayout.END_OF);
        final float offsetXy = x;
        final float offsetXx = y;
        // The coordinates are added to the sticker's existing matrix translation.
        sticker.getMatrix().postTranslate(offsetXy, offsetXx);
    }

    public void setShowBorder(boolean showBorder) {
        // Redraws at once so the outline appears or disappears without waiting for another change.
        this.showBorder = showBorder;
        invalidate();
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    /**
     * find the touched Sticker
     */
    private Sticker findHandlingSticker() {
        // Hit-tests against the coordinates last stored in downX and downY, not against an event
        // passed in.
        for (int i = 0; i < stickers.size(); i++) {
            if (isInStickerArea(stickers.get(i), downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private boolean isInStickerArea(Sticker sticker, float downX, float downY) {
        tmp[0] = downX;
        tmp[1] = downY;
        return sticker.contains(tmp);
    }

    /**
     * calculate the middle point of the first two fingers
     */
    private PointF calculateMidPoint(MotionEvent event) {
        // Returns the shared midPoint instance, overwritten on every call; with fewer than two
        // pointers it is set to (0,0).
        if (event == null || event.getPointerCount() < 2) {
            midPoint.set(0, 0);
            return midPoint;
        }
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        midPoint.set(x, y);
        return midPoint;
    }

    /**
     * calculate the distance between the first two fingers
     */
    private float calculateDistance(MotionEvent event) {
        // With fewer than two pointers the distance is 0.
        if (event == null || event.getPointerCount() < 2) {
            return 0f;
        }
        return calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Euclidean distance computed in double; for example, points (0,0) and (3,4) give 5.
     */
    private float calculateDistance(float x0, float y0, float x1, float y1) {
        double x = x0 - x1;
        double y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    @Nullable
    public Sticker getCurrentSticker() {
        // Null when nothing is selected, for example after a touch down that missed every sticker.
        return handlingSticker;
    }

    @NonNull
    public List<Sticker> getAllStickerList() {
        // Returns the internal list itself, so changes to it affect drawing and hit-testing
        // directly.
        return stickers;
    }

    public boolean isNeedSaved() {
        // Raised by every update method; only setNeedSaved lowers it again.
        return needSaved;
    }

    public void setNeedSaved(boolean needSaved) {
        this.needSaved = needSaved;
    }

    public void setFuncBoard(LabelInputKeyBoard mFuncBoard) {
        // Without a keyboard set here, the click handlers skip all panel switching.
        this.mFuncBoard = mFuncBoard;
    }

    @NonNull
    public LabelModelView setOnStickerOperationListener(@Nullable OnStickerOperationListener onStickerOperationListener) {
        // Returns this so the call can be chained after addSticker.
        this.onStickerOperationListener = onStickerOperationListener;
        return this;
    }

    /**
     * Derived from the label width: (width - 2) multiplied by scale; for example, width 50 with
     * scale 4 gives 192.
     */
    private float getEditHeight(LabelModel labelModel, int scale) {
        float sourceWidth = labelModel.getLabelWidth();
        return (float) (sourceWidth - 2) * scale;
    }

}
