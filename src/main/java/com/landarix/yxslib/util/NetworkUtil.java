/*
 * Checks connectivity now, and runs a callback once when a network becomes available, tied to an
 * activity or fragment lifecycle. From Android N it registers a default-network callback and waits
 * for a validated network. Below N it listens for the connectivity broadcast and waits for a
 * connected network. Each registration unregisters itself after posting the callback to the UI
 * thread. A lifecycle observer also unregisters on ON_DESTROY and swallows the error raised when
 * that was already done.
 */
package com.landarix.yxslib.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.landarix.yxslib.AppContext;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        Context context = AppContext.get();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // From N the network must be validated, meaning the system confirmed it can actually
            // reach the internet. Below N, being connected is enough. A null capability set falls
            // through to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                if (capabilities != null) {
                    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            } else {
                NetworkInfo info = manager.getActiveNetworkInfo();
                return info != null && info.isConnected();
            }
        }
        return false;
    }

    public static void onNetworkAvailable(final AppCompatActivity activity, Runnable callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The activity serves both as the Context for registration and as the lifecycle that
            // ends the wait.
            onNetworkAvailableN(activity, activity, callback);
        } else {
            onNetworkAvailable(activity, activity, callback);
        }
    }

    public static void onNetworkAvailable(final Fragment fragment, Runnable callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Uses the fragment's view lifecycle, so the wait ends when the view is destroyed.
            // requireActivity and getViewLifecycleOwner throw unless the fragment is attached and
            // has a view, so call this only between view creation and view destruction.
            onNetworkAvailableN(fragment.requireActivity(), fragment.getViewLifecycleOwner(), callback);
        } else {
            onNetworkAvailable(fragment.requireActivity(), fragment.getViewLifecycleOwner(), callback);
        }
    }

    private static void onNetworkAvailable(final Activity activity, final LifecycleOwner lifecycleOwner, final Runnable callback) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && info != null && info.isConnected()) {
                    // Runs the callback on the UI thread, then unregisters so it fires only once.
                    activity.runOnUiThread(callback);
                    activity.unregisterReceiver(this);
                }
            }
        };
        activity.registerReceiver(receiver, filter);
        // Unregisters on ON_DESTROY so the receiver does not outlive the lifecycle when no network
        // ever arrived.
        lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
            @SuppressWarnings("unused")
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private void onDestroy() {
                // the receiver may already have unregistered itself
                try {
                    activity.unregisterReceiver(receiver);
                } catch (Exception ignored) {
                }
            }
        });
    }

    private static void onNetworkAvailableN(final Activity activity, final LifecycleOwner lifecycleOwner, final Runnable callback) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callbackN = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                // onCapabilitiesChanged can be delivered many times, so the callback fires only on
                // the first report of a validated network and then unregisters.
                boolean hasNetwork = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                if (hasNetwork) {
                    activity.runOnUiThread(callback);
                    cm.unregisterNetworkCallback(this);
                }
            }
        };
        cm.registerDefaultNetworkCallback(callbackN);
        // Ends the wait on ON_DESTROY. The exception thrown when the callback has already
        // unregistered itself is ignored.
        lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
            @SuppressWarnings("unused")
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private void onDestroy() {
                try {
                    cm.unregisterNetworkCallback(callbackN);
                } catch (Exception ignored) {
                }
            }
        });
    }
}
