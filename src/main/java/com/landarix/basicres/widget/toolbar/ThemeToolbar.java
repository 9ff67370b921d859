/*
 * Builds a themed app bar on top of AppCompat's Toolbar, styled from XML attributes and held to a
 * default height. Each constructor calls init, which reads the ThemeToolbar styleable attributes
 * into fields and then adds children in a fixed order. First comes an optional back button that
 * calls the host Activity's onBackPressed. Next is a centred title, either a built-in TextView or
 * an inflated custom layout, and last a right-aligned horizontal row that addMenu fills. onMeasure
 * keeps Toolbar's measured width but recomputes the height, and the getters expose the back button
 * and title view for later changes.
 */
package com.landarix.basicres.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

public class ThemeToolbar extends Toolbar {

    /**
     * Target bar height of 44dp, converted to pixels once when the class loads; onMeasure passes
     * it to resolveSize so a parent can still force or cap it.
     */
    private static final int DEFAULT_HEIGHT = ScreenUtil.dp2px(44);

    private ImageView mBtnBack;
    private LinearLayout mLlMenu;
    private View mTitleView;

    private boolean mShowBackBtn;
    private int mBackBtnColor;

    private String mTitleText;
    private int mTitleTextColor;
    private int mTitleLayoutId;


    public ThemeToolbar(Context context) {
        super(context);
        init(null);
    }

    public ThemeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThemeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // Both content insets shrink to 5dp so the back button and menu row sit close to the
        // edges.
        final int ctgInset = ScreenUtil.dp2px(5);
        setContentInsetsAbsolute(ctgInset, ctgInset);

        Context context = getContext();
        // With no attributes (the one-argument constructor) the fields keep Java defaults: no back
        // button, null title text, title colour 0 and layout id 0, so the built-in TextView is
        // used.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeToolbar);
            mShowBackBtn = typedArray.getBoolean(R.styleable.ThemeToolbar_showBackBtn, true);
            mBackBtnColor = typedArray.getColor(R.styleable.ThemeToolbar_backBtnColor, Color.WHITE);
            mTitleText = typedArray.getString(R.styleable.ThemeToolbar_titleText);
            mTitleTextColor = typedArray.getColor(R.styleable.ThemeToolbar_titleTextColor, Color.WHITE);
            mTitleLayoutId = typedArray.getResourceId(R.styleable.ThemeToolbar_titleLayoutId, 0);
            typedArray.recycle();
        }

        //返回按钮
        if (mShowBackBtn) {
            mBtnBack = new ImageView(context);
            mBtnBack.setPadding(ScreenUtil.dp2px(10), 10, 0, 10);
            mBtnBack.setImageResource(R.mipmap.toolbar_icon_back);

            int layoutWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
            int layoutHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(layoutWidth, layoutHeight);
            addView(mBtnBack, layoutParams);

            // The cast assumes the toolbar's context is an Activity; any other context throws
            // ClassCastException when the button is tapped.
            mBtnBack.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        }

        //title
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A layout id of 0 means no custom title layout was given, so a single-line TextView
        // capped at 280dp is built from titleText and titleTextColor.
        if (mTitleLayoutId == 0) {
            TextView tvTitle = new TextView(context);
            tvTitle.setMaxWidth(ScreenUtil.dp2px(280));
            tvTitle.setMaxLines(1);
            tvTitle.setTextColor(mTitleTextColor);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setText(mTitleText);
            tvTitle.setGravity(Gravity.CENTER);
            mTitleView = tvTitle;
        } else {
            // Inflated against this toolbar without attaching, so the centred Toolbar.LayoutParams
            // passed to addView below replace whatever params the layout root declared.
            mTitleView = LayoutInflater.from(context).inflate(mTitleLayoutId, this, false);
        }
        addView(mTitleView, layoutParams);

        //menu
        mLlMenu = new LinearLayout(context);
        mLlMenu.setOrientation(LinearLayout.HORIZONTAL);
        mLlMenu.setGravity(Gravity.CENTER_VERTICAL);
        // Wrap-width, full-height row pinned to the right; addMenu puts its views here.
        layoutParams = new Toolbar.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        addView(mLlMenu, layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is rebuilt from DEFAULT_HEIGHT: EXACTLY uses the spec size, AT_MOST takes the
        // smaller value (44dp against a 30dp cap gives 30dp), UNSPECIFIED gives 44dp.
        int height = resolveSize(DEFAULT_HEIGHT, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, height);
    }

    /**
     * Each new view is inserted at index 0, so the most recently added menu item sits leftmost and
     * earlier ones shift right.
     */
    public void addMenu(View v) {
        if (mLlMenu != null) {
            mLlMenu.addView(v, 0);
        }
    }

    /**
     * Null when showBackBtn is false or when no attributes were given.
     */
    public ImageView getBtnBack() {
        return mBtnBack;
    }

    /**
     * Either the built-in TextView or the inflated custom layout, depending on titleLayoutId, so
     * callers must check its type before casting.
     */
    public View getTitleView() {
        return mTitleView;
    }

}
