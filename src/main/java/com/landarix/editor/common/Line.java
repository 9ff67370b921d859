/*
 * Styles a Paint for one of four line types, with sizes given in millimetres and converted to
 * pixels through ScreenUtil.mm2pxF. setType applies anti-aliasing, stroke width and a path effect.
 * getLineWidth reports the nominal stroke width for the same type ids. Both methods treat any id
 * other than 0, 1 or 2 as the dotted type.
 */
package com.landarix.editor.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.landarix.basiclib.util.ScreenUtil;

public class Line {
    /**
     * Type ids read by setType and getLineWidth; values outside 0 to 2 behave as TYPE_DASH_DOT.
     */
    public static final int TYPE_SOLIDE_THIN = 0;
    public static final int TYPE_SOLIDE_THICK = 1;
    public static final int TYPE_DASH_NORMAL = 2;
    public static final int TYPE_DASH_DOT = 3;

    /**
     * Opaque ARGB colours with the alpha byte set to FF.
     */
    public static final int LINE_COLOR_BLACK = 0xFF000000;
    public static final int LINE_COLOR_WHITE = 0xFFFFFFFF;
    public static final int LINE_COLOR_GRAY = 0xFF7F7F7F;

    /**
     * Widths are converted once, when the class loads, so they reflect the screen metrics at that
     * time.
     */
    private static final float LINE_WIDTH_SOLIDE_THIN = ScreenUtil.mm2pxF(0.25f);
    private static final float LINE_WIDTH_SOLIDE_THICK = ScreenUtil.mm2pxF(0.5f);
    private static final float LINE_WIDTH_DASH_NORMAL = ScreenUtil.mm2pxF(0.25f);
    private static final float LINE_WIDTH_DASH_DOT = ScreenUtil.mm2pxF(0.25f);

    /**
     * Mutates the given Paint in place; a Paint reused across types takes on the new type's
     * settings.
     */
    public static void setType(Paint paint, int type) {
        switch (type) {
            case TYPE_SOLIDE_THIN: {
                paint.setAntiAlias(true);
                // Clearing the path effect stops a Paint styled earlier as dashed or dotted from
                // keeping its pattern.
                paint.setPathEffect(null);
                paint.setStrokeWidth(ScreenUtil.mm2pxF(0.25f));
                break;
            }
            case TYPE_SOLIDE_THICK: {
                paint.setAntiAlias(true);
                paint.setPathEffect(null);
                paint.setStrokeWidth(ScreenUtil.mm2pxF(0.5f));
                break;
            }
            case TYPE_DASH_NORMAL: {
                paint.setAntiAlias(true);
                paint.setStrokeWidth(ScreenUtil.mm2pxF(0.25f));
                // Alternates 0.5 mm drawn with 0.5 mm gap, starting at phase 0.
                paint.setPathEffect(new DashPathEffect(new float[]{ScreenUtil.mm2pxF(0.5f), ScreenUtil.mm2pxF(0.5f)}, 0));
                break;
            }
            default: {
                // 点线：以小圆为单位重复绘制
                paint.setAntiAlias(true);
                Path p = new Path();
                p.addCircle(0, 0, ScreenUtil.mm2pxF(0.25f), Path.Direction.CCW);
                // Stamps a 0.25 mm-radius circle every 1 mm along the path; TRANSLATE moves the
                // circle along the path without rotating it.
                paint.setPathEffect(new PathDashPathEffect(p, ScreenUtil.mm2pxF(1.0f), 0, PathDashPathEffect.Style.TRANSLATE));
            }
        }
    }

    /**
     * Returns the precomputed pixel width; an unknown type gets the dotted width, matching
     * setType's fallback.
     */
    public static float getLineWidth(int type) {
        switch (type) {
            case TYPE_SOLIDE_THIN: {
                return LINE_WIDTH_SOLIDE_THIN;
            }
            case TYPE_SOLIDE_THICK: {
                return LINE_WIDTH_SOLIDE_THICK;
            }
            case TYPE_DASH_NORMAL: {
                return LINE_WIDTH_DASH_NORMAL;
            }
            default: {
                return LINE_WIDTH_DASH_DOT;
            }
        }
    }
}
