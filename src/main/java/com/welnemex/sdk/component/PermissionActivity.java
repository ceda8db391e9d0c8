/*
 * Asks the user for runtime permissions on behalf of a caller. initPermission stores the callback
 * in a static field and builds the intent. onCreate requests only the permissions not yet held.
 * finishWith then checks every requested permission again, reports the result once and finishes
 * the activity. The static slot holds one request at a time, so a second initPermission before the
 * first finishes replaces the first callback.
 */
package com.welnemex.sdk.component;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A window-less activity that asks for the given permissions and reports the answer to the
 * callback, then finishes. onSuccess gets the granted permissions joined by ','; onError lists the
 * refused ones.
 */
public class PermissionActivity extends Activity {

    /**
     * Error state sent in the ErrorInfo when at least one requested permission is still refused.
     */
    public static final int STATE_PERMISSION_DENIED = -1003;
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Answers carrying any other request code are ignored in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 7301;

    /**
     * A callback cannot travel in an Intent, so the one pending request keeps it here.
     */
    private static ISDK.Callback<String> sCallback;

    public static Intent initPermission(Activity act, String[] permissions, ISDK.Callback<String> callback) {
        // The caller must start the returned intent; the callback only waits in the static field
        // until then.
        sCallback = callback;
        Intent intent = new Intent(act, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The request is already on screen (recreated activity); its answer comes to onRequestPermissionsResult.
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null) {
            // A missing extra counts as an empty request, which succeeds at once with an empty
            // string.
            permissions = new String[0];
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Granted at install time.
            finishWith(permissions);
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet held are collected, so the system dialog never asks again
            // for ones already granted.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            finishWith(permissions);
            return;
        }
        // Finishing waits for onRequestPermissionsResult.
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // grantResults is not read. finishWith checks each originally requested permission
            // again, so ones held before the dialog count as granted. Example: CAMERA is already
            // held and RECORD_AUDIO is refused, so onError gets -1003 with "Permission denied:
            // android.permission.RECORD_AUDIO".
            finishWith(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
        }
    }

    private void finishWith(String[] permissions) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        ISDK.Callback<String> callback = sCallback;
        // The slot is cleared before the callback runs. The callback therefore fires only once,
        // and a new request started from inside it keeps its own callback.
        sCallback = null;
        if (callback != null) {
            if (denied.isEmpty()) {
                callback.onSuccess(TextUtils.join(",", granted));
            } else {
                callback.onError(new ErrorInfo(STATE_PERMISSION_DENIED, "Permission denied: " + TextUtils.join(",", denied)));
            }
        }
        // The activity finishes even when no callback was waiting.
        finish();
    }
}
