/*
 * Contract shared by the history tabs so a host can drive select-all, edit mode, deletion and data
 * checks without knowing the concrete list.
 */
package com.landarix.document.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseHistoryFragment extends Fragment {

    public abstract void selectAll(boolean b);

    public abstract void switchEditMode(boolean b);

    public abstract void deleteSelect();

    public abstract boolean isNoData();

    public abstract int getDataSize();
}
