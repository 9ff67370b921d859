/*
 * Base for bubble popups made of a body view and a triangle image view, both inside a
 * RelativeLayout, which subclasses hand over through three abstract getters. Each show method
 * first measures the content and pads the triangle to shift it along the bubble's edge. It then
 * rotates the triangle bitmap for the chosen side, adds layout rules placing the triangle beside,
 * above or below the body, and calls the PopupWindow show method. showAsDrop also derives offsets
 * from the anchor's size. showAtLocation keeps the given position and only shifts it vertically by
 * the triangle height.
 */
package com.landarix.basicres.widget.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 气泡弹窗父类,封装了气泡弹窗的基本功能,项目中使用气泡弹窗时优先考虑使用他的两个子类{@link BubbleSelectorPopupWindow} 与{@link BubbleHintPopupWindow}.
 */
public abstract class BubblePopupWindow extends PopupWindow {

    BubblePopupWindow(Context context) {
        super(context);
    }

    /**
     * Unrotated triangle image, used as is when the bubble sits below the anchor; the other sides
     * rotate it by 90, 180 or 270 degrees.
     */
    abstract Bitmap getTriangleBitmap();

    abstract ImageView getTriangleImageView();

    abstract View getContainerView();

    /**
     * 获取气泡弹窗的宽度
     */
    @Override
    public int getWidth() {
        // super.getWidth() is not positive when the width is unset or is a layout constant such as
        // WRAP_CONTENT (-2). In that case the content is measured with unspecified specs and its
        // natural width is returned.
        int width = super.getWidth();
        if (width <= 0) {
            getContentView().measure(0, 0);
            width = getContentView().getMeasuredWidth();
        }
        return width;
    }

    /**
     * @param anchor         弹窗依附的View
     * @param gravity        弹窗的位置{@link Gravity}
     * @param offsetX        弹窗主体在X轴的偏移量
     * @param offsetY        弹窗主体在Y轴的偏移量
     * @param triangleOffset 箭头在X轴或者Y轴的偏移量,依据弹窗的位置而变化.
     */
    public void showAsDrop(View anchor, int gravity, int offsetX, int offsetY, int triangleOffset) {
        Bitmap bitmap = getTriangleBitmap();
        ImageView ivTriangle = getTriangleImageView();
        View container = getContainerView();
        // Both casts require the triangle and body views to have RelativeLayout parents.
        RelativeLayout.LayoutParams triangleParam = (RelativeLayout.LayoutParams) ivTriangle.getLayoutParams();
        RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) container.getLayoutParams();
        View contentView = getContentView();
        // Specs of 0 mean unspecified, which gives the content's natural size before the popup has
        // ever been laid out.
        contentView.measure(0, 0);
        int anchorW = anchor.getWidth();
        int anchorH = anchor.getHeight();
        int contentW = contentView.getMeasuredWidth();
        int contentH = contentView.getMeasuredHeight();
        // This height comes from the measure pass above, taken before the triangle's new bitmap
        // and padding are applied.
        int triangleH = ivTriangle.getMeasuredHeight();
        int offsetXFromGravity = 0;
        int offsetYFromGravity = 0;
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START: {
                // The triangle is centred, so padding twice the offset on one side moves its
                // centre by the offset. triangleOffset 10 adds 20 px of top padding and shifts it
                // 10 px down; -10 pads the bottom and shifts it up.
                if (triangleOffset < 0) {
                    ivTriangle.setPadding(0, 0, 0, Math.abs(triangleOffset) * 2);
                } else {
                    ivTriangle.setPadding(0, triangleOffset * 2, 0, 0);
                }
                ivTriangle.setImageBitmap(rotateBitmap(bitmap, 90));
                triangleParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                // addRule adds to the same params at every show, and no rule set here is removed
                // later.
                triangleParam.addRule(RelativeLayout.RIGHT_OF, container.getId());
                // showAsDropDown starts at the anchor's bottom-left, so moving left by the content
                // width plus the triangle height places the bubble beside the anchor's left edge.
                offsetXFromGravity = -(contentW + triangleH);
                // Moves up by the anchor height to its top, then centres: anchorH 100 and contentH
                // 60 give -100 + 20 = -80.
                offsetYFromGravity = -anchorH + (anchorH - contentH) / 2;
                break;
            }
            case Gravity.RIGHT:
            case Gravity.END: {
                if (triangleOffset < 0) {
                    ivTriangle.setPadding(0, 0, 0, Math.abs(triangleOffset) * 2);
                } else {
                    ivTriangle.setPadding(0, triangleOffset * 2, 0, 0);
                }
                ivTriangle.setImageBitmap(rotateBitmap(bitmap, 270));
                triangleParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                containerParam.addRule(RelativeLayout.RIGHT_OF, ivTriangle.getId());
                // Starts at the anchor's right edge, with the same vertical centring as the left
                // case.
                offsetXFromGravity = anchorW;
                offsetYFromGravity = -anchorH + (anchorH - contentH) / 2;
                break;
            }
            case Gravity.TOP: {
                if (triangleOffset < 0) {
                    ivTriangle.setPadding(0, 0, Math.abs(triangleOffset) * 2, 0);
                } else {
                    // For top and bottom the padding goes on the left or right, so triangleOffset
                    // moves the triangle horizontally.
                    ivTriangle.setPadding(triangleOffset * 2, 0, 0, 0);
                }
                ivTriangle.setImageBitmap(rotateBitmap(bitmap, 180));
                triangleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                triangleParam.addRule(RelativeLayout.BELOW, container.getId());
                // Centres over the anchor: anchorW 200 and contentW 120 give 40.
                offsetXFromGravity = (anchorW - contentW) / 2;
                // Lifts the bubble from the anchor's bottom past the anchor, the content and the
                // triangle.
                offsetYFromGravity = -(anchorH + contentH + triangleH);
                break;
            }
            case Gravity.BOTTOM: {
                if (triangleOffset < 0) {
                    ivTriangle.setPadding(0, 0, Math.abs(triangleOffset) * 2, 0);
                } else {
                    ivTriangle.setPadding(triangleOffset * 2, 0, 0, 0);
                }
                // No vertical offset: the bubble hangs from the anchor's bottom with the triangle
                // on top.
                ivTriangle.setImageBitmap(bitmap);
                triangleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                containerParam.addRule(RelativeLayout.BELOW, ivTriangle.getId());
                offsetXFromGravity = (anchorW - contentW) / 2;
                break;
            }
            // Only exact LEFT, START, RIGHT, END, TOP and BOTTOM values match. Anything else, such
            // as a combined gravity, shows a plain drop-down that ignores the offsets and skips
            // the triangle set-up.
            default:
                super.showAsDropDown(anchor);
                return;
        }
        offsetX = offsetX + offsetXFromGravity;
        offsetY = offsetY + offsetYFromGravity;
        // Any exception from showing is caught and printed, so callers never see it.
        try {
            super.showAsDropDown(anchor, offsetX, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bitmap旋转
     *
     * @param angle 要旋转的角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        // Java's remainder keeps the sign: 450 becomes 90, 360 becomes 0, and -90 stays -90.
        angle = angle % 360f;
        if (bitmap == null || angle == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        // Otherwise a new rotated bitmap is made; for 90 and 270 degrees its width and height
        // swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * @param parent 弹窗依赖的View
     * @param gravity        弹窗的位置{@link Gravity}
     * @param triangleOffset 箭头在X轴或者Y轴的偏移量,依据弹窗的位置而变化.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, int triangleOffset) {
        Bitmap bitmap = getTriangleBitmap();
        ImageView ivTriangle = getTriangleImageView();
        View container = getContainerView();
        RelativeLayout.LayoutParams triangleParam = (RelativeLayout.LayoutParams) ivTriangle.getLayoutParams();
        RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) container.getLayoutParams();
        View contentView = getContentView();
        contentView.measure(0, 0);
        int contentW = contentView.getMeasuredWidth();
        int contentH = contentView.getMeasuredHeight();

        int triangleH = ivTriangle.getMeasuredHeight();

        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START: {
                if (triangleOffset < 0) {
                    ivTriangle.setPadding(0, 0, 0, Math.abs(triangleOffset) * 2);
                } else {
                    ivTriangle.setPadding(0, triangleOffset * 2, 0, 0);
                }
                ivTriangle.setImageBitmap(rotateBitmap(bitmap, 90));
                triangleParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                triangleParam.addRule(RelativeLayout.RIGHT_OF, container.getId());
                // Gravity 0 is passed on, so x and y are used as given. The caller's gravity only
                // picks the triangle layout, and left and right get no position shift.
                super.showAtLocation(parent, 0, x, y);
                break;
            }
            case Gravity.RIGHT:
            case Gravity.END: {
                if (triangleOffset < 0) {
                    ivTriangle.setPadding(0, 0, 0, Math.abs(triangleOffset) * 2);
                } else {
                    ivTriangle.setPadding(0, triangleOffset * 2, 0, 0);
                }
                ivTriangle.setImageBitmap(rotateBitmap(bitmap, 270));
                triangleParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                containerParam.addRule(RelativeLayout.RIGHT_OF, ivTriangle.getId());
                super.showAtLocation(parent, 0, x, y);
                break;
            }
            case Gravity.TOP:
            // The combined centre-horizontal and top value is accepted here, unlike in showAsDrop.
            case Gravity.CENTER_HORIZONTAL | Gravity.TOP: {
                if (triangleOffset < 0) {
                    ivTriangle.setPadding(0, 0, Math.abs(triangleOffset) * 2, 0);
                } else {
                    ivTriangle.setPadding(triangleOffset * 2, 0, 0, 0);
                }
                ivTriangle.setImageBitmap(rotateBitmap(bitmap, 180));
                triangleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                triangleParam.addRule(RelativeLayout.BELOW, container.getId());
                // Moves the bubble up by the triangle height measured above.
                y = y - triangleH;
                super.showAtLocation(parent, 0, x, y);
                break;
            }
            case Gravity.BOTTOM: {
                if (triangleOffset < 0) {
                    ivTriangle.setPadding(0, 0, Math.abs(triangleOffset) * 2, 0);
                } else {
                    ivTriangle.setPadding(triangleOffset * 2, 0, 0, 0);
                }
                // Unlike showAsDrop, no bitmap is set here, so the triangle keeps the image it
                // already has.
                triangleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                containerParam.addRule(RelativeLayout.BELOW, ivTriangle.getId());
                // Moves the bubble down by the triangle height.
                y = y + triangleH;
                super.showAtLocation(parent, 0, x, y);
                break;
            }
            // Unmatched gravities show at x, y without touching the triangle.
            default:
                super.showAtLocation(parent, 0, x, y);
                break;
        }
    }
}
