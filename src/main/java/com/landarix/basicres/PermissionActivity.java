package com.landarix.basicres;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity that asks for runtime permissions through EasyPermissions. Subclasses give the
 * rationale text, the text shown when a permission was permanently denied, and what to do once
 * every requested permission is held.
 */
public abstract class PermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * String shown, with a link to the app settings, when a permission of this request was denied
     * for good. 0 shows no text.
     */
    protected abstract @StringRes int permitPermanentDeny(int requestCode);

    /**
     * String explaining why the permissions are needed. 0 shows no text.
     */
    protected abstract @StringRes int rationale();

    /**
     * Every permission of the request is held, either already or just granted.
     */
    protected abstract void onPermissionsGrantedAll(int requestCode);

    /**
     * Calls onPermissionsGrantedAll at once when all perms are already held; otherwise asks for
     * them.
     */
    protected void requestPermissions(int requestCode, String... perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGrantedAll(requestCode);
        } else {
            EasyPermissions.requestPermissions(this, text(rationale()), requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermissionsGrantedAll(requestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * A permanent denial opens the dialog leading to the app settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.Key_PermissionRequest))
                    .setRationale(text(permitPermanentDeny(requestCode)))
                    .build()
                    .show();
        }
    }

    private String text(@StringRes int resId) {
        return resId == 0 ? "" : getString(resId);
    }
}
