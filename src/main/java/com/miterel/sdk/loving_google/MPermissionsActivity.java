/*
 * Base for screens that need runtime permissions. requestPermission filters out what is already
 * granted and asks the system only for the rest. The outcome for a request code arrives through
 * one of the two abstract callbacks: at once, if nothing was missing, or later through
 * onRequestPermissionsResult.
 */
package com.miterel.sdk.loving_google;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not yet granted and reports the outcome per request code.
 */
public abstract class MPermissionsActivity extends Activity {

    public void requestPermission(String[] permissions, int requestCode) {
        List<String> needed = new ArrayList<String>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When every permission is already granted, no dialog is shown and success is reported
        // synchronously, inside this call.
        if (needed.isEmpty()) {
            permissionSuccess(requestCode);
        } else {
            // Only the missing permissions are requested; the same request code comes back in
            // onRequestPermissionsResult.
            requestPermissions(needed.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request answers with no results, which counts as refused.
        boolean granted = grantResults.length > 0;
        // One refusal fails the whole request. For example, results {GRANTED, DENIED} leave
        // granted false, so permissionFail runs.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionSuccess(requestCode);
        } else {
            permissionFail(requestCode);
        }
    }

    public abstract void permissionSuccess(int requestCode);

    public abstract void permissionFail(int requestCode);
}
