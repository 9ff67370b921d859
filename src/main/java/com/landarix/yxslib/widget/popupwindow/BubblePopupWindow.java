/*
 * A base popup that shows a content view as a bubble on one side of an anchor view, with a tail
 * image pointing at the anchor. Subclasses inflate the layout and give the ids of the tail and the
 * container; setContentView finds both, rotates the tail bitmap for the chosen side and adds
 * RelativeLayout rules so tail and container sit side by side. show first displays the window
 * invisible at 0,0; once the content has a width, updateLocation places the bubble from the
 * anchor's position, slides the tail along the bubble edge, clamps the bubble inside the screen
 * margins and makes it visible. The window is dismissed when the owner activity is destroyed.
 */
package com.landarix.yxslib.widget.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.landarix.yxslib.AppContext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BubblePopupWindow extends PopupWindow {

    /**
     * Side of the anchor the bubble goes on; only these four Gravity values select a branch in
     * setContentView and updateLocation.
     */
    @IntDef({Gravity.LEFT, Gravity.RIGHT, Gravity.TOP, Gravity.BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BubbleGravity {
    }

    /**
     * How the bubble lines up along the anchor edge: START matches the bubble's top or left edge
     * to the anchor's, CENTER centers it, END matches the bottom or right edges.
     */
    public enum Align {
        START, CENTER, END
    }

    protected View mVContainer;
    protected ImageView mIvTail;
    /**
     * Fixed for the window's life because the tail rotation and the side-by-side layout rules are
     * applied once, in setContentView.
     */
    protected final int mGravity;
    /**
     * Minimum gap in pixels between the bubble and the screen edges used when clamping in
     * updateLocation.
     */
    protected int mMargin;

    public BubblePopupWindow(ComponentActivity ownerActivity, @BubbleGravity int anchorGravity, int margin) {
        super(ownerActivity);
        mGravity = anchorGravity;
        mMargin = margin;

        // With clipping disabled PopupWindow does not hold the window inside the screen, so the
        // margin clamping in updateLocation is what keeps the bubble on screen.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = ownerActivity.getWindow();
        View decorView = window.getDecorView();
        LayoutInflater li = LayoutInflater.from(ownerActivity);
        // onCreateView is called from this constructor, so fields a subclass sets in its own
        // constructor or initialisers are not yet assigned when it runs.
        View contentView = onCreateView(li, (ViewGroup) decorView);
        setContentView(contentView);
        // Dismissing on ON_DESTROY keeps the popup window from remaining shown after the activity
        // that owns it is destroyed.
        ownerActivity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private void onDestroy() {
                dismiss();
            }
        });
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup root);

    /**
     * Both ids must name views in the inflated layout that have ids and
     * RelativeLayout.LayoutParams, because setContentView casts their params and builds rules from
     * their ids.
     */
    protected abstract int getTailId();

    protected abstract int getContainerId();

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        mIvTail = contentView.findViewById(getTailId());
        mVContainer = contentView.findViewById(getContainerId());
        LayoutParams tailLp = (LayoutParams) mIvTail.getLayoutParams();
        LayoutParams containerLp = (LayoutParams) mVContainer.getLayoutParams();

        Bitmap bmp;
        Drawable d = mIvTail.getDrawable();
        // A BitmapDrawable's bitmap is used directly; any other drawable is drawn into a new
        // ARGB_8888 bitmap of its intrinsic size so it can be rotated, which needs a positive
        // intrinsic width and height.
        if (d instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) d).getBitmap();
        } else {
            bmp = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            d.draw(new Canvas(bmp));
        }
        // BOTTOM uses the tail as drawn and puts it above the container; LEFT, RIGHT and TOP
        // rotate it clockwise by 90, 270 and 180 degrees and put it to the right of, left of or
        // below the container, always on the side facing the anchor.
        switch (mGravity) {
            case Gravity.LEFT:
                mIvTail.setImageBitmap(rotateBitmap(bmp, 90));
                tailLp.addRule(RelativeLayout.RIGHT_OF, mVContainer.getId());
                break;
            case Gravity.RIGHT:
                mIvTail.setImageBitmap(rotateBitmap(bmp, 270));
                containerLp.addRule(RelativeLayout.RIGHT_OF, mIvTail.getId());
                break;
            case Gravity.TOP:
                mIvTail.setImageBitmap(rotateBitmap(bmp, 180));
                tailLp.addRule(RelativeLayout.BELOW, mVContainer.getId());
                break;
            case Gravity.BOTTOM:
                containerLp.addRule(RelativeLayout.BELOW, mIvTail.getId());
                break;
        }
    }

    /**
     * Tail image and container background get the same tint in SRC_IN mode, so each keeps its own
     * shape and alpha but takes the one color.
     */
    public void setBackgroundColor(@ColorInt int color) {
        ColorStateList csl = ColorStateList.valueOf(color);
        ImageViewCompat.setImageTintMode(mIvTail, PorterDuff.Mode.SRC_IN);
        ImageViewCompat.setImageTintList(mIvTail, csl);
        ViewCompat.setBackgroundTintMode(mVContainer, PorterDuff.Mode.SRC_IN);
        ViewCompat.setBackgroundTintList(mVContainer, csl);
    }

    // show
    public void show(View anchor) {
        // Defaults: CENTER alignment, no gap from the anchor and no extra tail shift.
        show(anchor, Align.CENTER, 0, 0);
    }

    public void show(View anchor, int gap) {
        show(anchor, Align.CENTER, gap, 0);
    }

    public void show(View anchor, Align align) {
        show(anchor, align, 0, 0);
    }

    public void show(View anchor, Align align, int gap) {
        show(anchor, align, gap, 0);
    }

    public void show(View anchor, Align align, int gap, int tailGap) {
        // The window is first shown at 0,0 so its content gets laid out and measured;
        // updateLocation then moves it with update().
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

        View container = getContentView();
        // Hidden until updateLocation has placed it, so the bubble is not seen at the top-left
        // corner.
        container.setVisibility(View.INVISIBLE);
        // A width of 0 means no layout pass has run yet; posting defers updateLocation until after
        // layout, when the container and tail sizes are known.
        if (container.getWidth() == 0) {
            container.post(() -> updateLocation(anchor, align, gap, tailGap));
        } else {
            updateLocation(anchor, align, gap, tailGap);
        }
    }

    /**
     * Places the bubble gap pixels away from the anchor on the mGravity side, aligns it along that
     * side per align, shifts the tail by tailGap, then clamps the bubble within mMargin of the
     * display edges.
     */
    private void updateLocation(View anchor, Align align, int gap, int tailGap) {
        // compute container location and size
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorW = anchor.getWidth();
        int anchorH = anchor.getHeight();
        View container = getContentView();
        int containerW = container.getWidth();
        int containerH = container.getHeight();
        int containerX = location[0];
        int containerY = location[1];
        switch (mGravity) {
            case Gravity.LEFT:
                // E.g. LEFT with the anchor at x 500, a 200 px wide bubble and gap 10 gives
                // containerX 290, leaving 10 px between the bubble's right edge and the anchor.
                containerX -= containerW + gap;
                break;
            case Gravity.RIGHT:
                containerX += anchorW + gap;
                break;
            case Gravity.TOP:
                containerY -= containerH + gap;
                break;
            case Gravity.BOTTOM:
                containerY += anchorH + gap;
                break;
        }

        // compute tail location with anchor constraint
        int tailX = 0;
        int tailY = 0;
        int tailW = mIvTail.getWidth();
        int tailH = mIvTail.getHeight();
        LayoutParams tailLp = (LayoutParams) mIvTail.getLayoutParams();
        // Display size from the application's default display gives the bounds for clamping the
        // bubble.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        if (mGravity == Gravity.LEFT || mGravity == Gravity.RIGHT) {
            switch (align) {
                case START:
                    tailLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // START keeps the bubble top at the anchor top; the tail, pinned to the bubble
                    // top, is moved down by half the size difference to point at the anchor
                    // middle, e.g. anchorH 100 and tailH 20 give tailY 40.
                    tailY += (anchorH - tailH) / 2;
                    break;
                case CENTER:
                    // The tail sits at the bubble's vertical center and the bubble is centered on
                    // the anchor, e.g. anchorH 100 and containerH 60 move it down 20.
                    tailLp.addRule(RelativeLayout.CENTER_VERTICAL);
                    // constraint container pos from CENTER
                    containerY += (anchorH - containerH) / 2;
                    break;
                case END:
                    tailLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // END mirrors START: the tail pinned to the bubble bottom moves up by half the
                    // difference, and the bubble bottom lines up with the anchor bottom.
                    tailY -= (anchorH - tailH) / 2;
                    // constraint container pos from END
                    containerY += anchorH - containerH;
                    break;
            }
            tailY += tailGap;
            // constraint container pos again
            int minY = mMargin;
            int maxY = dm.heightPixels - mMargin - containerH;
            // When the bubble is pushed back to a margin the tail moves the same distance the
            // other way, so it still points at the same spot; e.g. containerY -30 with margin 16
            // becomes 16 and tailY changes by -46.
            if (containerY < minY) {
                tailY += containerY - minY;
                containerY = minY;
            } else if (containerY > maxY) {
                tailY += containerY - maxY;
                containerY = maxY;
            }
            mIvTail.setTranslationY(tailY);
        } else if (mGravity == Gravity.TOP || mGravity == Gravity.BOTTOM) {
            switch (align) {
                case START:
                    tailLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tailX += (anchorW - tailW) / 2;
                    break;
                case CENTER:
                    tailLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // constraint container pos from CENTER
                    containerX += (anchorW - containerW) / 2;
                    break;
                case END:
                    tailLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tailX -= (anchorW - tailW) / 2;
                    // constraint container pos from END
                    containerX += anchorW - containerW;
                    break;
            }
            tailX += tailGap;
            // constraint container pos again
            int minX = mMargin;
            int maxX = dm.widthPixels - mMargin - containerW;
            // E.g. a display 1080 wide, margin 16 and a 400 px bubble give maxX 664; containerX
            // 700 is moved to 664 and the tail shifts 36 right to compensate.
            if (containerX < minX) {
                tailX += containerX - minX;
                containerX = minX;
            } else if (containerX > maxX) {
                tailX += containerX - maxX;
                containerX = maxX;
            }
            mIvTail.setTranslationX(tailX);
        }

        // update layout params
        mIvTail.setLayoutParams(tailLp);
        // Moves the window, already showing, to the computed position with the measured content
        // size.
        update(containerX, containerY, containerW, containerH);

        // show container again after layout updated
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the input for null or any multiple of 360 degrees; otherwise a new bitmap rotated
     * clockwise, whose width and height swap for 90 and 270.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        degrees = degrees % 360;
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

}
