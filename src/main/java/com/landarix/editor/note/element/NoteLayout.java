/*
 * A scrollable note canvas that holds Element views as freely placed children of a FrameLayout.
 * Elements come in through addElement, which centers a new element, places it below the existing
 * content and marks the note as changed, or through loadElement, which keeps the element's own
 * layout params. Each element gets an inner listener that sends its selection, removal and
 * edit-complete events back into this layout and on to the single EditListener. At most one
 * element is selected at a time, held in mSelectedElement, and mIsNeedSave gathers changes until
 * clearSaveFlag resets it. The height grows to getContentHeight, the lowest edge of any rotated
 * child, so the ScrollView given by setParent can scroll down to it.
 */
package com.landarix.editor.note.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.landarix.basiclib.util.ScreenUtil;

import java.util.HashSet;
import java.util.Set;

public class NoteLayout extends FrameLayout {
    /**
     * Starts at -1 and is changed only by setNoteId.
     */
    private long mNoteId = -1;
    private int mCurrentType;
    private float mWidthMm;
    /**
     * Change flag set by addElement, setNeedSave and every element edit callback; loadElement
     * leaves it as it is, and only clearSaveFlag resets it.
     */
    private boolean mIsNeedSave;
    private Element mSelectedElement;

    /**
     * Tracks the Element children added through addElement and loadElement; being a HashSet, it
     * ignores a second add of the same element, and getAllElement returns this live set, not a
     * copy.
     */
    private HashSet<Element> mElementSet = new HashSet<>();

    /**
     * scrollToBottom uses this without a null check, so setParent must be called before addSticker
     * or addQrcode; the scroll bar methods accept null.
     */
    private ScrollView mSlParent;
    private EditListener mListenerEdit;

    public NoteLayout(Context context) {
        super(context);
    }

    public NoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNoteId(long noteId, int type) {
        this.mNoteId = noteId;
        this.mCurrentType = type;
    }

    public void setNoteId(long noteId) {
        this.mNoteId = noteId;
    }

    public long getNoteId() {
        return mNoteId;
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    public void setCurrentType(int mCurrentType) {
        this.mCurrentType = mCurrentType;
    }

    public void setParent(ScrollView parent) {
        this.mSlParent = parent;
    }

    public void setWidthMm(float widthMm) {
        this.mWidthMm = widthMm;
    }

    public float getWidthMm() {
        return mWidthMm;
    }

    public void scrollToBottom() {
        // Posted so the scroll runs after the pending layout pass, when the newly added child
        // already counts toward the height.
        mSlParent.post(() -> mSlParent.fullScroll(ScrollView.FOCUS_DOWN));
    }

    public void hideScrollBar() {
        if (mSlParent != null) {
            mSlParent.setVerticalScrollBarEnabled(false);
        }
    }

    public void showScrollBar() {
        if (mSlParent != null) {
            mSlParent.setVerticalScrollBarEnabled(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass gives the usual FrameLayout size; if children reach further down, a
        // second pass forces exactly that height. Example: measured 800 and content 1200 gives a
        // layout 1200 tall, which the ScrollView can then scroll.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getContentHeight();
        if (h > getMeasuredHeight()) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 按下时阻止父 View 拦截，移动时交还给父 View；抬起时清除选中元素
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on DOWN keeps the gesture here and stops the parent from intercepting it;
        // on MOVE the parent may intercept again, so a drag on empty space scrolls the ScrollView.
        // An UP on empty space clears the selection and reports onTabEditor, then falls through to
        // the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                if (mSelectedElement != null) {
                    mSelectedElement.setSelected(false);
                    mSelectedElement = null;
                }
                if (mListenerEdit != null) {
                    mListenerEdit.onTabEditor();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
        }
        return super.onTouchEvent(event);
    }

    public Element getSelectedElement() {
        return mSelectedElement;
    }

    public void clearSelected() {
        if (mSelectedElement != null) {
            mSelectedElement.setSelected(false);
            mSelectedElement = null;
        }
    }

    public void addSticker(long stickerId, String url) {
        StickerElement sticker = new StickerElement(getContext());
        sticker.loadUrl(stickerId, url);
        // The sticker is 65% of the layout width, and its height follows the image; in a 1000 px
        // wide layout that is 650 px.
        addElement(sticker, new LayoutParams((int) (getWidth() * 0.65f), LayoutParams.WRAP_CONTENT));
        setSelectedElement(sticker);
        scrollToBottom();
    }

    /**
     * @param text 二维码数据
     */
    public void addQrcode(String text) {
        // Square at 60% of the layout width, for example 600x600 px in a 1000 px layout.
        int size = (int) (getWidth() * 0.6);
        QrcodeElement qrcode = new QrcodeElement(getContext());
        qrcode.setContent(text);
        addElement(qrcode, new LayoutParams(size, size));
        setSelectedElement(qrcode);
        scrollToBottom();
    }

    public void addElement(Element element, LayoutParams params) {
        // When params is null, the element's existing layout params are reused and changed in
        // place, so the element must already carry FrameLayout.LayoutParams.
        mIsNeedSave = true;
        setListenerToElement(element);
        if (params == null) {
            params = (LayoutParams) element.getLayoutParams();
        }
        // 显示在中间
        params.leftMargin = (getWidth() >> 1) - (params.width >> 1);
        // A topMargin of 0 means no position was given, so the element is stacked 15 dp below the
        // current lowest content.
        if (params.topMargin == 0) {
            // 显示在下面
            params.topMargin = getContentHeight() + ScreenUtil.dp2px(15);
        }
        addView(element, params);
        if (mListenerEdit != null) {
            mListenerEdit.onChildSizeChange(getChildCount());
        }
        mElementSet.add(element);
    }

    /**
     * 本地载入方法
     */
    public void loadElement(Element element) {
        // Unlike addElement, this keeps the element's own params and position and does not set
        // mIsNeedSave, so loading does not count as an edit.
        setListenerToElement(element);
        addView(element);
        if (mListenerEdit != null) {
            mListenerEdit.onChildSizeChange(getChildCount());
        }
        mElementSet.add(element);
    }

    public Set<Element> getAllElement() {
        return mElementSet;
    }

    private void setListenerToElement(Element element) {
        // Each callback closes over this element, so every element reports its own events; each
        // edit callback sets mIsNeedSave.
        element.setEditListener(new Element.EditListener() {
            @Override
            public void onSelected() {
                setSelectedElement(element);
            }

            @Override
            public void onDoubleClick() {
                if (mListenerEdit != null) {
                    mListenerEdit.onDoubleClick(element);
                }
                mIsNeedSave = true;
            }

            @Override
            public void onRemove() {
                mSelectedElement = null;
                if (mListenerEdit != null) {
                    mListenerEdit.onRemove(element);
                    mListenerEdit.onChildSizeChange(getChildCount());
                    mElementSet.remove(element);
                }
                mIsNeedSave = true;
            }

            @Override
            public void onMoveComplete() {
                mIsNeedSave = true;
            }

            @Override
            public void onRotateComplete() {
                mIsNeedSave = true;
                // Rotation changes how far the element reaches down in getContentHeight, so a new
                // measure pass is requested to resize the layout.
                requestLayout();
            }

            @Override
            public void onScaleComplete() {
                mIsNeedSave = true;
            }
        });
    }

    public boolean isNeedSave() {
        // An empty layout never reports unsaved changes, even when the flag is set.
        if (getChildCount() == 0) {
            return false;
        }
        return mIsNeedSave;
    }

    public void setNeedSave() {
        mIsNeedSave = true;
    }

    /**
     * 清除保存标志
     */
    public void clearSaveFlag() {
        mIsNeedSave = false;
    }

    public void addElement(final Element element) {
        addElement(element, null);
    }

    public void setSelectedElement(Element element) {
        // Selecting the element that is already selected does nothing, so onSelected does not fire
        // twice for it.
        if (mSelectedElement == element) return;
        if (mSelectedElement != null) {
            mSelectedElement.setSelected(false);
        }
        // Passing null only deselects the current element; the listener hears only about non-null
        // selections.
        if (element != null) {
            element.setSelected(true);
            if (mListenerEdit != null) {
                mListenerEdit.onSelected(element);
            }
        }
        mSelectedElement = element;
        // Moves the selected element above its siblings, so it draws on top and receives touches
        // first.
        bringChildToFront(mSelectedElement);
    }

    public void setEditListener(EditListener listener) {
        this.mListenerEdit = listener;
    }

    /**
     * Returns the lowest y reached by any child, treating each child as a box rotated about its
     * center: center y plus |rx·sin| + |ry·cos|. Example: top 100, size 200x100, rotated 90° gives
     * 100 + 50 + 100 + 0 = 250; unrotated it gives 100 + 50 + 0 + 50 = 200, the plain bottom.
     */
    public int getContentHeight() {
        int n = getChildCount();
        View ele = null;
        double contentHeight = 0;
        for (int i = 0; i < n; i++) {
            ele = getChildAt(i);
            float rotation = ele.getRotation(); // 旋转角度
            float rx = ele.getWidth() / 2f;
            float ry = ele.getHeight() / 2f;
            // Taking the angle modulo 180 leaves the absolute sine and cosine unchanged, and those
            // are the only values the formula uses.
            double angle_r = (rotation % 180) * Math.PI / 180d; // 角度转弧度
            double sin = Math.sin(angle_r); //sina的值
            double cos = Math.cos(angle_r); //cos的值
            double py_1 = ele.getTop() + ry + Math.abs(rx * sin) + Math.abs(ry * cos);
            if (py_1 > contentHeight) {
                contentHeight = py_1;
            }
        }
        // Adding 0.5 before truncating rounds to the nearest pixel; with no children the result is
        // 0.
        return ele != null ? (int) (contentHeight + 0.5) : 0;
    }

    /**
     * 设置所有元素的 打印模式
     */
    public void setPrintMode(boolean printMode) {
        // Every child is cast to Element, so only Element views may be added to this layout.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ((Element) getChildAt(i)).setPrintMode(printMode);
        }
        invalidate();
    }

    /**
     * First updates the shared static print width of both element types, then re-applies each text
     * element's size so its screen scale is recomputed, and lets grid elements react through
     * onPrintWidthChange.
     */
    public void setPrintWidth(int width) {
        TextElement.setPrintWidth(width);
        GridElement.setPrintWidth(width);
        // 更新文字大小以适应设备(否则、文字不会立即变化)
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof TextElement) {
                TextElement element = (TextElement) getChildAt(i);
                element.setTextSize(element.getTextSize());
            } else if (child instanceof GridElement) {
                ((GridElement) child).onPrintWidthChange();
            }
        }
    }

    /**
     * onChildSizeChange carries the child count after an add or remove, and onTabEditor fires on a
     * release over empty space.
     */
    public interface EditListener {
        void onSelected(Element element);

        void onDoubleClick(Element element);

        void onRemove(Element element);

        void onChildSizeChange(int childSize);

        void onTabEditor();
    }
}
