/*
 * Touch listener that hides the keyboard when a finger drags vertically on an EditText. It
 * remembers the raw Y of the down event, and on each move farther than the threshold it clears
 * focus and hides the keyboard; other views are ignored.
 */
package com.landarix.basicres.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.landarix.basiclib.manager.KeyboardManager;

public class OnDrawHideKeyboardListener implements View.OnTouchListener{
    /**
     * One field per listener instance, so attaching one instance to several views shares it.
     */
    private float downY;

    /**
     * In raw screen pixels, compared with the absolute vertical distance.
     */
    private static final float THRESHOLD = 50f;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //只有在这里是EditText 的情况下进行此操作
        if (v instanceof EditText) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //记录点击位置
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //检测滑动
                    final float deltaY = Math.abs(event.getRawY() - downY);
                    //手指滑动超过阈值
                    if (deltaY > THRESHOLD) {
                        // 滑动过渡, 清除焦点
                        v.clearFocus();
                        //隐藏键盘
                        KeyboardManager.hideKeyboard((EditText) v);
                    }
                    break;
                default:
                    break;
            }
        }
        //这里实际上不是什么重要的，只需要return为false让我们的EditText能够正常收到event即可
        return false;
    }
}
