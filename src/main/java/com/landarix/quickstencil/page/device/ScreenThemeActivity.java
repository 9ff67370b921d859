/*
 * Shows and changes the connected printer's screen theme color, offering three options. On create
 * it installs a receive callback on the printer from QuinApi, then sends a query. Replies reach
 * the callback, which dismisses the loading dialog and marks the matching option. Tapping an
 * option sends a set command with the device color index and shows the dialog for up to half a
 * second. The callback is cleared in onDestroy, and the screen closes when the device disconnects.
 */
package com.landarix.quickstencil.page.device;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.dialog.LoadingDialog;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.databinding.ActivityScreenThemeBinding;

public class ScreenThemeActivity extends BaseActivity {

    private ActivityScreenThemeBinding binding;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_screen_theme);

        initToolBar();
        setTitle(R.string.Key_Skin);

        // initData runs before queryColor so the callback is registered before the query goes out.
        initView();
        initData();
        queryColor();
    }

    private void initView() {
        loading = new LoadingDialog(this);
        loading.setCanceledOnTouchOutside(true);
        // An option's icon and its checkbox send the same device index. The device index is not
        // the on-screen order: pink is 1 and coffee is 2, while selectItem orders the options
        // classic, coffee, pink.
        binding.ivClassic.setOnClickListener(v -> setColor((byte) 0));
        binding.cbClassic.setOnClickListener(v -> setColor((byte) 0));
        binding.ivCoffee.setOnClickListener(v -> setColor((byte) 2));
        binding.cbCoffee.setOnClickListener(v -> setColor((byte) 2));
        binding.ivPink.setOnClickListener(v -> setColor((byte) 1));
        binding.cbPink.setOnClickListener(v -> setColor((byte) 1));
    }

    /**
     * When no device is connected, this only shows a toast, with no dialog and no command.
     * Otherwise the dialog is closed by whichever comes first: a reply, or the 500 ms timer posted
     * on the toolbar. That timer checks isDestroyed and isFinishing because the activity may be
     * gone by the time it fires.
     */
    private void setColor(byte colorIndex) {
        if (!QuinApi.isConnected()) {
            ToastUtil.toastCenter(R.string.Key_DeviceDisconnected);
            return;
        }
        loading.show();
        setScreenColor(colorIndex);
        binding.toolbar.postDelayed(() -> {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (loading.isShowing())
                loading.dismiss();
        }, 500L);
    }

    /**
     * Takes an on-screen position (0 classic, 1 coffee, 2 pink), which is the same scale
     * getCurrentIndex returns. It clears all three options first so that only one stays selected.
     */
    private void selectItem(int colorIndex) {
        unSelectItem();
        if (colorIndex == 0) {
            binding.cbClassic.setSelected(true);
            binding.selClassic.setVisibility(View.VISIBLE);
        } else if (colorIndex == 1) {
            binding.cbCoffee.setSelected(true);
            binding.selCoffee.setVisibility(View.VISIBLE);
        } else {
            binding.cbPink.setSelected(true);
            binding.selPink.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Both callbacks move their work to the UI thread with runOnUiThread before touching any
        // view, and skip it if the activity is finishing or destroyed.
        QuinApi.getPrinter().setOnDataReceiveCallback(new Printer.DataReceiveCallback() {
            @Override
            public void onScreenColor(int colorIndex) {
                runOnUiThread(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    loading.dismiss();
                    // Maps the device index to an on-screen position: device 1 becomes position 2
                    // and device 2 becomes position 1, matching the indexes setColor sends.
                    int position = -1;
                    if (colorIndex == 0) { //经典白色
                        position = 0;
                    } else if (colorIndex == 1) { //樱花粉色
                        position = 2;
                    } else if (colorIndex == 2) { //摩卡棕色
                        position = 1;
                    }
                    selectItem(position);
                });
            }

            @Override
            public void onDataReceive(byte[] data) {
                runOnUiThread(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    loading.dismiss();
                    // The color is read from the fourth byte; a packet shorter than four bytes
                    // gives -1. For example, a reply whose fourth byte is 2 gives
                    // selectCurrentIndex 1, the coffee option.
                    int color = data.length >= 4 ? data[3] : -1;
                    // This is read before selectItem clears the options, so it holds the selection
                    // as it stood before this reply.
                    int index = getCurrentIndex();
                    int selectCurrentIndex = -1;
                    if (color == 0) { //经典白色
                        selectCurrentIndex = 0;
                    } else if (color == 1) { //樱花粉色
                        selectCurrentIndex = 2;
                    } else if (color == 2) { //摩卡棕色
                        selectCurrentIndex = 1;
                    }
                    selectItem(selectCurrentIndex);
                    // 已有选中项且设备返回的颜色与之不同时提示
                    if (index >= 0) {
                        if (selectCurrentIndex != index) {
                            ToastUtil.toastCenter(R.string.Key_Settled);
                        }
                    }
                });
            }
        });
    }

    private int getCurrentIndex() {
        if (binding.cbClassic.isSelected()) {
            return 0;
        } else if (binding.cbCoffee.isSelected()) {
            return 1;
        } else if (binding.cbPink.isSelected()) {
            return 2;
        }
        return -1;
    }

    //查询当前屏幕主题色
    private void queryColor() {
        // Sent once, from onCreate. The answer comes back through the callback that initData
        // installs.
        byte[] sendMode = new byte[]{0x1F, 0x11, 0x4F};
        QuinApi.getPrinter().sendData(sendMode);
    }

    //设置屏幕主题色（0:经典白色 1:樱花粉色 2:摩卡棕色）
    private void setScreenColor(byte color) {
        // The last byte is the device index from setColor, not the on-screen position.
        byte[] byteCommand = new byte[]{0x1B, 'N', 0x1D, color};
        QuinApi.getPrinter().sendData(byteCommand);
    }

    private void unSelectItem() {
        binding.cbClassic.setSelected(false);
        binding.cbCoffee.setSelected(false);
        binding.cbPink.setSelected(false);
        binding.selClassic.setVisibility(View.GONE);
        binding.selCoffee.setVisibility(View.GONE);
        binding.selPink.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback so the printer no longer holds this activity's listener once it is
        // destroyed.
        QuinApi.getPrinter().setOnDataReceiveCallback(null);
    }

    @Override
    protected void onDisconnected() {
        super.onDisconnected();
        finish();
    }
}
