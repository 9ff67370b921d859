/*
 * Holds two flags saying whether a label history action was a save and whether it was a print; the
 * constructor sets both and the setters can change them later.
 */
package com.landarix.label.ui.history.event;

public class LabelHistoryEvent {

    private boolean isSave;
    private boolean isPrint;

    public LabelHistoryEvent(boolean isSave, boolean ifPrint) {
        this.isSave = isSave;
        this.isPrint = ifPrint;
    }

    public boolean isPrint() {
        return isPrint;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public void setPrint(boolean print) {
        isPrint = print;
    }
}
