/*
 * Holds the navigation bar background colour as LiveData, and reads as 0 when no colour has been
 * set.
 */
package com.landarix.basicres.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NavigationBarVm extends ViewModel {

    private static final String TAG = "NavigationBarVm";

    /**
     * 记录背景颜色[非透明]，出错或未记录为0
     */
    private MutableLiveData<Integer> mLvNaviBarColor = new MutableLiveData<>();

    public MutableLiveData<Integer> getNaviBarColorLv() {
        return mLvNaviBarColor;
    }

    public int getNaviBarColor() {
        Integer value = mLvNaviBarColor.getValue();
        return value == null ? 0 : value;
    }

    public void updateNaviBarColor(int color) {
        // Skips setValue when the colour is unchanged, so observers are not told about repeats;
        // setting 0 while no value is stored does nothing, because the unset value also reads as
        // 0.
        if (color == getNaviBarColor()) return;
        mLvNaviBarColor.setValue(color);
    }

}
