/*
 * Counts the user as logged in whenever the "User" preferences hold a "Token" string, even an
 * empty one.
 */
package com.landarix.basiclib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.landarix.yxslib.AppContext;

public class LoginUtil {

    public static boolean isLogin() {
        SharedPreferences sp = AppContext.get().getSharedPreferences("User", Context.MODE_PRIVATE);
        return sp.getString("Token", null) != null;
    }

}
