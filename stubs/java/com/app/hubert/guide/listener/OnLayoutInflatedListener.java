// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served): receives a page's
// inflated layout once it is on screen.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
