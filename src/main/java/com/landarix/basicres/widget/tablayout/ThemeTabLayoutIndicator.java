/*
 * Draws a bitmap and slides it with translationX so that its center sits under a tab's center.
 * bindingTo hides the TabLayout's own indicator, places this view under the first tab on the first
 * layout, then follows page-scroll offsets from a ViewPager or ViewPager2. When the TabLayout is a
 * ScrollListenerTabLayout, scrolling the tab strip also moves the indicator while no page scroll
 * is active. onPageScrolled computes every later position, and resetOffsetX reads mTabLayout, so
 * bindingTo must run first.
 */
package com.landarix.basicres.widget.tablayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.landarix.basicres.R;

public class ThemeTabLayoutIndicator extends View {

    /**
     * Drawn unscaled at the view's top-left corner; its size is also the view's wrap_content size.
     */
    private Bitmap mIndicatorBitmap;

    /**
     * Null until bindingTo; onPageScrolled returns early while it is null.
     */
    private TabLayout mTabLayout;

    /**
     * True from a page drag or settle until the idle state. While true, scroll callbacks from the
     * tab strip are ignored so that the page offset alone sets the position.
     */
    private boolean mIsPageScrolling;

    public ThemeTabLayoutIndicator(Context context) {
        this(context, null);
    }

    public ThemeTabLayoutIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTabLayoutIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The cast requires the resource to be a BitmapDrawable; any other drawable throws
        // ClassCastException during construction.
        mIndicatorBitmap = ((BitmapDrawable) (getResources().getDrawable(R.mipmap.theme_icon_tab_indicator))).getBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // UNSPECIFIED, or AT_MOST larger than the bitmap, gives the bitmap width; EXACTLY, or
        // AT_MOST no larger than the bitmap, gives the spec size. A 40 px bitmap with AT_MOST 200
        // gives 40, and with AT_MOST 30 gives 30, clipping the bitmap.
        int width;
        // Prepare Width.
        if (widthMode == MeasureSpec.UNSPECIFIED ||
                widthMode == MeasureSpec.AT_MOST && mIndicatorBitmap.getWidth() < widthSize) {
            // wrap_content
            width = mIndicatorBitmap.getWidth();
        } else {
            // Exactly or bigger size
            width = widthSize;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows the same rule as width, using the bitmap height.
        int height;
        // Prepare Height
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST && mIndicatorBitmap.getHeight() < heightSize) {
            height = mIndicatorBitmap.getHeight();
        } else {
            height = heightSize;
        }

        // 设置View宽高
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制指示器
        canvas.drawBitmap(mIndicatorBitmap, 0, 0, null);
    }

    /**
     * 需要监听TabLayout的onLayout，初始化之后会执行一次其中的代码块
     */
    public void resetOffsetX() {
        // The listener waits for a layout in which the selected tab exists, sets translationX once
        // and then removes itself; until then it stays attached. Unlike onPageScrolled it does not
        // subtract the strip's scrollX. Tab left 100, tab width 80 and indicator width 20 give 100
        // + 40 - 10 = 130.
        mTabLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                float offsetX = 0;
                if (mTabLayout.getTabCount() > 0) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
                    if (tab != null) {
                        View tabView = tab.view;
                        offsetX += tabView.getLeft();    // TabView 左边距
                        offsetX += tabView.getWidth() / 2f;    // TabView中心 左边距
                        offsetX -= getWidth() / 2f;    // ThemeTabLayoutIndicator中心 左边距

                        setTranslationX(offsetX);

                        // 只执行一次，执行后移除监听
                        mTabLayout.removeOnLayoutChangeListener(this);
                    }
                }
            }
        });
    }

    /**
     * 绑定TabLayout和ViewPager
     */
    public void bindingTo(TabLayout tabLayout, ViewPager viewPager) {
        bindingToTabLayout(tabLayout);

        // 添加监听事件
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ThemeTabLayoutIndicator.this.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager settles at idle, the indicator snaps to the selected tab at
                // offset 0.
                mIsPageScrolling = (state != ViewPager.SCROLL_STATE_IDLE);
                if (!mIsPageScrolling) {
                    ThemeTabLayoutIndicator.this.onPageScrolled(mTabLayout.getSelectedTabPosition(), 0);
                }
            }
        });
    }

    /**
     * 绑定TabLayout和ViewPager2
     */
    public void bindingTo(TabLayout tabLayout, ViewPager2 viewPager) {
        // Ignores onPageSelected, so only scroll offsets move the indicator.
        bindingTo(tabLayout, viewPager, false);
    }

    /**
     * 绑定TabLayout和ViewPager2
     */
    public void bindingTo(TabLayout tabLayout, ViewPager2 viewPager, boolean supportPageSelected) {
        bindingToTabLayout(tabLayout);

        // 添加监听事件
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ThemeTabLayoutIndicator.this.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // When enabled, each page selection also snaps the indicator to that page's tab at
                // offset 0.
                if (supportPageSelected) {
                    ThemeTabLayoutIndicator.this.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIsPageScrolling = (state != ViewPager2.SCROLL_STATE_IDLE);
                if (!mIsPageScrolling) {
                    ThemeTabLayoutIndicator.this.onPageScrolled(mTabLayout.getSelectedTabPosition(), 0);
                }
            }
        });
    }

    /**
     * Each call adds another layout listener and, for a ScrollListenerTabLayout, replaces its
     * single scroll listener; mTabLayout always refers to the latest TabLayout.
     */
    private void bindingToTabLayout(TabLayout tabLayout) {
        mTabLayout = tabLayout;

        // 将里面画的下划线的颜色设置即可。默认是蓝色，改成透明，相当于隐藏了，这样就不会画线了
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        mTabLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Positions the indicator under tab 0, not under the selected tab, and makes it
                // visible only on the first layout that has a tab; the listener then removes
                // itself.
                if (tabLayout.getTabCount() > 0) {
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    if (tab != null) {
                        float offsetX = 0;
                        offsetX += tab.view.getLeft();    // TabView 左边距
                        offsetX += tab.view.getWidth() / 2f;    // TabView中心 左边距
                        offsetX -= getWidth() / 2f;    // ThemeTabLayoutIndicator中心 左边距

                        setTranslationX(offsetX);

                        setVisibility(VISIBLE);
                        // 只执行一次，执行后移除监听
                        tabLayout.removeOnLayoutChangeListener(this);
                    }
                }
            }
        });

        // TabLayout自身滚动时同步Indicator位置
        if (mTabLayout instanceof ScrollListenerTabLayout) {
            ((ScrollListenerTabLayout) mTabLayout).setOnScrollListener((l, t, oldl, oldt) -> {
                // While a page scroll is active it alone sets the position; otherwise strip
                // scrolling re-centers the indicator under the selected tab using the new scrollX.
                if (!mIsPageScrolling) {
                    onPageScrolled(mTabLayout.getSelectedTabPosition(), 0);
                }
            });
        }
    }

    /**
     * 实时改变Indicator位置
     */
    private void onPageScrolled(int position, float positionOffset) {
        if (mTabLayout == null) {
            return;
        }

        // A position at or past the tab count leaves translationX unchanged.
        if (mTabLayout.getTabCount() > position) {
            // 左边距 + 半个View宽度
            // 滑动时：再加上(现View宽度 + 下一个View宽度) / 2 * positionOffset
            TabLayout.Tab tab1 = mTabLayout.getTabAt(position);
            float offsetX = 0;
            if (tab1 != null) {
                View tabView1 = tab1.view;
                offsetX += tabView1.getLeft();

                offsetX += tabView1.getWidth() / 2f;

                // 最后一个Tab之后没有下一个Tab
                if (position + 1 < mTabLayout.getTabCount() && positionOffset > 0) {
                    TabLayout.Tab tab2 = mTabLayout.getTabAt(position + 1);
                    if (tab2 != null) {
                        View tabView2 = tab2.view;
                        // Moves from tab1's center toward tab2's center by positionOffset of the
                        // distance between them. With tab1 left 100 and width 80, tab2 width 120
                        // and offset 0.5: 100 + 40 + (80 + 120) / 2 * 0.5 = 190, halfway between
                        // centers 140 and 240.
                        offsetX += (tabView1.getWidth() + tabView2.getWidth()) / 2f * positionOffset;
                    }
                }
            }

            // Subtracting the strip's scrollX follows a scrolled TabLayout; with scrollX 30 the
            // 190 becomes 160.
            offsetX -= mTabLayout.getScrollX();

            // Centers this view on that point: with a width of 20, 160 becomes 150. If tab1 is
            // null, only these two subtractions apply, starting from 0.
            offsetX -= getWidth() / 2f;

            setTranslationX(offsetX);
        }
    }

    /**
     * Snaps straight to the tab at offset 0, whatever scroll is in progress.
     */
    private void onPageSelected(int position) {
        onPageScrolled(position, 0);
    }

}
