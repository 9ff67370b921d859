/*
 * Static helpers for Bluetooth printing: they pick the runtime permissions a Bluetooth scan needs
 * on the running Android version, check those permissions, the location service and the adapter,
 * and ask the user to turn Bluetooth on. No state is kept between calls; each check reads the
 * system at the moment it is called.
 */
package com.landarix.print.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

public class BluetoothUtil {

    /**
     * API 28 and lower needs only coarse location, API 29 and 30 only fine location, and API 31
     * and above needs both scan and connect. For example, API 30 takes the middle branch and
     * yields only fine location.
     */
    public static String[] getPermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT <= 28) { // Android 9
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        } else if (Build.VERSION.SDK_INT < 31) { // Android 12
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        }
        return permissions;
    }

    /**
     * Returns true only when every permission from getPermissions is granted; the loop stops at
     * the first denied one and returns false. Each branch of getPermissions yields at least one
     * entry, so the initial false is never returned for an empty array.
     */
    public static boolean isPermissionGranted(Context context) {
        boolean result = false;
        for (String permission : BluetoothUtil.getPermissions()) {
            if ((ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)) {
                result = false;
                break;
            }
            result = true;
        }
        return result;
    }

    /**
     * True for API 28 through 30 inclusive; from API 31 the scan and connect permissions are used
     * instead and this returns false.
     */
    public static boolean isNeedLocationService() {
        return 28 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 31;
    }

    @SuppressWarnings("all")
    public static boolean isLocationEnabled(Context context) {
        // Location counts as on when either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void startLocationSettingActivity(Context context) {
        // Opens the system location source settings screen; nothing is returned to the caller.
        context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @SuppressWarnings("all")
    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is reported
        // as false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The launcher's input is the callback itself: createIntent stores it, and parseResult calls
     * it with true only for RESULT_OK. The value passed to the registered lambda is always null
     * and is ignored. Under the Activity Result API, registration must happen before the activity
     * is started.
     */
    public static ActivityResultLauncher<Consumer<Boolean>> registerTurnOnActivityResult(ComponentActivity componentActivity) {
        return componentActivity.registerForActivityResult(new ActivityResultContract<Consumer<Boolean>, Void>() {
            private Consumer<Boolean> callback;

            @NonNull
            @Override
            public Intent createIntent(@NonNull Context context, Consumer<Boolean> booleanConsumer) {
                // Only one callback is held per launcher, so a second launch before the first
                // result replaces it and only the latest callback is notified.
                callback = booleanConsumer;
                return new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            }

            @Override
            public Void parseResult(int resultCode, @Nullable Intent intent) {
                if (callback != null) {
                    callback.accept(resultCode == Activity.RESULT_OK);
                }
                return null;
            }
        }, result -> {
        });
    }

}
