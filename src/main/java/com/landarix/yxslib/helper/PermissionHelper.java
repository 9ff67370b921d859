/*
 * Wraps the multiple-permission Activity Result contract for one fixed set of permissions. The
 * launcher is registered in the constructor, so the helper must be created before its activity or
 * fragment is started. request reports at once when everything is granted; otherwise it launches
 * the system dialog. onActivityResult then folds the per-permission answers into one
 * allowed/forbid pair for the stored callback. Forbid marks a denial where the system no longer
 * offers a rationale; startAppSettingActivity opens the app's details settings page for that case.
 */
package com.landarix.yxslib.helper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.Set;

public class PermissionHelper implements ActivityResultCallback<Map<String, Boolean>> {

    public interface ResultCallback {
        void onResult(boolean isAllowed, boolean isForbid);
    }

    private ResultCallback mCallback;
    private final ActivityResultLauncher<String[]> mLauncher;
    private final String[] mPermissions;
    private ComponentActivity mActivity;
    private Fragment mFragment;

    public PermissionHelper(ComponentActivity activity, String... permissions) {
        mActivity = activity;
        mPermissions = permissions;
        mLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this);
    }

    public PermissionHelper(Fragment fragment, String... permissions) {
        // getActivity() is null until the fragment is attached, and mActivity is later used for
        // permission, rationale and settings calls.
        mActivity = fragment.getActivity();
        mPermissions = permissions;
        mLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this);
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        // With no stored callback, for example after request found everything already granted, the
        // result is ignored.
        if (mCallback == null) return;
        boolean allowed = true;
        boolean forbid = false;
        Set<String> keys = result.keySet();
        // Example: {CAMERA: true, RECORD_AUDIO: false} gives (false, false) while a rationale may
        // still be shown, or (false, true) and an early stop if not. An empty map gives (true,
        // false).
        for (String permission : keys) {
            Boolean res = result.get(permission);
            if (res != null && res) continue;
            allowed = false;
            boolean isForbid = !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            if (isForbid) {
                forbid = true;
                break;
            }
        }
        mCallback.onResult(allowed, forbid);
    }

    public boolean isGranted() {
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any one permission is in the state where the system suggests explaining it before
     * asking again.
     */
    public boolean isShouldShowRationale() {
        for (String permission : mPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                return true;
            }
        }
        return false;
    }

    public void request(ResultCallback callback) {
        if (isGranted()) {
            callback.onResult(true, false);
            // Clearing the callback means any later launcher result is ignored rather than
            // delivered to an old callback.
            mCallback = null;
        } else {
            mCallback = callback;
            mLauncher.launch(mPermissions);
        }
    }

    public void startAppSettingActivity() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(localIntent);
    }

}
