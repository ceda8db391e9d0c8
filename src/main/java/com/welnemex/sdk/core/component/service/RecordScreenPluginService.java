/*
 * Runs a foreground Android service that records the screen into a file through a MediaProjection,
 * a VirtualDisplay and a MediaRecorder. A client binds to get the instance. It hands over a
 * projection with setMediaProject and a size with setConfig, then calls startRecord, optionally
 * pauseRecord and resumeRecord, and finally stopRecord. startRecord configures and prepares the
 * recorder, mirrors the screen onto the recorder's surface and starts it. stopRecord runs when
 * called directly or when a size or time limit is hit; it tears the recorder down, replaces it,
 * releases the display and registers the file with MediaStore. The runStatus field gates every
 * transition, and each start and stop attempt is reported through LogReportControl.
 */
package com.welnemex.sdk.core.component.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.black.tools.io.FileIOUtils;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.RecordScreenControl;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.proxy.BasePluginService;

import java.io.File;
import java.io.IOException;

public class RecordScreenPluginService extends BasePluginService {

    private final String TAG = "RecordScreenPluginService";

    private final int CHANNELID = 30001;
    // -1 = stopped, 1 = recording, 2 = paused
    private int runStatus;
    /**
     * Supplied from outside by setMediaProject; startRecord refuses to run while it is still null.
     */
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Created in onCreate and again after every successful stopRecord, so this field always holds
     * a recorder that can be configured; onDestroy releases whichever one is held at that moment.
     */
    private MediaRecorder mediaRecorder;
    private HandlerThread handlerThread;
    private ISDK.RecordListener recordListener = null;
    /**
     * Set to this in onCreate and handed out by ServiceBinder.getServiceObject, so every bound
     * client calls methods on the same instance.
     */
    private RecordScreenPluginService mService = null;

    private String recordFilePath = "";
    /**
     * Defaults until setConfig runs; width and height feed the recorder's video size, the virtual
     * display size and the MediaStore WIDTH and HEIGHT columns.
     */
    private int width = 720;
    private int height = 1080;
    private int dpi = 360;
    /**
     * Holds the wall-clock start time in milliseconds once a recording starts, and 0 before any
     * start and after each stop; buildVideoValues subtracts it from the current time.
     */
    private long duration = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new ServiceBinder object, but every one of them returns the same
        // service instance.
        return new ServiceBinder();
    }

    /**
     * This must run after prepareRecorder, because a SURFACE video source only has a surface once
     * prepare() has succeeded. Returns false when the display cannot be made, e.g. once the
     * projection has stopped.
     */
    private boolean bindVirtualDisplay() {
        try {
            // The display mirrors the default screen at the configured width, height and dpi into
            // the recorder's input surface, so the screen content is what gets encoded; no
            // callback or handler is passed.
            virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen",
                    width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder.getSurface(), null, null);
            return virtualDisplay != null;
        } catch (IllegalStateException e) {
            BlackLog.showLogE(TAG, "bindVirtualDisplay -> " + e);
            return false;
        }
    }

    /**
     * MediaRecorder setters have to come in this order: sources, then output format, then file,
     * size and encoders, and prepare() last. Returns false when prepare() fails.
     */
    private boolean prepareRecorder() {
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(recordFilePath);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // Worked numbers: the bit rate is 3 * 1024 * 1024 = 3,145,728 bits per second, the size
        // limit is 150 * 1024 * 1024 = 157,286,400 bytes, and the duration limit is 1000 * 100 =
        // 100,000 ms, which is 100 seconds.
        mediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setMaxFileSize(1024 * 1024 * 150L);
        mediaRecorder.setMaxDuration(1000 * 100);
        // Reaching either limit makes the recorder post an info event that arrives here; other
        // info codes are ignored.
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            // Either limit ends the recording, and the listener, if any, is told only if
            // stopRecord actually moved the state back to -1.
            private void notifyRecordLimit() {
                if (stopRecord() && recordListener != null) {
                    recordListener.onRecordStop(recordFilePath);
                }
            }

            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    BlackLog.showLogE(TAG, "Maximum Duration Reached");
                    notifyRecordLimit();
                } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    BlackLog.showLogE(TAG, "Maximum Filesize Reached");
                    notifyRecordLimit();
                }
            }
        });
        try {
            // If prepare throws, the recorder stays configured but unprepared, and startRecord
            // resets it before reporting the failure.
            mediaRecorder.prepare();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate() {
        // A background-priority thread is started here and quit in onDestroy.
        handlerThread = new HandlerThread("RecordScreenPluginService_Thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // The service starts in the stopped state so the first startRecord is accepted.
        runStatus = -1;
        mService = this;
        mediaRecorder = new MediaRecorder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a stopRecord the recorder released here is the fresh one created there, which was
        // never prepared.
        mediaRecorder.release();
        handlerThread.quit();
    }

    /**
     * From Android O a started service must go foreground with a notification on a channel.
     * CHANNELID serves as both the channel id string and the notification id. Then the control's
     * pending recording starts, as its projection needs this foreground service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(String.valueOf(CHANNELID), "Recording", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(mService, String.valueOf(CHANNELID))
                    .setContentTitle("Recording")
                    .setContentText("\nRecording screen content...")
                    .build();
            startForeground(CHANNELID, notification);
        }
        RecordScreenControl.onServiceForeground();
        // START_STICKY asks the system to recreate the service if it is killed, possibly with a
        // null intent; this method never reads the intent.
        return Service.START_STICKY;
    }

    /**
     * Only a recording in progress (state 1) can pause; any other state returns false and leaves
     * the recorder untouched. MediaRecorder.pause needs API level 24 or later.
     */
    public boolean pauseRecord() {
        if (runStatus == 1) {
            mediaRecorder.pause();
            runStatus = 2;
            return true;
        }
        return false;
    }

    /**
     * Mirrors pauseRecord: only state 2 resumes, moving the state back to 1.
     */
    public boolean resumeRecord() {
        if (runStatus == 2) {
            mediaRecorder.resume();
            runStatus = 1;
            return true;
        }
        return false;
    }

    /**
     * Only rawHeight chooses the output size. A height of 720 gives 1280 x 720, 1080 gives 1920 x
     * 1080, and any other height, e.g. 800, falls back to 1280 x 720. rawWidth is only logged, and
     * dpi is kept as given. The values take effect at the next startRecord.
     */
    public void setConfig(int rawWidth, int rawHeight, int dpi) {
        if (rawHeight == 720) {
            this.width = 1280;
            this.height = rawHeight;
        } else if (rawHeight == 1080) {
            this.width = 1920;
            this.height = rawHeight;
        } else {
            this.width = 1280;
            this.height = 720;
        }
        this.dpi = dpi;
        BlackLog.showLogI(TAG, "原始 -> width = " + rawWidth + " height = " + rawHeight + " dpi = " + dpi);
        BlackLog.showLogI(TAG, "转化 -> width = " + this.width + " height = " + this.height + " dpi = " + this.dpi);
    }

    public void setMediaProject(MediaProjection project) {
        this.mediaProjection = project;
    }

    /**
     * Refuses when no projection is set, the state is not stopped, the path is empty or the
     * recorder or display cannot be set up. Every outcome is reported,
     * with 1 as the success flag and 0 for a refusal.
     */
    public boolean startRecord(String path, ISDK.RecordListener recordListener) {
        // A second start while recording or paused is refused here, because runStatus is then not
        // -1.
        if (mediaProjection == null || runStatus != -1) {
            LogReportControl.reportRecordScreen(that, "recordscreen_start", 0, 0, 0);
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            LogReportControl.reportRecordScreen(that, "recordscreen_start", 0, 0, 0);
            return false;
        }
        // Path and listener are stored before setup so the recorder writes to this path and a
        // later limit event reports this same path.
        this.recordFilePath = path;
        this.recordListener = recordListener;
        // The || stops at the first failure, so bindVirtualDisplay runs only after a successful
        // prepareRecorder.
        if (!prepareRecorder() || !bindVirtualDisplay()) {
            // reset() returns a failed recorder to its idle state for the next start.
            mediaRecorder.reset();
            LogReportControl.reportRecordScreen(that, "recordscreen_start", 0, 0, 0);
            return false;
        }
        mediaRecorder.start();
        runStatus = 1;
        // The start time kept here is later used for the MediaStore duration and is passed in the
        // stop report.
        duration = System.currentTimeMillis();
        LogReportControl.reportRecordScreen(that, "recordscreen_start", 1, 0, 0);
        return true;
    }

    public boolean stopRecord() {
        // Both state 1 and state 2 go on to stop, so a paused recording can be stopped directly;
        // from -1 a refusal is reported.
        if (runStatus == -1) {
            LogReportControl.reportRecordScreen(that, "recordscreen_stop", 0, 0, 0);
            return false;
        }
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        // The released recorder cannot be set up again, so the next recording gets a new one.
        mediaRecorder = new MediaRecorder();
        // Releasing the display ends the mirroring, and the next startRecord creates a new
        // display.
        virtualDisplay.release();
        runStatus = -1;
        // The file is registered after the state returns to -1 and before duration is cleared, so
        // buildVideoValues still sees the start time.
        insertIntoMediaStore(recordFilePath);

        // The stop report carries success flag 1, the start time held in duration and the file
        // size from FileIOUtils; duration is zeroed afterwards.
        long fileSize = FileIOUtils.getFileSize(recordFilePath);
        LogReportControl.reportRecordScreen(that, "recordscreen_stop", 1, duration, fileSize);
        duration = 0;
        return true;
    }

    private ContentValues buildVideoValues(Context context, File file, long currentTime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(file.getName()));
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTime);
        // DATE_TAKEN is in milliseconds, DATE_MODIFIED and DATE_ADDED in seconds.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTime / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // duration holds the start time in milliseconds, so elapsed time is written only when that
        // value is above this threshold, and a zeroed field leaves the column out. For example, a
        // start at time T and an insert at T + 30,000 gives a DURATION of 30,000.
        if (duration > 1504195200) {
            values.put(MediaStore.Video.Media.DURATION, System.currentTimeMillis() - duration);
        }
        // Width and height come from setConfig and are not read from the file.
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        return values;
    }

    /**
     * Only the end of the lower-cased name is checked: "clip.MP4" and "a.mpeg4" give video/mp4,
     * "a.3gp" gives video/3gp, and any other ending falls back to video/mp4.
     */
    private String getMimeType(String path) {
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (lowerPath.endsWith("3gp")) {
            return "video/3gp";
        }
        return "video/mp4";
    }

    private void insertIntoMediaStore(String path) {
        // An empty path or a missing file returns quietly, with no row inserted and nothing
        // logged.
        if (TextUtils.isEmpty(path)){
            return;
        }

        File file = new File(path);
        if (!file.exists()){
            return;
        }
        ContentResolver content = that.getContentResolver();
        ContentValues values = buildVideoValues(that, file, System.currentTimeMillis());
        try {
            // Newer platforms may refuse the row for its data path, with null or an exception.
            Uri uri = content.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            BlackLog.showLogI(TAG, String.valueOf(uri));
        } catch (IllegalArgumentException e) {
            BlackLog.showLogE(TAG, "insertIntoMediaStore -> " + e);
        }
    }

    /**
     * Returned from onBind so that a bound client can cast the IBinder and reach the running
     * service.
     */
    public class ServiceBinder extends Binder {
        public RecordScreenPluginService getServiceObject() {
            return RecordScreenPluginService.this.mService;
        }
    }
}
