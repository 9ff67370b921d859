package com.landarix.basicres;

import android.content.Context;

import com.landarix.basicres.sp.AppFunc;

/**
 * 作用说明: library module 的工具类
 */
public class LibraryKit {

    /**
     * Null until init is called.
     */
    private static Context mContext;

    /**
     * Shared mutable setting, PicEdit by default.
     */
    public static AppFunc func = AppFunc.PicEdit;

    /**
     * 初始化用
     *
     * @param context Context
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Activity,application的上下文
     *
     * @return Context
     */
    public static Context getContext() {
        return mContext;
    }
}
