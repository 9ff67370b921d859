/*
 * Text view that draws an optional icon above its text at a fixed width and height (26dp by
 * default), with a gap to the text of 1dp by default. The size, gap and icon come from XML
 * attributes in the constructor. setTopDrawable(Drawable) swaps the icon later and keeps the same
 * size and gap.
 */
package com.landarix.label.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.R;

/**
 * 图片与文字垂直的tab
 */
public class CompoundIconTextView extends AppCompatTextView {

  private int mIconWidth = ScreenUtil.dp2px(26);
  private int mIconHeight = ScreenUtil.dp2px(26);
  private Drawable topIconRes;
  private int mIconMargin= ScreenUtil.dp2px(1);

  public CompoundIconTextView(Context context) {
    this(context, null);
  }

  public CompoundIconTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CompoundIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CompoundIconTextView,
        defStyleAttr, 0);
    try {
      mIconWidth = ta.getDimensionPixelSize(R.styleable.CompoundIconTextView_icon_width, ScreenUtil.dp2px(26));
      mIconHeight = ta.getDimensionPixelSize(R.styleable.CompoundIconTextView_icon_height, ScreenUtil.dp2px(26));
      topIconRes = ta.getDrawable(R.styleable.CompoundIconTextView_topIconRes);
      mIconMargin = ta.getDimensionPixelOffset(R.styleable.CompoundIconTextView_iconMargin, ScreenUtil.dp2px(1));
    } finally {
      ta.recycle();
    }
    setTopDrawable();
  }

  /**
   * setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to the icon
   * size first; a null icon removes the top drawable.
   */
  private void setTopDrawable() {
    if (topIconRes != null) {
      topIconRes.setBounds(0, 0, mIconWidth, mIconHeight);
    }
    setCompoundDrawables(null, topIconRes, null, null);
    setCompoundDrawablePadding(mIconMargin);
  }

  /**
   * The bounds of the passed drawable itself are changed to the icon size.
   */
  public void setTopDrawable(Drawable topIcon) {
    topIconRes = topIcon;
    setTopDrawable();
  }

  public Drawable getTopIconRes() {
    return topIconRes;
  }
 
}
