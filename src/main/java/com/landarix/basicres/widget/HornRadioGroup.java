/*
 * A white RadioGroup that paints a grey trapezoid behind its buttons. The trapezoid is as tall as
 * the smallest radius at the left and as tall as the largest radius at the right. After the
 * children are attached, a posted task sizes the inner buttons so their diameters grow with
 * position. The first and last children are never resized there and keep the size set in the
 * layout. onSizeChanged records the size that onDraw uses for the shape.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

/**
 * 样式为一段斜着的，由小到大的RadioButton
 */

public class HornRadioGroup extends RadioGroup {

  Paint paint = new Paint();
  Path path = new Path();
  int layoutWidth;
  int layoutHeight;
  int minRadius;
  int maxRadius;

  public HornRadioGroup(Context context) {
    super(context);
    setBackgroundColor(Color.WHITE);
    init(context, null);
  }

  public HornRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.WHITE);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HornRadioGroup);
      // Defaults are 6 dp and 16 dp in pixels, and the fill colour defaults to a light grey.
      minRadius = array.getInt(R.styleable.HornRadioGroup_minRadius, ScreenUtil.dp2px(6f));
      maxRadius = array.getInt(R.styleable.HornRadioGroup_maxRadius, ScreenUtil.dp2px(16f));
      int color = array.getInt(R.styleable.HornRadioGroup_bgColor, 0xffe0e4ee);
      paint.setColor(color);
    } else {
      paint.setColor(0xffe0e4ee);
      minRadius = ScreenUtil.dp2px(6f);
      maxRadius = ScreenUtil.dp2px(16f);
    }
    // Posting defers the sizing until the children exist. The radius step spreads (maxRadius -
    // minRadius) over 2n - 2 steps, where n is the number of RadioButtons.
    post(() -> {
      int templateBtnCount = 0;
      for (int i = 0; i < getChildCount(); i++) {
        View childView = getChildAt(i);
        if (childView instanceof RadioButton) {
          templateBtnCount++;
        }
      }
      int radiusTemplate = (maxRadius - minRadius) / (templateBtnCount * 2 - 2);
      for (int i = 1; i < getChildCount() - 1; i++) {
        View childView = getChildAt(i);
        if (childView instanceof RadioButton) {
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
          // For example, with minRadius 12, maxRadius 32 and 3 buttons, the step is 20 / 4 = 5.
          // Child 1 then gets a diameter of 2 * (12 + 5) = 34.
          layoutParams.width = (minRadius + radiusTemplate * i) * 2;
          layoutParams.height = (minRadius + radiusTemplate * i) * 2;
          childView.setLayoutParams(layoutParams);
        }
      }
    });
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(dp2px(1));
    paint.setStyle(Paint.Style.FILL);

    // The left edge is centred vertically at the height of the minimum diameter. The right edge is
    // inset by maxRadius and centred at the height of the maximum diameter.
    path.moveTo(minRadius, (layoutHeight - minRadius * 2) / 2f);
    path.lineTo(layoutWidth - maxRadius, (layoutHeight - maxRadius * 2) / 2f);
    path.lineTo(layoutWidth - maxRadius, (layoutHeight - maxRadius * 2) / 2f + maxRadius * 2);
    path.lineTo(minRadius, (layoutHeight - minRadius * 2) / 2f + minRadius * 2);
    path.close();

    canvas.drawPath(path, paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Stored for onDraw, which builds the shape from these values.
    layoutWidth = w;
    layoutHeight = h;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  public int dp2px(float dpVal) {
    // Converts dp to pixels with the display metrics of this view's context.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getContext().getResources().getDisplayMetrics());
  }

}
