/*
 * Holds one process-wide Context; get returns null until init has been called.
 */
package com.landarix.yxslib;

import android.content.Context;

public class AppContext {
  private static Context mContext;

  public static void init(final Context context) {
    mContext = context;
  }

  public static Context get() {
    return mContext;
  }
}
