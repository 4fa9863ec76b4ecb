/*
 * Serves as a base activity that applies the saved night-mode choice when created and gates work
 * behind the storage write permission. A caller passes a callback to requestStoragePermission,
 * which stores it and either runs it at once or asks the system. onRequestPermissionsResult then
 * runs it on a grant, or shows a dialog that asks again or opens the app's settings page, and
 * onActivityResult checks again on return from settings. The stored callback is the state these
 * three methods share.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obrilia.videodownloaderforfacebook.R;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    /**
     * Runs once the write permission is held, or straight away below API 23.
     */
    public interface PermissionGrantedCallback {
        void onPermissionGranted();
    }

    /**
     * Request codes that tell the permission reply apart from the return from the settings screen;
     * a subclass using 101 or 102 for its own requests would trigger these handlers.
     */
    private int storagePermissionRequest = 101;
    private int settingsRequestCode = 102;
    /**
     * Only one callback is kept, so a second request made before the first resolves replaces it
     * and the first is never run.
     */
    private PermissionGrantedCallback permissionCallback;

    
    public void requestStoragePermission(PermissionGrantedCallback callback) {
        this.permissionCallback = callback;
        int permissionStorage = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        ArrayList<String> permissionsNeeded = new ArrayList<>();
        if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // Below API 23 permissions are granted at install, so the callback runs synchronously even
        // if the check above failed; from API 23 a missing permission is requested and the
        // callback waits for the reply.
        if (permissionsNeeded.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionGranted();
        } else {
            requestPermissions(permissionsNeeded.toArray(new String[0]), this.storagePermissionRequest);
        }
    }

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the app settings screen: check the permission again
        if (requestCode == this.settingsRequestCode) {
            requestStoragePermission(this.permissionCallback);
        }
    }

    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String darkMode = getString(R.string.dark_mode);
        String[] darkModeValues = getResources().getStringArray(R.array.dark_mode_values);
        String value = getSharedPreferences("Theme", MODE_PRIVATE).getString(darkMode, getString(R.string.dark_mode_def_value));
        if (value == null) {
            return;
        }
        // The array's first four entries map in order to follow-system, light, dark and
        // battery-saver modes; for example a stored value matching entry 2 in any letter case
        // selects dark mode, and a value matching none leaves the current mode unchanged.
        if (value.equalsIgnoreCase(darkModeValues[0])) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (value.equalsIgnoreCase(darkModeValues[1])) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (value.equalsIgnoreCase(darkModeValues[2])) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (value.equalsIgnoreCase(darkModeValues[3])) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
        }
    }

    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.storagePermissionRequest) {
            // Only one permission is ever requested, so index 0 is that one; an interrupted request
            // delivers empty arrays, and is a denial of that same permission.
            String perm = permissions.length > 0 ? permissions[0] : "android.permission.WRITE_EXTERNAL_STORAGE";
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder;
                // A true rationale means the user denied but can still be asked, so the dialog's
                // OK button simply requests again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.storageheader));
                    builder.setMessage(getResources().getString(R.string.storagedescription));
                    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseActivity.this.requestStoragePermission(BaseActivity.this.permissionCallback);
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancelpermission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves the callback unrun, so the guarded work does not
                            // happen.
                            dialog.cancel();
                        }
                    });
                    builder.show();
                    return;
                }
                // No rationale after a denial usually means the system will not prompt again, so
                // OK opens this app's details page under settingsRequestCode, and onActivityResult
                // checks again when the user comes back.
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.storageheader));
                builder.setMessage(getResources().getString(R.string.storagedescription));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", BaseActivity.this.getPackageName(), null));
                        BaseActivity.this.startActivityForResult(intent, BaseActivity.this.settingsRequestCode);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancelpermission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.permissionCallback.onPermissionGranted();
            }
        }
    }
}
