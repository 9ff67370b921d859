/*
 * Keeps a static list of live BaseActivity instances in creation order, added in onCreate and
 * removed in onDestroy, so that finishAll can call finish on each one.
 */
package com.landarix.basicres;

import java.util.LinkedList;

public class ActivityHolder {
    private static final LinkedList<BaseActivity> ACTIVITIES = new LinkedList<>();

    public static void add(BaseActivity activity) {
        ACTIVITIES.addLast(activity);
    }

    public static void remove(BaseActivity activity) {
        ACTIVITIES.remove(activity);
    }

    public static void finishAll() {
        for (BaseActivity activity : ACTIVITIES) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
