/*
 * Holds at most one pending mileage report. resetTask replaces it with a task for a page id and
 * type, stamped with the current time, and runTask runs whatever is pending and then clears it.
 */
package com.landarix.basiclib.manager;

import android.util.Log;

import com.landarix.basiclib.util.MileageUtil;

public final class UploadMileageManager {
    private static final String TAG = "UploadMileageManager";


    private static Runnable currentTask;

    public static synchronized void resetTask(String pageAppId, int type) {
        currentTask = new UploadMileageTask(pageAppId, type, System.currentTimeMillis());
    }


    public static void runTask() {
        try {
            // Copied into a local variable so that the null check and the run use the same task
            // even if resetTask swaps the field in the meantime.
            Runnable runnable = currentTask;
            if (runnable != null) {
                runnable.run();
                // Reached even when reporting fails, because the task catches its own exceptions.
                // A failed report is therefore dropped, not kept for a retry.
                clearTask();
            }
        } catch (Exception e) {
            Log.e(TAG, "runNextTask: " + e.getLocalizedMessage(), e);
        }
    }

    public static synchronized void clearTask() {
        if (currentTask != null) {
            currentTask = null;
        }
    }

    private static class UploadMileageTask implements Runnable {
        private final String code;
        private final int length;
        private final long time;

        /**
         * The type is stored as length and passed on to the report unchanged. The time is used
         * only in toString.
         */
        private UploadMileageTask(String code, int type, long time) {
            this.code = code;
            this.length = type;
            this.time = time;
        }

        @Override
        public void run() {
            try {
                MileageUtil.reportPrintMileage(code, length);
                Log.i(TAG, "runNextTask: " + toString());
            } catch (Exception e) {
                Log.e(TAG, "runNextTask: " + e.getLocalizedMessage(), e);
            }
        }

        @Override
        public String toString() {
            return "UploadMileageTask{" +
                    "code='" + code + '\'' +
                    ", length=" + length +
                    ", time=" + time +
                    '}';
        }
    }


}
