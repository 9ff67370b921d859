/*
 * Reports to a NetWorkStateCallBack when a connected network becomes available.
 * registerNetworkCallback uses registerDefaultNetworkCallback from Android N onward and a
 * CONNECTIVITY_ACTION broadcast receiver before that. Both paths call onAvailable only when the
 * active network is connected and setCallBackEnable(true) has been called, since mCallBackEnable
 * starts false. unregisterNetworkCallback takes the same version branch, so it must follow a
 * register on the same instance. isNetworkAvailable is a static check through AppContext that
 * needs no instance.
 */
package com.landarix.basiclib.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.landarix.yxslib.AppContext;

public class NetworkManager
{
    private Context mContext;
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private NetWorkStateCallBack mNetWorkStateCallBack;
    /**
     * Delivery gate; registering does not set it, so events are dropped until
     * setCallBackEnable(true).
     */
    private boolean mCallBackEnable = false;
     private BroadcastReceiver mNetBroadcastReceiver;


    public NetworkManager(Context context)
    {
        this.mContext = context;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    public static boolean isNetworkAvailable()
    {
        ConnectivityManager connManager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null)
        {
            return false;
        }
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both give false.
        return networkInfo != null && networkInfo.isConnected();
    }


    public boolean isConnectedNetwork()
    {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void registerNetworkCallback(NetWorkStateCallBack callBack)
    {
        mNetWorkStateCallBack = callBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network)
                {
                    // The default-network event is rechecked against getActiveNetworkInfo before
                    // the callback runs.
                    if (isConnectedNetwork()) {
                        if (mCallBackEnable)
                            mNetWorkStateCallBack.onAvailable();
                    }
                }
            };
            mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mNetBroadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {

                    // The action is checked again because onReceive is shared by every broadcast
                    // this receiver gets.
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
                    {
                        if (isConnectedNetwork())
                        {
                            if (mCallBackEnable)
                                mNetWorkStateCallBack.onAvailable();
                        }
                    }
                }
            };
            mContext.registerReceiver(mNetBroadcastReceiver, intentFilter);
        }
    }

    public void unregisterNetworkCallback()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        } else {
            mContext.unregisterReceiver(mNetBroadcastReceiver);
        }
    }

    public void setCallBackEnable(boolean bCallBackEnable)
    {
        mCallBackEnable = bCallBackEnable;
    }

    public static abstract class NetWorkStateCallBack
    {
        /**
         * The default does nothing, so a subclass overrides only what it needs.
         */
        protected void onAvailable() {};
    }
}
