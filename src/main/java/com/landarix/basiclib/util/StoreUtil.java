/*
 * Builds Intents that open a shop page or an item page in the apps named by PACKAGE_NAME_TMALL and
 * PACKAGE_NAME_TAOBAO, and checks whether each app is installed. Every builder starts from that
 * app's launch intent, so it returns null when the package manager gives none, and callers must
 * check for null before starting it. The launch intent's action becomes ACTION_VIEW and its data a
 * scheme URI built from the constants. The no-argument overloads use the fixed SHOP_ID or
 * COMMODITY_ID, while the others insert the caller's id.
 */
package com.landarix.basiclib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

public class StoreUtil {
    public static final String URL_STORE_TMALL = "https://demo-store.example/?shop_id=192771703";
    public static final String URL_COMMODITY_TMALL = "https://detail.tmall.com/item.htm?id=651175628864";
    private static final long COMMODITY_ID = 651175628864L;
    private static final int SHOP_ID = 192771703;
    private static final String INTENT_STORE_URI_TMALL_HEAD = "tmall://page.tm/shop?shopId=";
    /**
     * Each default URI is a head plus the fixed id; the id-taking overloads reuse the same heads
     * with the caller's id.
     */
    private static final String INTENT_STORE_URI_TMALL = INTENT_STORE_URI_TMALL_HEAD + SHOP_ID;
    private static final String INTENT_STORE_URI_TAOBAO_HEAD = "taobao://shop.m.taobao.com/shop/shop_index.html?shop_id=";
    private static final String INTENT_STORE_URI_TAOBAO = INTENT_STORE_URI_TAOBAO_HEAD + SHOP_ID;
    /**
     * The item id sits inside a quoted action value, so HEAD, id and END must be joined together
     * for the quote and brace to close.
     */
    private static final String INTENT_COMMODITY_URI_TMALL_HEAD = "tmall://tmallclient/?{\"action\":\"item:id=";
    private static final String INTENT_COMMODITY_URI_TMALL_END = "\"}";
    private static final String INTENT_COMMODITY_URI_TMALL = INTENT_COMMODITY_URI_TMALL_HEAD + COMMODITY_ID + INTENT_COMMODITY_URI_TMALL_END;
    private static final String INTENT_COMMODITY_URI_TAOBAO_HEAD = "taobao://detail.m.taobao.com/item.html?id=";
    private static final String INTENT_COMMODITY_URI_TAOBAO = INTENT_COMMODITY_URI_TAOBAO_HEAD + COMMODITY_ID;

    private static final String PACKAGE_NAME_TMALL = "com.tmall.wireless";
    private static final String PACKAGE_NAME_TAOBAO = "com.taobao.taobao";

    /**
     * Explicit activity class names, used only by the TAOBAO intents to pick the target screen.
     */
    private static final String CLASS_NAME_STORE_TAOBAO = "com.taobao.android.shop.activity.ShopHomePageActivity";
    private static final String CLASS_NAME_COMMODITY_TAOBAO = "com.taobao.tao.detail.activity.DetailActivity";

    public static boolean isTmallAvailable(Context context) {
        return isPkgAvailable(context, PACKAGE_NAME_TMALL);
    }

    public static Intent getTmallStoreIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TMALL);
        if (null != intent) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(INTENT_STORE_URI_TMALL));
        }
        return intent;
    }

    public static Intent getTmallStoreIntent(Context context, String shopId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TMALL);
        if (null != intent) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(INTENT_STORE_URI_TMALL_HEAD + shopId));
        }
        return intent;
    }

    public static Intent getTmallCommodityIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TMALL);
        if (null != intent) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(INTENT_COMMODITY_URI_TMALL));
        }
        return intent;
    }

    public static Intent getTmallCommodityIntent(Context context, String commodityId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TMALL);
        if (null != intent) {
            intent.setAction(Intent.ACTION_VIEW);
            // commodityId is concatenated as is, with no escaping, so it must not contain a quote
            // or brace.
            intent.setData(Uri.parse(INTENT_COMMODITY_URI_TMALL_HEAD + commodityId + INTENT_COMMODITY_URI_TMALL_END));
        }
        return intent;
    }

    public static boolean isTaobaoAvailable(Context context) {
        return isPkgAvailable(context, PACKAGE_NAME_TAOBAO);
    }

    public static Intent getTaobaoStoreIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TAOBAO);
        if (null != intent) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(INTENT_STORE_URI_TAOBAO));
            // Setting the class replaces the launcher component, so the view request goes straight
            // to the shop activity; the TMALL intents keep the launcher component.
            intent.setClassName(PACKAGE_NAME_TAOBAO, CLASS_NAME_STORE_TAOBAO);
        }
        return intent;
    }

    public static Intent getTaobaoStoreIntent(Context context, String shopId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TAOBAO);
        if (null != intent) {
            intent.setAction(Intent.ACTION_VIEW);
            // shopId is concatenated without escaping.
            intent.setData(Uri.parse(INTENT_STORE_URI_TAOBAO_HEAD + shopId));
            intent.setClassName(PACKAGE_NAME_TAOBAO, CLASS_NAME_STORE_TAOBAO);
        }
        return intent;
    }

    public static Intent getTaobaoCommodityIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TAOBAO);
        if (null != intent) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(INTENT_COMMODITY_URI_TAOBAO));
            intent.setClassName(PACKAGE_NAME_TAOBAO, CLASS_NAME_COMMODITY_TAOBAO);
        }
        return intent;
    }

    public static Intent getTaobaoCommodityIntent(Context context, String commodityId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME_TAOBAO);
        if (null != intent) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(INTENT_COMMODITY_URI_TAOBAO_HEAD + commodityId));
            intent.setClassName(PACKAGE_NAME_TAOBAO, CLASS_NAME_COMMODITY_TAOBAO);
        }
        return intent;
    }

    /**
     * Scans every installed package for an exact name match and returns true on the first hit; a
     * package the PackageManager does not list counts as unavailable.
     */
    private static boolean isPkgAvailable(Context context, String pkg) {
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < pInfo.size(); i++) {
            if (pInfo.get(i).packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }
}
