// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served): draws extra decoration
// after a highlight has been cut out of the dimmed background.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {

    void onHighlightDrew(Canvas canvas, RectF rectF);
}
