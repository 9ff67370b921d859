/*
 * Carries a clear flag; FramePanel's sticky subscription resets the frame selection whenever this
 * event arrives.
 */
package com.landarix.label.ui.editor.expand.panel.frame;

public class ClearFrameEvent {

    private boolean clear;

    public boolean isClear() {
        return clear;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }

}
