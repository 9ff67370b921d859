package com.landarix.quickstencil;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.landarix.basiclib.Constant;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.basiclib.lru.ImageCache;
import com.landarix.basiclib.manager.FileManager;
import com.landarix.basicres.BaseApplication;
import com.landarix.basicres.LibraryKit;
import com.landarix.print.PrinterController;
import com.landarix.printkit.QuinApi;
import com.landarix.umeng.Umeng;
import com.landarix.yxslib.AppContext;
import com.landarix.yxslib.statepage.StatePager;
import com.landarix.yxslib.typeface.TypefaceLoader;
import com.liulishuo.okdownload.OkDownloadProvider;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The app's Application: starts the libraries the modules share, in the order they depend on.
 */
public class QSApplication extends BaseApplication {

    /**
     * ARouter's route tables in this build. On a device ARouter finds them by scanning the dex
     * (or through its register plugin); the list is handed to it as the cache it reads instead.
     */
    static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$printer",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$picture",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$login",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Libraries that their own providers start on a device; under a host that installs no
        // providers they would be used unstarted.
        Utils.init(this);
        OkDownloadProvider.context = this;
        AppContext.init(this);
        LibraryKit.init(this);
        ServerRepository.init(this);
        ImageCache.getInstance().init(this, FileManager.getLurCachePath());
        TypefaceLoader.init(this, Constant.PRINT_TYPEFACE, FileManager.getTypefaceFile(0).getParent());
        StatePager.initDefault();
        QuinApi.init(this);
        PrinterController.init();
        Bundle meta = metaData();
        Umeng.preInit(this, meta.getString("UMENG_APPKEY"), meta.getString("UMENG_CHANNEL"));
        Umeng.init(this, meta.getString("UMENG_APPKEY"), meta.getString("UMENG_CHANNEL"), false);
        initRouter();
    }

    private Bundle metaData() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            SharedPreferences.Editor cache = getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit();
            cache.putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(ROUTE_TABLES)))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }
}
