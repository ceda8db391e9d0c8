/*
 * Drives screen recording in a bound service through static calls that share one set of static
 * fields. init stores the application context and listener and binds the service. doStartRecord
 * asks for the microphone and then opens the capture consent screen. onActivityResult keeps the
 * consent and starts the service in the foreground, or first waits for the binding; the service
 * then calls onServiceForeground, which turns the consent into a MediaProjection and starts
 * writing an mp4. Whether stopped by doStopRecord or by the service itself, the path is reported,
 * the service is unbound and stopped, and a new one is bound for the next run.
 */
package com.welnemex.sdk.core.control;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.component.service.RecordScreenPluginService;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

/**
 * Screen recording through RecordScreenPluginService. Each recording asks for the microphone
 * permission and then for screen capture consent; the answer arrives through
 * Core.onActivityResult. A fresh service is bound after each recording.
 */
public class RecordScreenControl {
    private static final String TAG = "RecordScreenControl";
    /**
     * Used both as the permission request code and as the startActivityForResult code;
     * onActivityResult ignores every other code.
     */
    public static final int REQUEST_CODE_CAPTURE = 7104;

    /**
     * Set only by init; while it is null, most methods return at once.
     */
    private static Context appContext;
    private static ISDK.RecordListener recordListener;
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind, so it can be null right after
     * a rebind.
     */
    private static RecordScreenPluginService service;
    /**
     * Non-null while a binding is active or still connecting; bindService uses it to avoid binding
     * twice.
     */
    private static ServiceConnection connection;
    /**
     * Path of the current or last file, handed to the listener on stop.
     */
    private static String recordPath = "";
    /**
     * True only after the service's startRecord returned true; cleared by a stop, by the service's
     * own stop and by a disconnect.
     */
    private static boolean recording;
    /**
     * Set when consent arrives before the service is connected; onServiceConnected consumes it.
     */
    private static boolean startPending;
    /**
     * Held from onActivityResult until onServiceForeground; pendingData is nulled there, so one
     * consent yields at most one projection.
     */
    private static int pendingResultCode;
    private static Intent pendingData;

    /**
     * @return false when recording is not available (no activity, Android before 7.0 which cannot
     * pause, or the service cannot be bound)
     */
    public static boolean init(Activity act, ISDK.RecordListener listener) {
        // Returns before storing anything, so later calls see a null context and do nothing.
        if (act == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        appContext = act.getApplicationContext();
        recordListener = listener;
        // Binding is asynchronous: true here only means the bind was accepted, and service stays
        // null until onServiceConnected.
        return bindService();
    }

    public static void doStartRecord(final Activity act) {
        if (act == null || appContext == null) {
            BlackLog.showLogE(TAG, "doStartRecord -> init first");
            return;
        }
        // A second start during a recording is ignored.
        if (recording) {
            return;
        }
        // The recording takes the sound too, so the microphone permission comes first.
        PermissionControl.requestPermissions(act, REQUEST_CODE_CAPTURE, new String[]{Manifest.permission.RECORD_AUDIO},
                "", false, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // If the system returns no projection manager, the flow stops here
                        // silently.
                        MediaProjectionManager manager = (MediaProjectionManager) act.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        if (manager != null) {
                            // The answer comes back through onActivityResult under the same
                            // request code.
                            act.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_CAPTURE);
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        BlackLog.showLogE(TAG, "doStartRecord -> " + errorInfo);
                    }

                    @Override
                    public void onCancel() {
                        BlackLog.showLogW(TAG, "doStartRecord -> microphone refused");
                    }
                }, false);
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        // A refused consent ends the flow; recordListener hears nothing.
        if (resultCode != Activity.RESULT_OK || data == null || act == null) {
            BlackLog.showLogW(TAG, "onActivityResult -> screen capture refused");
            return;
        }
        pendingResultCode = resultCode;
        pendingData = data;
        // The service is null, for example, when the rebind after a stop has not connected yet.
        if (service == null) {
            // The consent waits for the service connection.
            startPending = true;
            // If a binding is already connecting, bindService returns at once and startPending
            // waits for that binding.
            bindService();
            return;
        }
        startWithConsent();
    }

    public static void doStopRecord() {
        if (service == null || !recording) {
            return;
        }
        // The listener is only told of the stop when the service reports that stopRecord
        // succeeded.
        recording = false;
        if (service.stopRecord() && recordListener != null) {
            recordListener.onRecordStop(recordPath);
        }
        // A fresh service is bound for the next recording.
        unbindService();
        bindService();
    }

    public static void doPauseRecord() {
        // Pause and resume only reach the service during a recording.
        if (service != null && recording && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.pauseRecord();
        }
    }

    public static void doResumeRecord() {
        if (service != null && recording && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.resumeRecord();
        }
    }

    /**
     * onResume and onPause only log; the recording runs on across activity pauses.
     */
    public static void onResume() {
        BlackLog.showLogD(TAG, "onResume -> recording = " + recording);
    }

    public static void onPause() {
        BlackLog.showLogD(TAG, "onPause -> recording = " + recording);
    }

    public static void onDestroy() {
        // Stopping first lets the listener get the path; doStopRecord binds a new service, which
        // the unbind below then releases.
        if (recording) {
            doStopRecord();
        }
        unbindService();
    }

    private static void startWithConsent() {
        // Returns if the consent was already used.
        if (appContext == null || pendingData == null) {
            return;
        }
        Intent intent = new Intent(appContext, RecordScreenPluginService.class);
        try {
            // The service goes foreground itself, as a capture requires, and then calls onServiceForeground.
            ContextCompat.startForegroundService(appContext, intent);
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "startForegroundService -> " + e);
        }
    }

    /**
     * Called by the service at the end of onStartCommand: the projection may only be taken once
     * the service is in the foreground.
     */
    public static void onServiceForeground() {
        // Also guards against a second call for a consent that has already been used.
        if (appContext == null || pendingData == null) {
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection projection = manager != null ? manager.getMediaProjection(pendingResultCode, pendingData) : null;
        pendingData = null;
        if (projection == null) {
            return;
        }
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // The projection and size are given before startRecord, which needs them.
        service.setMediaProject(projection);
        // The longer side is passed first: a 1080x2400 portrait screen gives 2400, 1080, so the
        // size does not depend on orientation.
        service.setConfig(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels), metrics.densityDpi);
        // The app's own Movies folder, or internal storage when no external files dir is
        // available.
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = appContext.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current time in ms in the name gives each recording its own file.
        recordPath = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // If startRecord returns false, recording stays false and no stop will be reported.
        recording = service.startRecord(recordPath, new ISDK.RecordListener() {
            @Override
            public void onRecordStop(final String path) {
                // The service stopped itself at its size or time limit.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        recording = false;
                        if (recordListener != null) {
                            recordListener.onRecordStop(path);
                        }
                        // The same teardown and rebind as doStopRecord.
                        unbindService();
                        bindService();
                    }
                });
            }
        });
        BlackLog.showLogD(TAG, "startRecord -> " + recording + " path = " + recordPath);
    }

    private static boolean bindService() {
        if (appContext == null) {
            return false;
        }
        // A binding is active or connecting; its callback will deliver the service.
        if (connection != null) {
            return true;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The service is only taken when the binder is the service's own ServiceBinder.
                if (binder instanceof RecordScreenPluginService.ServiceBinder) {
                    service = ((RecordScreenPluginService.ServiceBinder) binder).getServiceObject();
                }
                // A consent that arrived while unbound is used now.
                if (startPending && service != null) {
                    startPending = false;
                    startWithConsent();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                recording = false;
            }
        };
        boolean bound = appContext.bindService(new Intent(appContext, RecordScreenPluginService.class),
                connection, Context.BIND_AUTO_CREATE);
        // A failed bind clears the connection, so the next call tries again.
        if (!bound) {
            connection = null;
        }
        return bound;
    }

    private static void unbindService() {
        if (appContext == null || connection == null) {
            return;
        }
        try {
            // The service may have been started as well as bound, so it is both unbound and
            // stopped.
            appContext.unbindService(connection);
            appContext.stopService(new Intent(appContext, RecordScreenPluginService.class));
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "unbindService -> " + e);
        }
        // Cleared even if unbinding threw, so the next bindService makes a new connection.
        connection = null;
        service = null;
    }
}
