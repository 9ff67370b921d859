package com.landarix.quickstencil;

import android.content.Context;
import android.content.Intent;

/**
 * An advert's event page (route /App/EventPage). With backToHome the home screen is opened when the
 * page is left, for a page that was opened with no home screen beneath it.
 */
public class EventPageActivity extends WebActivity {
    private static final String EXTRA_BACK_TO_HOME = "backToHome";

    public static void start(Context context, String url, boolean backToHome) {
        context.startActivity(new Intent(context, EventPageActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_BACK_TO_HOME, backToHome));
    }

    @Override
    public void finish() {
        if (getIntent().getBooleanExtra(EXTRA_BACK_TO_HOME, false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
