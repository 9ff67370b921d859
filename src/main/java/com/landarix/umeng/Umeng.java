/*
 * Sets up the Umeng SDK. preInit passes only the app key and channel. init turns logging on or off
 * per the flag, submits the policy result as granted, initializes for phone devices and switches
 * page collection to automatic.
 */
package com.landarix.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Umeng {

  // 初始化友盟
  // appKey: 友盟 AppKey
  // channel: 渠道
  // debug: true 可在控制台查看友盟相关的日志
  public static void init(Context app, String appKey, String channel, boolean debug) {
    UMConfigure.setLogEnabled(debug);
    UMConfigure.submitPolicyGrantResult(app, true);
    UMConfigure.init(app, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
  }

  // 预先初始化友盟
  public static void preInit(Context app, String appKey, String channel) {
    UMConfigure.preInit(app, appKey, channel);
  }
}
