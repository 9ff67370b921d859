/*
 * Text-only bubble popup. The constructor inflates the layout, sets the hint text and decodes the
 * default triangle image, and the mode setters swap the triangle image, its tint, the text
 * background and the text color. The base class reads the triangle bitmap, triangle view and text
 * view through the three getters at each show, so mode calls must come before a show. Once
 * autoDismiss has been called, each show also posts a delayed dismiss.
 */
package com.landarix.basicres.widget.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.landarix.basicres.R;

/**
 * Description：该弹窗功能单一,是一个只显示文案的气泡弹窗.
 */
public class BubbleHintPopupWindow extends BubblePopupWindow {

    private ImageView mIvTriangle;
    private TextView mTvHint;
    private Bitmap mTriangleBitmap;
    /**
     * Delay in milliseconds for the auto dismiss; it is read only while mAutoDismiss is true.
     */
    private long mShowDuration;
    private boolean mAutoDismiss;

    /**
     * @param text 气泡弹窗需要显示的文案
     */
    public BubbleHintPopupWindow(Context context, int text) {
        super(context);
        // Inflated without a parent, so the root's layout_ attributes are not applied, and the
        // base class measures the content itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_bubble_hint, null, false);
        setContentView(contentView);
        // The hint takes no focus, and touches outside don't close it. It closes through dismiss
        // or the auto-dismiss timer.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mIvTriangle = contentView.findViewById(R.id.iv_triangle);
        mTvHint = contentView.findViewById(R.id.tv_hint);
        // text is a string resource id, so the int overload of setText looks the string up.
        mTvHint.setText(text);
        mTvHint.requestLayout();
        mTriangleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.theme_icon_bubble_hint_triangle);
    }

    /**
     * 将弹窗背景和三角修改为深色
     */
    public void setDarkMode() {
        // Replaces only the bitmap and the text background. Any color filter set by an earlier
        // mode call stays on the triangle view.
        mTriangleBitmap = BitmapFactory.decodeResource(getContentView().getContext().getResources(), R.drawable.theme_icon_bubble_dark_triangle);
        mTvHint.setBackgroundResource(R.drawable.theme_bubble_dark_bg);
    }

    /**
     * 将弹窗背景和三角修改为白色
     */
    public void setWhiteMode() {
        // Tints whatever triangle image is current instead of decoding a new one.
        mIvTriangle.setColorFilter(ContextCompat.getColor(getContentView().getContext(), R.color.colorPrimary));
        mTvHint.setBackgroundResource(R.drawable.theme_bubble_white_bg);
        mTvHint.setTextColor(ContextCompat.getColor(getContentView().getContext(), R.color.darkPrimary));
    }

    /**
     * 将弹窗背景和三角修改为黑色
     */
    public void setBlackMode() {
        mTriangleBitmap = BitmapFactory.decodeResource(getContentView().getContext().getResources(), R.drawable.theme_icon_bubble_black_triangle);
        mIvTriangle.setColorFilter(ContextCompat.getColor(getContentView().getContext(), R.color.colorBlack));
        mTvHint.setBackgroundResource(R.drawable.theme_bubble_black_bg);
        mTvHint.setTextColor(ContextCompat.getColor(getContentView().getContext(), R.color.colorPrimary));
    }

    /**
     * @param showDuration 气泡弹窗自动消失的时间,单位毫秒
     */
    public void autoDismiss(long showDuration) {
        this.mAutoDismiss = true;
        this.mShowDuration = showDuration;
    }

    /**
     * 取消弹窗自动消失
     */
    public void cancelAutoDismiss() {
        // Affects later shows only; a dismiss that is already posted still runs.
        this.mAutoDismiss = false;
        this.mShowDuration = 0;
    }

    private void checkAndAutoDismiss() {
        if (mAutoDismiss) {
            // The no-argument Handler posts to the calling thread's looper, so a show has to
            // happen on a thread that has one, normally the main thread.
            new Handler().postDelayed(() -> {
                // Skips dismiss if the popup was already closed before the delay ran out.
                if (isShowing()) {
                    dismiss();
                }
            }, mShowDuration);
        }
    }

    @Override
    Bitmap getTriangleBitmap() {
        return mTriangleBitmap;
    }

    @Override
    ImageView getTriangleImageView() {
        return mIvTriangle;
    }

    @Override
    View getContainerView() {
        return mTvHint;
    }

    @Override
    public void showAsDrop(View anchor, int gravity, int offsetX, int offsetY, int triangleOffset) {
        super.showAsDrop(anchor, gravity, offsetX, offsetY, triangleOffset);
        // The timer is posted after the popup is shown, so the delay counts from this call.
        checkAndAutoDismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y, int triangleOffset) {
        super.showAtLocation(parent, gravity, x, y, triangleOffset);
        checkAndAutoDismiss();
    }
}
