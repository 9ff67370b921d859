/*
 * An Application that tracks the last resumed BaseActivity through lifecycle callbacks and exposes
 * two listener objects, one for connection events and one for printer state. Each listener method
 * posts to that activity's UI thread and calls the matching BaseActivity hook. It checks the
 * activity again inside the posted task, since the activity may be cleared by then. With no
 * tracked activity an event reaches no screen, though the logging and the
 * UploadMileageManager.runTask call still run on the caller's thread. Both listeners are built in
 * onCreate, so the getters return null before it runs.
 */
package com.landarix.basicres;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.landarix.basiclib.manager.UploadMileageManager;
import com.landarix.basiclib.util.ToastUtil;

    public class BaseApplication extends MultiDexApplication {
        /**
         * One-shot flag: when true, the next print-complete event shows a Key_PrintDone toast and
         * clears it, and a forwarded disconnect clears it too. It is public so that callers can
         * set it.
         */
        public boolean showPrintFinishToast = false;
        /**
         * The most recently resumed BaseActivity; resuming any other activity type leaves it
         * unchanged.
         */
        private Activity mTopActivity;
        private ConnectedStateListener mListener;
        private PrinterStateListener mStateListener;

    /**
     * Connection events; this class's own implementation forwards each one to the matching
     * BaseActivity hook.
     */
    public interface ConnectedStateListener {

        /**
         * 连接
         */
        void onConnected();

        /**
         * 连接失败
         */
        void onConnectFailed();

        /**
         * 提示断开连接
         */
        void onDisconnected();

    }

    /**
     * Printer state events; the three default methods let implementers skip the cancel, busy and
     * ribbon events.
     */
    public interface PrinterStateListener {

        void onPrintComplete();

        default void onPrintCanceled() {
        }

        default void onPrintNoFreeState() {
        }

        /**
         * lowStatus reaches BaseActivity.onLowBattery unchanged, where it picks the popup text.
         */
        void onLowPower(int lowStatus);

        /**
         * 温度状态变化
         */
        void onOverheaStatetChange(boolean showContent);

        /**
         * 仓盖的状态
         */
        void onCoverStateChange(boolean showContent);

        /**
         * 是否缺纸
         */
        void onPaperStateChange(boolean showContent);

        /**
         * 切刀
         */
        void onCutterStateChange(boolean showContent);

        default void onRibbonStateChange(boolean showContent) {
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        showPrintFinishToast = false;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only BaseActivity instances are tracked, so a resumed activity of another type
                // keeps the previous target.
                if (activity instanceof BaseActivity) {
                    mTopActivity = (BaseActivity) activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one; after that, events
                // reach no screen until another BaseActivity resumes.
                if (activity.equals(mTopActivity)) {
                    mTopActivity = null;
                }
            }
        });

        mListener = new ConnectedStateListener() {
            @Override
            public void onConnected() {
                // The outer check avoids posting through a null activity. The inner check repeats
                // it because the activity may be destroyed before the task runs.
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onConnected();
                        }
                    });
                }
            }

            @Override
            public void onConnectFailed() {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onConnectFailed();
                        }
                    });
                }
            }

            @Override
            public void onDisconnected() {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        // The reset is inside the posted task, so it does not happen when no
                        // activity is tracked.
                        showPrintFinishToast = false;
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onDisconnected();
                        }
                    });
                }
            }
        };

        mStateListener = new PrinterStateListener() {
            @Override
            public void onCoverStateChange(boolean showContent) {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onCoverStateChange(showContent);
                        }
                    });
                }
            }

            @Override
            public void onOverheaStatetChange(boolean showContent) {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onOverheaStatetChange(showContent);
                        }
                    });
                }
            }

            @Override
            public void onPaperStateChange(boolean showContent) {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onPaperStateChange(showContent);
                        }
                    });
                }
            }

            @Override
            public void onCutterStateChange(boolean showContent) {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onCutterStateChange(showContent);
                        }
                    });
                }
            }

            @Override
            public void onPrintComplete() {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        // The toast shows once each time the flag is set, before the activity hook
                        // runs.
                        if (showPrintFinishToast) {
                            showPrintFinishToast = false;
                            ToastUtil.toastCenter(R.string.Key_PrintDone);
                        }
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onPrintComplete();
                        }
                    });
                }
                // Runs on the caller's thread for every completion, whether or not an activity is
                // tracked.
                UploadMileageManager.runTask();
            }

            @Override
            public void onRibbonStateChange(boolean showContent) {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onRibbonStateChange(showContent);
                        }
                    });
                }
            }

            @Override
            public void onLowPower(int lowStatus) {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onLowBattery(lowStatus);
                        }
                    });
                }
            }

            @Override
            public void onPrintNoFreeState() {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onPrintNoFreeState();
                        }
                    });
                }
                // Logged on every busy event, even when no activity receives it.
                Log.w(getClass().getSimpleName(), "onPrintNoFreeState: 打印机忙");
            }

            @Override
            public void onPrintCanceled() {
                if (mTopActivity != null) {
                    mTopActivity.runOnUiThread(() -> {
                        if (mTopActivity != null && mTopActivity instanceof BaseActivity) {
                            ((BaseActivity) mTopActivity).onPrintCanceled();
                        }
                    });
                }

                Log.w(getClass().getSimpleName(), "onPrintCanceled: 打印取消");
            }
        };
    }


    /**
     * The same instance is returned on every call after onCreate.
     */
    public ConnectedStateListener getConnectListener() {
        return mListener;
    }

    public PrinterStateListener getPrinterStateListener() {
        return mStateListener;
    }
}
