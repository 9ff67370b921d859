/*
 * Base screen for the app: each instance registers itself with ActivityHolder and styles the
 * system bars when created, and unregisters when destroyed. It offers a toolbar setup,
 * initToolBar, whose fields the title and icon helpers rely on. It also holds a lazily built
 * loading dialog and one ConfirmDialog that every printer error and low-battery popup reuses. The
 * printer callbacks are hooks that BaseApplication calls on the UI thread for the BaseActivity
 * resumed last; most do nothing by default, while disconnect and busy show a centred toast.
 */
package com.landarix.basicres;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.dialog.ConfirmDialog;
import com.landarix.basicres.dialog.LoadingDialog;

/**
 * 作用说明: 基础Activity;
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set by initToolBar; stays null when the layout has no view with id toolbar.
     */
    protected Toolbar mToolbar;

    protected AppCompatTextView mTvTitle;

    protected ImageView mIvLeftIcon;

    protected ImageView mIvLeftSecond;

    /**
     * Created on first need by initLd and kept for the activity's lifetime.
     */
    protected LoadingDialog ldDialog;

    /**
     * One dialog shared by all error and battery popups, so a later popup overwrites the text of
     * one already showing.
     */
    protected ConfirmDialog mConfirmDialog;

    /**
     * 是否同意协议
     */
    protected static boolean isAgreePolicy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in onDestroy limits ActivityHolder to activities between
        // these two calls.
        onThisAddInActivityHolder(this);
        initStatus();
        Log.i("当前栈顶Activity", this.getClass().getName());
    }

    protected void onThisAddInActivityHolder(BaseActivity baseActivity) {
        ActivityHolder.add(baseActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHolder.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 打印机连接
     */
    protected void onConnected() {
    }

    /**
     * 打印机断开
     */
    protected void onDisconnected() {
        // Unlike the other connection hooks, the default shows a centred toast, which overriders
        // lose if they skip super.
        ToastUtil.toastCenter(R.string.Key_DeviceDisconnected);
    }

    /**
     * 打印机连接失败
     */
    protected void onConnectFailed() {

    }

    protected void onPrintComplete() {

    }

    protected void onPrintCanceled() {

    }

    protected void onPrintNoFreeState() {
        // The default busy reaction is a centred toast.
        ToastUtil.toastCenter(R.string.print_no_free);
    }

    /**
     * 温度状态变化
     */
    protected void onOverheaStatetChange(boolean hotState) {
    }

    /**
     * 仓盖状态
     */
    protected void onCoverStateChange(boolean chopState) {
    }

    /**
     * 有无纸的状态
     */
    protected void onPaperStateChange(boolean paperState) {
    }

    /**
     * 切刀状态
     */
    protected void onCutterStateChange(boolean cutState) {
    }

    /**
     * 墨带状态
     */
    protected void onRibbonStateChange(boolean rabbinStatus) {

    }

    /**
     * 低电量状态
     */
    protected void onLowBattery(int lowStatus) {
        // lowStatus picks the text: 3 uses the Key_BatteryLowOff title unchanged with the five
        // warning message. Any other value replaces every letter "d" in the title with the number,
        // so 10 turns each "d" into "10". That path uses the five warning for 5 and the ten
        // warning for any other value.
        String title;
        String msg;
        if (lowStatus == 3) {
            title = getString(R.string.Key_BatteryLowOff);
            msg = getString(R.string.Key_BatteryLowFiveWarning);
        } else {
            title = getString(R.string.Key_BatteryLowOff).replace("d", String.valueOf(lowStatus));
            if (lowStatus == 5) {
                msg = getString(R.string.Key_BatteryLowFiveWarning);
            } else {
                msg = getString(R.string.Key_BatteryLowTenWarning);
            }
        }
        // Reuses the shared dialog, so this replaces the text of any error popup already showing.
        initConfirmDialog();
        mConfirmDialog.setTitle(title);
        mConfirmDialog.setMessage(msg);
        mConfirmDialog.setSingleButton();
        mConfirmDialog.setPositive(R.string.Key_OK);
        mConfirmDialog.show();
    }

    protected void initStatus() {
        // Only API 23 and above are styled; older devices keep the theme's bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int decorViewOption = getWindow().getDecorView().getWindowSystemUiVisibility();
            getWindow().setStatusBarColor(getColor(R.color.colorPage));
            getWindow().setNavigationBarColor(getColor(R.color.colorPrimary));
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The bar colours set above take effect only with system bar backgrounds drawn and
            // translucent status off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The light flags request dark icons on both bars, with all other visibility bits
            // kept.
            decorViewOption |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            getWindow().getDecorView().setSystemUiVisibility(decorViewOption);
        }
    }

    protected void setStatusBarTextColor(boolean black) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int decorViewOption = getWindow().getDecorView().getWindowSystemUiVisibility();
            // true sets the light-status-bar bit for dark icons, false clears only that bit, and
            // all other visibility bits stay as read.
            decorViewOption = black ? decorViewOption | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : decorViewOption & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().getDecorView().setSystemUiVisibility(decorViewOption);
        }
    }

    protected void initToolBar() {
        mToolbar = findViewById(R.id.toolbar);
        // Without a toolbar every toolbar field stays null: setTitle and setToolbarTitle then do
        // nothing, while the icon helpers below need these views.
        if (mToolbar == null)
            return;
        // remove title
        mToolbar.setTitle("");
        // The blank title is set before setSupportActionBar so the action bar shows no text of its
        // own beside tv_toolbar_title.
        setSupportActionBar(mToolbar);
        //find views
        mTvTitle = mToolbar.findViewById(R.id.tv_toolbar_title);
        mIvLeftIcon = mToolbar.findViewById(R.id.iv_back);
        mIvLeftSecond = mToolbar.findViewById(R.id.iv_left_second_icon);
        if (mIvLeftIcon != null) {
            // The back icon calls onBackPressed, so a subclass that overrides that method changes
            // this icon's behaviour as well.
            mIvLeftIcon.setOnClickListener(v -> onBackPressed());
        }

        // 添加自定义View
        View customTitle = customTitle();
        // A view returned by customTitle takes the place of tv_toolbar_title in the toolbar.
        if (customTitle != null) {
            //移除
            mToolbar.removeView(mTvTitle);
            // 添加
            ViewGroup.LayoutParams layoutParams = customTitle.getLayoutParams();
            if (layoutParams == null) {
                // A view without its own layout params gets the width from getCustomTitleWidth
                // (WRAP_CONTENT by default) and is centred.
                Toolbar.LayoutParams params = new Toolbar.LayoutParams(getCustomTitleWidth(), Toolbar.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                mToolbar.addView(customTitle, params);
            } else {
                mToolbar.addView(customTitle, layoutParams);
            }
        }
    }

    /**
     * Hook: override to return a view for the toolbar title; the default null keeps the standard
     * title view.
     */
    protected View customTitle() {
        return null;
    }

    protected int getCustomTitleWidth() {
        return Toolbar.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Needs initToolBar to have found iv_left_second_icon; makes the icon visible and sets its
     * image.
     */
    protected void setSecondIconRes(int res) {
        mIvLeftSecond.setVisibility(View.VISIBLE);
        mIvLeftSecond.setImageResource(res);
    }

    /**
     * Each view is appended to ll_right at WRAP_CONTENT size with a 3 dp left margin, converted to
     * pixels by ScreenUtil.dp2px.
     */
    protected void addRightIcon(View... views) {
        LinearLayout linearLayout = mToolbar.findViewById(R.id.ll_right);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtil.dp2px(3);
        for (View view : views) {
            linearLayout.addView(view, params);
        }
    }

    protected void addRightIcon(View view, LinearLayout.LayoutParams param) {
        LinearLayout linearLayout = mToolbar.findViewById(R.id.ll_right);
        linearLayout.addView(view, param);
    }

    /**
     * margin is in dp and becomes the right margin.
     */
    protected void addRightIcon(View view, int margin) {
        LinearLayout linearLayout = mToolbar.findViewById(R.id.ll_right);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ScreenUtil.dp2px(margin);
        linearLayout.addView(view, params);
    }

    protected void removeAllRightIcon() {
        LinearLayout linearLayout = mToolbar.findViewById(R.id.ll_right);
        linearLayout.removeAllViews();
    }

    protected void removeRightIcon(View... views) {
        LinearLayout linearLayout = mToolbar.findViewById(R.id.ll_right);
        for (View view : views) {
            // Views that are not current children of ll_right are skipped.
            if (linearLayout.indexOfChild(view) != -1)
                linearLayout.removeView(view);
        }
    }

    /**
     * Overrides Activity.setTitle without calling super, so only the toolbar text view changes,
     * and nothing happens before initToolBar.
     */
    @Override
    public void setTitle(int titleId) {
        if (mTvTitle != null)
            mTvTitle.setText(titleId);
    }

    public void setToolbarTitle(CharSequence title) {
        if (mTvTitle != null)
            mTvTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        if (mTvTitle != null)
            mTvTitle.setText(title);
    }

    public void initLd() {
        // Builds the dialog once; later calls keep the existing instance.
        if (ldDialog != null) {
            return;
        }
        ldDialog = new LoadingDialog(this);
    }

    public void showLd() {
        // Skipped while finishing or destroyed, since a dialog cannot be shown on a window that is
        // going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        initLd();
        ldDialog.show();
    }

    public void dismissLd() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Does nothing if the dialog was never created or is already hidden.
        if (ldDialog != null && ldDialog.isShowing()) {
            ldDialog.dismiss();
        }
    }

    /**
     * 过热异常时显示弹窗
     */
    protected void showOverheatDialog(boolean status) {
        // true shows the overheat popup; false hides the shared dialog, whatever popup it holds.
        if (status) {
            initConfirmDialog();
            mConfirmDialog.setTitle(R.string.Key_PrinterHeated);
            mConfirmDialog.setMessage(R.string.Key_PrinterHeatedWarning);
            mConfirmDialog.setPositive(R.string.Key_OK);
            mConfirmDialog.setSingleButton();
            mConfirmDialog.show();
        } else {
            dismissErrorDialog();
        }
    }

    /**
     * 墨带异常时显示弹窗
     */
    protected void showRibbonExceptionDialog(boolean status) {
        if (status) {
            initConfirmDialog();
            mConfirmDialog.setTitle(R.string.Key_RibbonAbnormal);
            mConfirmDialog.setMessage(R.string.Key_replaceRibbon);
            mConfirmDialog.setPositive(R.string.Key_OK);
            mConfirmDialog.setSingleButton();
            mConfirmDialog.show();
        } else {
            dismissErrorDialog();
        }
    }

    /**
     * 仓盖异常时显示弹窗
     */
    protected void showCoverExceptionDialog(boolean status) {
        if (status) {
            initConfirmDialog();
            mConfirmDialog.setTitle(R.string.Key_CoverOpens);
            mConfirmDialog.setMessage(R.string.Key_CoverOpensWarning);
            mConfirmDialog.setPositive(R.string.Key_OK);
            mConfirmDialog.setSingleButton();
            mConfirmDialog.show();
        } else {
            dismissErrorDialog();
        }
    }

    /**
     * 缺纸显示弹窗
     */
    protected void showPaperExceptionDialog(boolean status) {
        // The sense is the reverse of the other handlers: false shows the out-of-paper popup and
        // true hides the dialog.
        if (!status) {
            initConfirmDialog();
            mConfirmDialog.setTitle(R.string.Key_NoPaper);
            mConfirmDialog.setMessage(R.string.Key_NoPaperWarning);
            mConfirmDialog.setPositive(R.string.Key_OK);
            mConfirmDialog.setSingleButton();
            mConfirmDialog.show();
        } else {
            dismissErrorDialog();
        }
    }

    protected void dismissErrorDialog() {
        // Hides the shared dialog if it is showing, whichever message it holds.
        if (mConfirmDialog != null && mConfirmDialog.isShowing())
            mConfirmDialog.dismiss();
    }

    protected void initConfirmDialog() {
        // Every popup helper calls this first, so mConfirmDialog is built on first use.
        if (mConfirmDialog == null)
            mConfirmDialog = new ConfirmDialog(this);
    }
}
