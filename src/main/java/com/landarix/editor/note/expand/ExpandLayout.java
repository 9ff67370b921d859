/*
 * Hosts one swappable bottom panel and drives its open and close steps. setPanelType builds the
 * Panel for a type code and keeps the previous panel. open waits for any animation already
 * attached to this view to end, then openPanel lets the old panel react to the switch, inflates
 * the new panel's layout into this view at the panel's height and calls its onOpen. close clears
 * the open flag, tells the StateListener, and either lets the panel animate itself away or empties
 * and hides the view at once. setElement and setContentView only forward to the current panel.
 */
package com.landarix.editor.note.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landarix.editor.api.ResourceApi;
import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.expand.grid.GridPanel;
import com.landarix.editor.note.expand.image.ImagePanel;
import com.landarix.editor.note.expand.sticker.StickerPanel;
import com.landarix.editor.note.expand.text.TextPanel;

public class ExpandLayout extends ConstraintLayout {

    private ResourceApi mApiResource = new ResourceApi();

    /**
     * Code of the current panel; updated on every type change, even for codes that build no panel.
     */
    private int mPanelType;
    /**
     * Guards openPanel so the layout is inflated only once per open; close and a type change reset
     * it.
     */
    private boolean mIsOpen;
    private Panel mPanel;
    /**
     * Panel being replaced, kept only until the next openPanel calls its onSwitch.
     */
    private Panel mLastPanel;

    private StateListener mStateListener;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResourceApi getApi() {
        return mApiResource;
    }

    /**
     * Does nothing until setPanelType has built a panel; returns this so calls chain, e.g.
     * setPanelType(1).setContentView(v).setElement(e).
     */
    public ExpandLayout setElement(Element element) {
        if (mPanel != null) {
            mPanel.setElement(element);
        }
        return this;
    }

    public ExpandLayout setContentView(View view) {
        if (mPanel != null) {
            mPanel.setContentView(view);
        }
        return this;
    }

    public ExpandLayout setPanelType(int panelType) {
        // A new panel is built only when none exists or the type differs, so repeated calls with
        // the same code keep the panel and its open state; a switch clears mIsOpen so the next
        // open inflates the new layout even while this view is showing.
        if (mPanel == null || panelType != mPanelType) {
            mPanelType = panelType;
            mLastPanel = mPanel;
            mIsOpen = false;
            // Codes 0, 1, 2 and 4 map to text, grid, image and sticker panels; any other code
            // leaves mPanel as it was.
            switch (panelType) {
                case 0:
                    mPanel = new TextPanel(getContext());
                    break;
                case 1:
                    mPanel = new GridPanel(getContext());
                    break;
                case 2:
                    mPanel = new ImagePanel(getContext());
                    break;
                case 4:
                    mPanel = new StickerPanel(getContext());
                    break;
            }
        }
        return this;
    }

    public int getPanelType() {
        return mPanelType;
    }

    public void open() {
        // An attached animation gets a new listener, replacing any it had, and the panel opens
        // only when that animation ends.
        if (getAnimation() != null) {
            getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    openPanel();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            openPanel();
        }
    }

    private void openPanel() {
        // The old panel hears onSwitch once, because the reference is cleared straight after.
        if (mLastPanel != null) {
            mLastPanel.onSwitch(this);
            mLastPanel = null;
        }
        // Opening an already open panel does nothing; mPanel must have been set by setPanelType.
        if (!mIsOpen) {
            mIsOpen = true;
            removeAllViews();
            setVisibility(VISIBLE);
            // Needs layout params from a parent; the height is the pixel value the panel set in
            // its constructor, e.g. 239 dp converted for the grid panel.
            getLayoutParams().height = mPanel.PANEL_HEIGHT;

            // Attaching to this view lets the panel find its widgets with findViewById on the
            // ExpandLayout.
            LayoutInflater.from(getContext()).inflate(mPanel.getLayoutID(), this, true);
            mPanel.onOpen(this);
        }
    }

    public void close(boolean animate) {
        // Returns early when closed, so the listener fires once per open.
        if (!mIsOpen) return;
        mIsOpen = false;

        if (mStateListener != null) {
            mStateListener.onClose();
        }
        // Animated close leaves removal to the panel's onClose; the immediate path skips onClose,
        // so any panel cleanup there does not run.
        if (animate) {
            mPanel.onClose(this);
        } else {
            removeAllViews();
            setVisibility(GONE);
        }
    }

    public void close() {
        close(true);
    }

    public void setStateListener(StateListener stateListener) {
        mStateListener = stateListener;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Only closing is reported; opening has no callback.
     */
    public interface StateListener {
        void onClose();
    }

}
