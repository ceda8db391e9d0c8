/*
 * Checks a set of runtime permissions and, when some are missing, asks Android for just those. The
 * caller's callback waits in a map keyed by request code, and the answer is matched back by
 * removing that entry. When a refused permission will not be asked again, the request can be
 * passed on to the app settings page. That trip is held in a separate single slot and rechecked
 * when the activity result comes back. A rationale dialog can appear before the system prompt and
 * a settings offer after a refusal; neither can be dismissed without a button, so a button always
 * decides the outcome.
 */
package com.welnemex.sdk.core.control;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runtime permissions of the SDK flows and of the game. Each request keeps its callback under its
 * request code; the answer comes back through Core.onRequestPermissionsResult (and, after a trip
 * to the app settings, through Core.onActivityResult). Grant gives onSuccess, refusal onCancel,
 * a request that cannot be made onError.
 */
public class PermissionControl {
    private static final String TAG = "PermissionControl";
    /**
     * Request code of the trip to the app settings page. Its result is matched to the request that
     * opened the page.
     */
    public static final int REQUEST_CODE_SETTINGS = 7105;

    /**
     * Login keeps the guest id file and pay the order file in external storage.
     */
    public static final String[] PERM_SDK_LOGIN = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Pay asks for the same two storage permissions as login.
     */
    public static final String[] PERM_SDK_PAY = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERM_SDK_POST_NOTIFICATIONS = {"android.permission.POST_NOTIFICATIONS"};

    /**
     * Holds one pending request per request code; every access goes through a block synchronized
     * on the map itself.
     */
    private static final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<>();
    /**
     * The request whose settings trip is open; set when the user picks the settings button,
     * cleared on return or when the page cannot be opened.
     */
    private static PendingRequest settingsRequest;

    /**
     * Holds what finishing a request later needs: the full permission list, not only the denied
     * ones, for the recheck after settings; the rationale, reused as the settings message; and
     * whether settings may be offered.
     */
    private static class PendingRequest {
        final String[] permissions;
        final String rationale;
        final boolean isGoSettings;
        final ISDK.Callback<String> callback;

        PendingRequest(String[] permissions, String rationale, boolean isGoSettings, ISDK.Callback<String> callback) {
            this.permissions = permissions;
            this.rationale = rationale;
            this.isGoSettings = isGoSettings;
            this.callback = callback;
        }
    }

    /**
     * "To <action of stringResId>, ..." followed by the readable names of the permissions.
     */
    public static String compositionRationale(Activity act, int stringResId, String[] perms) {
        if (act == null) {
            return "";
        }
        // The rationale format string takes the action text of stringResId as its argument.
        StringBuilder builder = new StringBuilder(act.getString(R.string.vsdk_ctrl_permission_rationale,
                act.getString(stringResId)));
        if (perms != null) {
            PackageManager pm = act.getPackageManager();
            List<String> names = new ArrayList<>();
            for (String perm : perms) {
                String name;
                try {
                    // The label comes from the system's description of the permission; permissions
                    // sharing a label are listed once.
                    PermissionInfo info = pm.getPermissionInfo(perm, 0);
                    name = info.loadLabel(pm).toString();
                } catch (Exception e) {
                    // Without a description the part after the last dot is used, so
                    // android.permission.POST_NOTIFICATIONS shows as POST_NOTIFICATIONS; a name
                    // with no dot is kept whole.
                    name = perm.substring(perm.lastIndexOf('.') + 1);
                }
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
            // Each name goes on its own "- " line under the sentence.
            for (String name : names) {
                builder.append("\n- ").append(name);
            }
        }
        return builder.toString();
    }

    /**
     * @param isGoSettings  after a refusal that Android will not ask again, offer the app settings
     * @param showRationale explain the request (rationale) before Android asks, when Android says so
     */
    public static void requestPermissions(final Activity act, final int requestCode, String[] perms, final String rationale,
                                          boolean isGoSettings, ISDK.Callback<String> callback, boolean showRationale) {
        BlackLog.showLogD(TAG, "requestPermissions -> requestCode = " + requestCode);
        // A null activity or list cannot be requested and ends in onError with state -1; the
        // callback may be null throughout.
        if (act == null || perms == null) {
            if (callback != null) {
                callback.onError(new ErrorInfo(-1, "requestPermissions: activity or permissions is null"));
            }
            return;
        }
        final String[] denied = getDenied(act, perms);
        // If nothing is missing, including when getDenied skips every entry, the request succeeds
        // at once and nothing is registered.
        if (denied.length == 0) {
            if (callback != null) {
                callback.onSuccess("granted");
            }
            return;
        }
        PendingRequest replaced;
        synchronized (pendingRequests) {
            // The full list is stored, while only the denied subset goes to Android below.
            replaced = pendingRequests.put(requestCode, new PendingRequest(perms, rationale, isGoSettings, callback));
        }
        // A newer request on the same code takes its place: the older one ends as cancelled.
        if (replaced != null && replaced.callback != null) {
            replaced.callback.onCancel();
        }
        boolean needRationale = false;
        // The rationale is due when Android reports it for any one denied permission; the flag can
        // only turn true.
        for (String perm : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(act, perm)) {
                needRationale = true;
            }
        }
        // All four conditions must hold; otherwise Android is asked directly, and a null or empty
        // rationale never shows this dialog.
        if (showRationale && needRationale && rationale != null && rationale.length() > 0) {
            new AlertDialog.Builder(act)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(R.string.vsdk_ctrl_permission_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(act, denied, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.vsdk_ctrl_permission_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining removes the pending entry for this code, so a later result
                            // on it finds nothing.
                            PendingRequest request = take(requestCode);
                            if (request != null && request.callback != null) {
                                request.callback.onCancel();
                            }
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(act, denied, requestCode);
        }
    }

    public static void onRequestPermissionsResult(final Activity act, int requestCode, String[] permissions, int[] grantResults) {
        final PendingRequest request = take(requestCode);
        if (request == null) {
            return;
        }
        // A null or empty result array counts as not granted.
        boolean granted = grantResults != null && grantResults.length > 0;
        boolean askAgain = false;
        if (grantResults != null) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // askAgain turns true when some refused permission can still be explained,
                    // which means Android will prompt again. For example, if one of two
                    // permissions is granted and the other refused for good, granted is false and
                    // askAgain false, so the settings offer applies.
                    if (act != null && permissions != null && i < permissions.length
                            && ActivityCompat.shouldShowRequestPermissionRationale(act, permissions[i])) {
                        askAgain = true;
                    }
                }
            }
        }
        BlackLog.showLogD(TAG, "onRequestPermissionsResult -> requestCode = " + requestCode + " granted = " + granted);
        // Success needs every entry granted; a partial grant takes the refusal path.
        if (granted) {
            if (request.callback != null) {
                request.callback.onSuccess("granted");
            }
            return;
        }
        // Android will not ask again: only the settings page can grant it now.
        if (request.isGoSettings && !askAgain && act != null && !act.isFinishing()) {
            // The request's own rationale is reused as the message; the stock go-settings text is
            // used only when there is none.
            new AlertDialog.Builder(act)
                    .setMessage(request.rationale != null && request.rationale.length() > 0
                            ? request.rationale : act.getString(R.string.vsdk_ctrl_permission_go_settings))
                    .setCancelable(false)
                    .setPositiveButton(R.string.vsdk_ctrl_permission_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Recorded before the page opens so onActivityResult can find the
                            // request when the user returns.
                            settingsRequest = request;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", act.getPackageName(), null));
                            try {
                                act.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                            } catch (Exception e) {
                                // If no settings page can be started, the slot is cleared and the
                                // request ends in onError.
                                settingsRequest = null;
                                if (request.callback != null) {
                                    request.callback.onError(new ErrorInfo(-1, "settings page: " + e));
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.vsdk_ctrl_permission_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the settings offer ends the request as cancelled.
                            if (request.callback != null) {
                                request.callback.onCancel();
                            }
                        }
                    })
                    .show();
            return;
        }
        // The request ends as cancelled when Android may still prompt, when settings may not be
        // offered, or when the activity is gone or finishing.
        if (request.callback != null) {
            request.callback.onCancel();
        }
    }

    /**
     * Back from the settings page: the permissions are checked again.
     */
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // Any other activity result, or this code with no trip open, is ignored.
        if (requestCode != REQUEST_CODE_SETTINGS || settingsRequest == null) {
            return;
        }
        PendingRequest request = settingsRequest;
        // The slot is cleared before the callback runs, so a repeated result does nothing.
        settingsRequest = null;
        if (request.callback == null) {
            return;
        }
        // The full stored list is checked, so permissions granted earlier also pass; all must be
        // granted now for onSuccess, and a null activity counts as still denied.
        if (act != null && getDenied(act, request.permissions).length == 0) {
            request.callback.onSuccess("granted");
        } else {
            request.callback.onCancel();
        }
    }

    /**
     * Removes and returns the entry, so whichever path takes it first owns its callback.
     */
    private static PendingRequest take(int requestCode) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(requestCode);
        }
    }

    /**
     * The permissions still to be granted. Storage permissions grant nothing under scoped storage
     * (Android 11 and later) and the notification permission exists only from Android 13, so those
     * count as granted there.
     */
    private static String[] getDenied(Activity act, String[] perms) {
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            // Null entries are skipped rather than counted as denied.
            if (perm == null) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= 30 && (Manifest.permission.READ_EXTERNAL_STORAGE.equals(perm)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm))) {
                continue;
            }
            if (Build.VERSION.SDK_INT < 33 && "android.permission.POST_NOTIFICATIONS".equals(perm)) {
                continue;
            }
            // Below API 30 a list of both storage permissions plus the notification permission
            // checks only the two storage ones; from API 33 only the notification one is checked.
            if (ContextCompat.checkSelfPermission(act, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied.toArray(new String[0]);
    }
}
