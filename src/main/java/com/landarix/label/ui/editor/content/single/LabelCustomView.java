/*
 * A FrameLayout that holds the label editing area and sizes itself from the connected printer
 * model. At construction it reads the model from PrinterController to choose padding, a per-model
 * dot multiplier and a text size range. Length, alignment and spec changes are sent to
 * LabelModeHelper when isDoubleRow is set and to LabelAdapterHelper otherwise. Pixel sizes come
 * from multiplying label values by dotNumByDeviceType. Size changes and drawing are also forwarded
 * to a LabelViewHelper, which paints the dashed background.
 */
package com.landarix.label.ui.editor.content.single;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;
import com.landarix.basiclib.api.dto.label.editor.elements.icon.LabelIconEntity;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.label.ui.editor.content.LabelViewHelper;
import com.landarix.label.ui.editor.content.twice.LabelModeHelper;
import com.landarix.label.ui.editor.content.twice.LabelModelView;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.frame.ClearFrameEvent;
import com.landarix.label.utils.RxBus;
import com.landarix.print.PrinterController;

import java.util.List;

/**
 * @Desc 功能区域
 */
public class LabelCustomView extends FrameLayout {

    /**
     * Padding in pixels: P1000 uses the smaller value, and every other listed model uses 14.
     */
    private static final int DEFAULT_PADDING_M02S = 14;
    private static final int DEFAULT_PADDING_P3100 = 10;
    /**
     * Minimum-width factors, multiplied by dotNumByDeviceType in setLabelMinmunWidth.
     */
    private static final int DEFAULT_MIN_WIDTH = 3;
    private static final int DEFAULT_MIN_WIDTH_NEW = 25;
    private LabelAdapterHelper mAdapterHelper;
    private LabelViewHelper dashHelper;
    private OnSizeChangeListener onSizeChangeListener;
    private LabelModeHelper mLabelModeHelper;
    private Context context;
    /**
     * 是否是打印小于30双排标签
     */
    private boolean isMin30Width = false;
    /**
     * 是否是自动长度
     */
    private boolean isAutoLength;
    /**
     * 双排标签固定长度
     */
    private float fixLabelLength;
    private int mLabelWidth;
    private String align;
    /**
     * dotNumByDeviceType turns label spec and length values into pixels: 12 for most listed models
     * and 7 for P1000. mLabelSpec holds the last spec accepted by setLabelSpec.
     */
    private int mLabelSpec, dotNumByDeviceType;
    /**
     * Fallback model, used whenever the printer model lookup returns null or throws.
     */
    private String deviceType = "M02S";
    /**
     * 双排标签方向
     */
    private String direction;
    private boolean isDoubleRow;

    /**
     * 是否是折叠标签
     */
    private boolean isFoldLabel;

    /**
     * Only stored and returned here, with a default of 10.
     */
    private int intervalLength;

    public LabelCustomView(Context context)
    {
        this(context, null);
    }

    public LabelCustomView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The defaults are assigned first, so an unrecognised model keeps them, because neither switch
     * has a default branch. mAdapterHelper is created last, after the dot count is known.
     */
    public LabelCustomView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        dotNumByDeviceType = 12;
        minTextSize = 20;
        maxTextSize = 100;
        mLabelWidth = 0;
        mLabelSpec = 0;
        isAutoLength = true;
        fixLabelLength = -1;
        align = "left";
        direction = "horizontal";
        isDoubleRow = false;
        isFoldLabel = false;
        intervalLength = 10;
        this.context = context;
        dashHelper = new LabelViewHelper(this, context, attrs, defStyle);
        // The null check is needed before the switch, because switching on a null String throws
        // NullPointerException.
        try
        {
            deviceType = PrinterController.getModel();
            if(deviceType == null)
            {
                deviceType = "M02S";
            }
        } catch (Exception exception) {
            deviceType = "M02S";
        }
        // A model outside these cases leaves the inherited padding unchanged.
        switch (deviceType)
        {
            case "M02S":
                setPadding(DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S,
                        DEFAULT_PADDING_M02S);
                break;
            case "M02H":
                setPadding(DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S,
                        DEFAULT_PADDING_M02S);
                break;
            case "M02 Pro":
                setPadding(DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S,
                        DEFAULT_PADDING_M02S);
                break;
            case "Y02S":
                setPadding(DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S,
                        DEFAULT_PADDING_M02S);
                break;
            case "Y04S":
                setPadding(DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S,
                        DEFAULT_PADDING_M02S);
                break;
            case "M03AS":
                setPadding(DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S,
                        DEFAULT_PADDING_M02S);
                break;
            case "M04AS":
                setPadding(DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S,
                        DEFAULT_PADDING_M02S);
                break;
            case "M03S":
                setPadding(DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S, DEFAULT_PADDING_M02S,
                        DEFAULT_PADDING_M02S);
                break;
            case "P1000":
                setPadding(DEFAULT_PADDING_P3100, DEFAULT_PADDING_P3100, DEFAULT_PADDING_P3100,
                        DEFAULT_PADDING_P3100);
                break;
        }
        setDeviceType();
        mAdapterHelper = new LabelAdapterHelper(this, context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The external listener is notified before the dash helper receives the new size.
        if (onSizeChangeListener != null)
        {
            onSizeChangeListener.onSizeChange(w, h);
        }
        dashHelper.onSizeChange(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // FrameLayout draws its children after onDraw, so the dashed background ends up beneath
        // them.
        super.onDraw(canvas);
        dashHelper.onDraw(canvas);
    }

    /**
     * 隐藏虚线背景
     */
    public void hideDashLine()
    {
        if (dashHelper != null)
        {
            dashHelper.setHideDashLine();
        }
    }

    /**
     * 显示虚线背景
     */
    public void showDashLine()
    {
        if (dashHelper != null)
        {
            dashHelper.showDashLine();
        }
    }

    /**
     * 设置标签模式
     *
     * @param labelModel
     */
    public void setLabelModeHelper(LabelModel labelModel, LabelInputKeyBoard labelInputKeyBoard)
    {
        if (mLabelModeHelper == null)
        {
            initDoubleLabelModeToLabelCustomView(labelModel);
            mLabelModeHelper = new LabelModeHelper(context, this);
            mLabelModeHelper.setLabelModel(labelModel, labelInputKeyBoard, this);
        }
    }

    /**
     * A null model leaves every field as it was. fixLabelLength is only overwritten when the model
     * is not auto length, so an earlier fixed length survives a switch to auto.
     */
    public void initDoubleLabelModeToLabelCustomView(LabelModel model)
    {
        if (model != null)
        {
            isAutoLength = model.isAutoLength();
            align = model.getAlignment();
            if (!isAutoLength)
            {
                fixLabelLength = (float) model.getLabelHeight();
            }
        }
    }

    /**
     * 获取标签模式帮助类
     * @return
     */
    public LabelModeHelper getLabelModeHelper()
    {
        return mLabelModeHelper;
    }

    /**
     * 获取标签模式View
     * @return
     */
    public LabelModelView getLabelModelView()
    {
        if (mLabelModeHelper == null)
        {
            mLabelModeHelper = new LabelModeHelper(context, this);
        }
        return mLabelModeHelper.getLabelModelView();
    }


    /**
     * 获取AdapterHelper
     * @return
     */
    public LabelAdapterHelper getAdapterHelper()
    {
        return mAdapterHelper;
    }

    /**
     * 从原来的Adapter模式到双排模式
     * @return
     */
    public boolean isDoubleRow()
    {
        return isDoubleRow;
    }

    public void setDoubleRow(boolean doubleRow)
    {
        isDoubleRow = doubleRow;
    }

    /**
     * 双排标签方向
     * @param direction
     */
    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    public String getDirection()
    {
        return direction;
    }

    /**
     * 是否是自动长度
     * @return
     */
    public boolean isAutoLength()
    {
        return isAutoLength;
    }

    public void setAutoLength(boolean autoLength)
    {
        isAutoLength = autoLength;
    }

    /**
     * fixLabelLength is stored even when auto length is on. Switching to auto forces WRAP_CONTENT
     * width, which needs layout params to be present. The adapter helper gets the inverted flag,
     * so true here means "not fixed" there.
     */
    public void setAutoLength(boolean autoLength, int labelHeight)
    {
        fixLabelLength = labelHeight;
        isAutoLength = autoLength;
        if (isAutoLength)
        {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
        if (isDoubleRow)
        {
            if (mLabelModeHelper != null)
            {
                mLabelModeHelper.changeLabelWidth(fixLabelLength);
            }
        }
        else
        {
            if (mAdapterHelper != null)
            {
                mAdapterHelper.setFixLabelLength(!isAutoLength, labelHeight);
            }
        }
    }

    public void setAlign(String align)
    {
        this.align = align;
        // The new alignment goes to only one helper, chosen by isDoubleRow; a missing helper just
        // leaves the stored value.
        if (isDoubleRow)
        {
            if (mLabelModeHelper != null)
            {
                mLabelModeHelper.setLabelModelViewGravity(align);
            }
        }
        else
        {
            if (mAdapterHelper != null)
            {
                mAdapterHelper.changeLabelAlign(align);
            }
        }
    }

    public String getAlign()
    {
        return align;
    }

    /**
     * Has an effect only in fixed-length mode. In single-row mode the minimum width drops to the
     * small factor before the width is set to length times dots, e.g. 40 × 12 = 480 px, so a fixed
     * length narrower than the larger minimum can still apply.
     */
    public void setFixLabelLength(float fixLabelLength)
    {
        this.fixLabelLength = fixLabelLength;
        if (!isAutoLength)
        {
            if (!isDoubleRow)
            {
                if (mAdapterHelper != null)
                {
                    // 恢复标签最小宽度
                    setLabelMinmunWidth(false);
                    mAdapterHelper.updateContentFrameWidth(fixLabelLength * dotNumByDeviceType);
                }
            }
            else
            {
                if (mLabelModeHelper != null)
                {
                    mLabelModeHelper.changeLabelWidth(fixLabelLength);
                }
            }
        }
    }

    public void setLabelWidth(int labelWidth)
    {
        mLabelWidth = labelWidth;
    }

    public int getLabelWidth()
    {
        return mLabelWidth;
    }


    public int getLabelSpec()
    {
        return mLabelSpec;
    }

    /**
     * During initialisation the spec is only stored. After that, a double-row label ignores the
     * call entirely, while a single-row label stores the spec and re-lays out through
     * setViewParams.
     */
    public void setLabelSpec(boolean isInit, int labelSpec)
    {
        if (isInit)
        {
            mLabelSpec = labelSpec;
        }
        else
        {
            if (!isDoubleRow) // 原模式，将整个布局赋值
            {
                mLabelSpec = labelSpec;
                setViewParams(mLabelSpec);
            }
        }
    }

    /**
     * The height is spec times dots, e.g. 12 × 12 = 144 px, set on layout params that must already
     * exist. When the adapter helper reports nothing to save, the minimum width is raised to the
     * larger factor. After that, the adapter helper gets the spec and rebuilds its frame.
     */
    private void setViewParams(int labelSpec)
    {
        if (!isDoubleRow)
        {
            int height = labelSpec * dotNumByDeviceType;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;

            // 是否有默认宽度，没有的话就默认是最小宽度
            if (!mAdapterHelper.isNeedSaved())
            {
                // 设置最小宽度
                setLabelMinmunWidth(true);

                if(isMin30Width)
                {
                    setLabelMinmunWidth(true);
                }
            }
            setLayoutParams(layoutParams);
            mAdapterHelper.setPrintSpec(labelSpec);

            // 小于等于6mm参数需要延迟加载
            if (labelSpec <= 6)
            {
                // A sticky ClearFrameEvent is posted only when a frame was selected. The current
                // frame is then cleared, and initFrame runs 50 ms later on the UI thread instead
                // of immediately.
                if (mAdapterHelper.getCurrentLabelFrameInfo() != null)
                {
                    RxBus.getInstance().postSticky(new ClearFrameEvent());
                }
                mAdapterHelper.setCurrentLabelFrameInfo(null);
                postDelayed(() -> mAdapterHelper.initFrame(true), 50);
            }
            else
            {
                mAdapterHelper.initFrame(true);
            }
        }
    }

    /**
     * true sets the larger minimum, 25 × 12 = 300 px (175 px on P1000); false sets the smaller
     * one, 3 × 12 = 36 px (21 px on P1000).
     */
    public void setLabelMinmunWidth(boolean clear)
    {
        if(clear)
        {
            setMinimumWidth(DEFAULT_MIN_WIDTH_NEW * dotNumByDeviceType);
        }else
        {
            setMinimumWidth(DEFAULT_MIN_WIDTH * dotNumByDeviceType);
        }
    }

    public float getFixLabelLength()
    {
        return fixLabelLength;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener)
    {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * Set alongside maxTextSize in the constructor and overwritten by setDeviceType for known
     * models.
     */
    private int maxTextSize;
    public int getMaxTextSize()
    {
        return maxTextSize;
    }

    private int minTextSize;
    public int getMinTextSize()
    {
        return minTextSize;
    }

    public int getDotNum()
    {
        return dotNumByDeviceType;
    }

    /**
     * 设置支持的标签型号
     */
    public void setDeviceType()
    {
        try
        {
            deviceType = PrinterController.getModel();
            if(deviceType == null)
            {
                deviceType = "M02S";
            }
        } catch (Exception exception) {
            deviceType = "M02S";
        }
        switch (deviceType)
        {
            case "M02S":
                dotNumByDeviceType = 12;
                minTextSize = 20;
                maxTextSize = 100;
                break;
            case "M02H":
                dotNumByDeviceType = 12;
                minTextSize = 20;
                maxTextSize = 100;
                break;
            case "M02 Pro":
                dotNumByDeviceType = 12;
                minTextSize = 20;
                maxTextSize = 100;
                break;
            case "Y02S":
                dotNumByDeviceType = 12;
                minTextSize = 20;
                maxTextSize = 100;
                break;
            case "Y04S":
                dotNumByDeviceType = 12;
                minTextSize = 20;
                maxTextSize = 100;
                break;
            case "M03AS":
                dotNumByDeviceType = 12;
                minTextSize = 20;
                maxTextSize = 100;
                break;
            case "M04AS":
                dotNumByDeviceType = 12;
                minTextSize = 20;
                maxTextSize = 100;
                break;
            case "M03S":
                dotNumByDeviceType = 12;
                minTextSize = 20;
                maxTextSize = 100;
                break;
            case "P1000":
                dotNumByDeviceType = 7;
                minTextSize = 15;
                maxTextSize = 50;
                break;
        }
    }


    public boolean isMin30Width()
    {
        return isMin30Width;
    }

    public void setMin30Width(boolean isMin30Width)
    {
        this.isMin30Width = isMin30Width;
    }

    public boolean isFoldLabel()
    {
        return isFoldLabel;
    }

    public void setFoldLabel(boolean foldLabel)
    {
        isFoldLabel = foldLabel;
    }

    /**
     * 获取折断线的位置
     * @return
     */
    public int getFoldLabelPosition()
    {
        List<NormalMultipleEntity> data = mAdapterHelper.getAdapter().getData();
        for (int i = 0; i < data.size(); i++)
        {
            NormalMultipleEntity entity = data.get(i);
            if(entity instanceof LabelIconEntity)
            {
                LabelIconEntity iconEntity = (LabelIconEntity) entity;
                if(iconEntity.isFoldModel())
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getFoldIntervalLength()
    {
        return intervalLength;
    }

    public void setFoldIntervalLength(int intervalLength)
    {
        this.intervalLength = intervalLength;
    }

    /**
     * Receives the new width and height from onSizeChanged, before the dash helper is updated.
     */
    public interface OnSizeChangeListener
    {
        void onSizeChange(int width, int height);
    }
}
