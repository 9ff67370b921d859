/*
 * Collects newbie-guide pages and their highlights, then hands them to the NewbieGuide library as
 * one guide anchored on the activity's decor view. Each addHighLight variant attaches to the most
 * recently added page, so addGuidePage must come first; with no page yet, or a null view, the
 * highlight is silently skipped. mRelativePadding is read when a highlight is added, while the
 * border settings and corner radius are also read on every draw. build creates and stores the
 * Controller that the default click handlers later use to change pages.
 */
package com.landarix.basiclib.guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.landarix.basiclib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    /**
     * Source of the decor view used as anchor and of the navigation-bar check for each page.
     */
    private Activity mActivity;
    private String mLabel;
    private OnGuideChangedListener mListener;

    // 添加的page说明
    private List<GuidePage> mPageList;
    // 高亮图片圆角
    private int mHighLightRound;
    // 需要画框
    private boolean needToDrawBorder = true;
    // 虚线框圆角
    private int mBorderRound;
    // 虚线框padding
    private int mBorderPadding;
    // 默认弹窗与高亮区域之间的padding
    private int mRelativePadding;
    /**
     * Assigned only in build; the default click handler calls it, so build must run before any
     * such click.
     */
    private Controller mController;

    public GuideBuilder(Activity activity, String label) {
        mPageList = new ArrayList<>();
        mActivity = activity;
        mLabel = label;
    }

    public GuideBuilder setHighLightRound(int radius) {
        mHighLightRound = radius;
        return this;
    }

    public GuideBuilder setBorderRound(int radius) {
        mBorderRound = radius;
        return this;
    }

    public GuideBuilder setBorderPadding(int padding) {
        mBorderPadding = padding;
        return this;
    }

    public GuideBuilder setRelativePadding(int relativePadding) {
        mRelativePadding = relativePadding;
        return this;
    }

    public GuideBuilder setNeedToDrawBorder(boolean needToDrawBorder) {
        this.needToDrawBorder = needToDrawBorder;
        return this;
    }

    // 加引导页, 适用于不与某个高亮区域绑定的引导说明, 比如弹窗
    public GuideBuilder addGuidePage(int layoutRes, int... clickIds) {
        GuidePage guidePage = GuidePage.newInstance().setBackgroundColor(0xB204040F);
        guidePage.setEverywhereCancelable(false);
        guidePage.setLayoutRes(layoutRes, clickIds);
        // When a navigation bar shows, the inflated layout's bottom padding grows by the bar's
        // height, keeping bottom content above the bar; adding to the existing value preserves
        // padding set in the layout.
        guidePage.setOnLayoutInflatedListener((view, controller) -> {
            if (ScreenUtil.isShowNavigationBar(mActivity)) {
                view.setPadding(0, 0, 0, view.getPaddingBottom() + ScreenUtil.getNavigationBarHeight());
            }
        });
        mPageList.add(guidePage);
        return this;
    }

    // 给引导页的依附体加上高亮区域和相应的弹窗
    public GuideBuilder addHighLight(View highLight, int layoutRes, int gravity, int heightViewPadding, View.OnClickListener onClickListener) {
        // heightViewPadding goes to the library as the highlight padding, where the other variants
        // pass 0; the guide box's distance uses mRelativePadding as it stands now.
        if (!mPageList.isEmpty() && highLight != null) {
            RelativeGuide relativeGuide = new CustomRelativeGuide(layoutRes, gravity);
            relativeGuide.padding = mRelativePadding;
            mPageList.get(mPageList.size() - 1).addHighLightWithOptions(
                    highLight,
                    // 可选择矩形椭圆等
                    HighLight.Shape.ROUND_RECTANGLE,
                    // 高亮区圆角
                    mHighLightRound,
                    heightViewPadding,
                    // 添加高亮区域的附加信息（引导层显示位置和事件监听）
                    getHighlightOptions(relativeGuide, onClickListener)
            );
        }
        return this;
    }

    public GuideBuilder addHighLight(View highLight, int layoutRes, int gravity, View.OnClickListener onClickListener) {
        if (!mPageList.isEmpty() && highLight != null) {
            RelativeGuide relativeGuide = new CustomRelativeGuide(layoutRes, gravity);
            relativeGuide.padding = mRelativePadding;
            mPageList.get(mPageList.size() - 1).addHighLightWithOptions(
                    highLight,
                    // 可选择矩形椭圆等
                    HighLight.Shape.ROUND_RECTANGLE,
                    // 高亮区圆角
                    mHighLightRound,
                    0,
                    // 添加高亮区域的附加信息（引导层显示位置和事件监听）
                    getHighlightOptions(relativeGuide, onClickListener)
            );
        }
        return this;
    }

    /**
     * Like addHighLight, but the guide box's distance comes from padding instead of
     * mRelativePadding.
     */
    public GuideBuilder addHighLightOverrideRelativePadding(View highLight, int layoutRes, int gravity, int padding, View.OnClickListener onClickListener) {
        if (!mPageList.isEmpty() && highLight != null) {
            RelativeGuide relativeGuide = new CustomRelativeGuide(layoutRes, gravity);
            relativeGuide.padding = padding;
            mPageList.get(mPageList.size() - 1).addHighLightWithOptions(
                    highLight,
                    // 可选择矩形椭圆等
                    HighLight.Shape.ROUND_RECTANGLE,
                    // 高亮区圆角
                    mHighLightRound,
                    0,
                    // 添加高亮区域的附加信息（引导层显示位置和事件监听）
                    getHighlightOptions(relativeGuide, onClickListener)
            );
        }
        return this;
    }

    /**
     * With no listener given, the highlight gets the default handler that moves to the next page
     * or closes the guide.
     */
    public GuideBuilder addHighLight(View highLight, int layoutRes, int gravity) {
        if (!mPageList.isEmpty() && highLight != null) {
            RelativeGuide relativeGuide = new CustomRelativeGuide(layoutRes, gravity);
            relativeGuide.padding = mRelativePadding;
            mPageList.get(mPageList.size() - 1).addHighLightWithOptions(
                    highLight,
                    // 可选择矩形椭圆等
                    HighLight.Shape.ROUND_RECTANGLE,
                    // 高亮区圆角
                    mHighLightRound,
                    0,
                    // 添加高亮区域的附加信息（引导层显示位置和事件监听）
                    getHighlightOptions(relativeGuide)
            );
        }
        return this;
    }

    public GuideBuilder setOnGuideChangedListener(OnGuideChangedListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Pages reach the library in insertion order, which the page indexes stored by the default
     * click handler rely on.
     */
    public Controller build() {
        Builder builder = NewbieGuide.with(mActivity)
                .setLabel(mLabel)
                // 设置依附于Activity的根View上, 可在页面布局完成或者ViewTreeObserver.OnDrawListener等确定View位置后展示
                .anchor(mActivity.getWindow().getDecorView())
                .alwaysShow(true)
                .setOnGuideChangedListener(mListener);
        for (GuidePage page : mPageList) {
            builder.addGuidePage(page);
        }
        mController = builder.build();
        return mController;
    }

    private HighlightOptions getHighlightOptions(RelativeGuide relativeGuide, View.OnClickListener onClickListener) {
        HighlightOptions.Builder builder = new HighlightOptions.Builder()
                // 依附于依赖View的高亮布局的位置，可上下左右
                .setRelativeGuide(relativeGuide)
                .setOnHighlightDrewListener(this::drawHeightLight);
        // With a null listener no click handler is registered for this highlight.
        if (onClickListener != null) {
            builder.setOnClickListener(onClickListener);
        }
        return builder.build();
    }

    private HighlightOptions getHighlightOptions(RelativeGuide relativeGuide) {
        return new HighlightOptions.Builder()
                // 依附于依赖View的高亮布局的位置，可上下左右
                .setRelativeGuide(relativeGuide)
                .setOnClickListener(new View.OnClickListener() {
                    // Captured once, when the highlight is added: the size then is the current
                    // page's index plus one. Example: added while pages 0 to 2 exist, it stores 3;
                    // a click shows page 3 if a fourth page was added by then, otherwise removes
                    // the guide.
                    int nextIndex = mPageList.size();

                    @Override
                    public void onClick(View v) {
                        if (nextIndex < mPageList.size()) {
                            mController.showPage(nextIndex);
                        } else {
                            mController.remove();
                        }
                    }
                })
                .setOnHighlightDrewListener(this::drawHeightLight)
                .build();
    }

    /**
     * Called for each drawn highlight: CLEAR mode erases the rounded rectangle from the dimmed
     * background so the view beneath shows through, then an optional dashed outline is drawn
     * around it.
     */
    private void drawHeightLight(Canvas canvas, RectF rectF) {
        Paint paint = new Paint();

        // 防抖动，过度平滑
        paint.setAntiAlias(true);
        // 背景色
        paint.setColor(Color.WHITE);
        // 形象理解：计算出新结果的空心矩形的左上，右下坐标；使画笔图形与初始图形相交集部分绘制为透明色
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // 绘制高亮区
        canvas.drawRoundRect(rectF, (float) mHighLightRound, (float) mHighLightRound, paint);

        if (needToDrawBorder) {
            // 绘制虚线框
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ScreenUtil.dp2pxF(1));
            // Dash pattern of 8 px drawn, 8 px gap, starting at phase 0.
            paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
            // Without this reset the border would erase pixels instead of painting them.
            paint.setXfermode(null);
            // 对原本RectF增加padding
            RectF newRectF = new RectF();
            // Example: rect 10,20,110,60 with mBorderPadding 4 becomes 6,16,114,64.
            newRectF.left = rectF.left - mBorderPadding;
            newRectF.top = rectF.top - mBorderPadding;
            newRectF.right = rectF.right + mBorderPadding;
            newRectF.bottom = rectF.bottom + mBorderPadding;
            canvas.drawRoundRect(newRectF, (float) mBorderRound, (float) mBorderRound, paint);
        }
    }
}
