/*
 * Callback that reports a click in the label action menu as an integer action code.
 */
package com.landarix.label.widget.pop;

public interface LabelActionMenuListener {
    void onLabelActionMenuClick(int action);
}
