// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served): entry point of a small
// overlay guide; see core.Controller for what it shows.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
