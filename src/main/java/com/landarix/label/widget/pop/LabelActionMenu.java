/*
 * Builds a horizontal bar of icon buttons on a rounded, semi-transparent black background.
 * Construction sets up the layout and a default list of three icon resource IDs (trash, back and
 * forward). addActionMenuList can replace that list, and addActionView then turns each ID into an
 * ImageView followed by a 1dp white divider. String tags on the three known icons let click
 * handling tell them apart.
 */
package com.landarix.label.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.R;

import java.util.ArrayList;
import java.util.List;

public class LabelActionMenu extends LinearLayout {

  private Context context;
 
  private LayoutInflater inflater;

  /**
   * Drawable resource IDs, one per button, in display order.
   */
  private List<Integer> mItemList = new ArrayList<>();

  public LabelActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  public LabelActionMenu(Context context) {
    this(context, null);
    this.context = context;
  }

  public LabelActionMenu(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  private void init() {
    initData();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.weight = 3;
    setLayoutParams(lp);
    setGravity(Gravity.CENTER);
    setOrientation(HORIZONTAL);
    // An alpha of 0xbb is 187 of 255, so the black background is about 73 percent opaque.
    setActionMenuBackGround(0xbb000000);
  }

  private void initData() {
    mItemList.add(R.mipmap.ic_delete_trash);
    mItemList.add(R.mipmap.ic_back_arrow);
    mItemList.add(R.mipmap.ic_forward_arrow);
  }

  private void setActionMenuBackGround(int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    // GradientDrawable takes the radius in pixels, so the corners are 8px whatever the screen
    // density.
    drawable.setCornerRadius(8);
    setBackgroundDrawable(drawable);
  }

  /**
   * Appends a button and a divider for every ID, so a divider also follows the last button; each
   * call adds another full set without removing earlier views. Does nothing for a null or empty
   * list.
   */
  public void addActionView() {
    if (mItemList == null || mItemList.size() == 0) {
      return;
    }
    for (int i = 0; i < mItemList.size(); i++) {
      View view = createMenuView(mItemList.get(i), i);
      addView(view);
      ImageView iv = new ImageView(context);
      iv.setBackgroundColor(Color.WHITE);
      LinearLayout.LayoutParams ivm = new LinearLayout.LayoutParams(ScreenUtil.dp2px(1), LayoutParams.MATCH_PARENT);
      iv.setLayoutParams(ivm);
      addView(iv);
    }
    this.invalidate();

  }

  private View createMenuView(int drawableId, int position) {
    ImageView iv = new ImageView(context);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    lp.weight = 1;
    iv.setLayoutParams(lp);
    iv.setImageResource(drawableId);
    iv.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
    // Only the three default IDs get a tag; any other ID gives an untagged view.
    if(drawableId == R.mipmap.ic_delete_trash){
      iv.setTag("trash");
    }else if(drawableId == R.mipmap.ic_back_arrow){
      iv.setTag("back");
    }else if(drawableId == R.mipmap.ic_forward_arrow){
      iv.setTag("forward");
    }
    return iv;
  }

  /**
   * Stores the given list itself; call this before addActionView for it to take effect.
   */
  public void addActionMenuList(List<Integer> list) {
    mItemList = list;
  }

}
