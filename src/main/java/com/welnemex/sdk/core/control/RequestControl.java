/*
 * Sends form-encoded POST requests from one shared instance. doPost and doPostAndLoadingView both
 * go through post, which reads the params on the caller's thread, runs execute on a cached thread
 * pool and hands the answer back through a main-looper handler. A one-element done flag is shared
 * between the loading dialog's cancel listener and the result runnable, so the callback fires at
 * most once. encodeParams builds the body; execute sends it and reads the reply.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts an entity's params form-encoded to its URL on a worker thread. Every callback is delivered
 * on the main thread, because callers touch views and show dialogs from it.
 */
public class RequestControl {
    private static final String TAG = "RequestControl";
    /**
     * Used for both the connect and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;
    private static RequestControl instance;

    /**
     * A cached pool runs concurrent requests on separate threads and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestControl() {
    }

    public static RequestControl getInstance() {
        if (instance == null) {
            synchronized (RequestControl.class) {
                if (instance == null) {
                    instance = new RequestControl();
                }
            }
        }
        return instance;
    }

    public void doPost(final BaseEntity.Request request, final ISDK.Callback<String> callback) {
        post(request, callback, null);
    }

    /**
     * Same as doPost, with a loading view over the activity while the request runs. Cancelling the
     * loading view drops the answer and reports onCancel.
     */
    public void doPostAndLoadingView(final Activity act, final BaseEntity.Request request, final ISDK.Callback<String> callback) {
        // With a finishing or null activity no dialog is shown, and the call behaves like doPost.
        ProgressDialog loading = null;
        if (act != null && !act.isFinishing()) {
            loading = new ProgressDialog(act);
            // Back cancels the dialog, and so the request; a touch outside does not.
            loading.setCancelable(true);
            loading.setCanceledOnTouchOutside(false);
            loading.setMessage("Loading...");
            loading.show();
        }
        post(request, callback, loading);
    }

    private void post(final BaseEntity.Request request, final ISDK.Callback<String> callback, final ProgressDialog loading) {
        // An array so the inner classes can write it; the cancel listener and the result runnable
        // both run on the main thread, so no lock is taken.
        final boolean[] done = new boolean[1];
        if (loading != null) {
            loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!done[0]) {
                        done[0] = true;
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }
            });
        }
        // The params are read now: the infos they come from (role, user) may change before the
        // worker runs, e.g. reportRoleQuit clears the role right after posting.
        final Map<String, String> params = request.buildRequestParams();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String url = null;
                String body = null;
                try {
                    // The URL is read on the worker, unlike the params.
                    url = request.getRequestUrl();
                    body = execute(url, encodeParams(params));
                } catch (Exception e) {
                    BlackLog.showLogE(TAG, "request failed " + url + " : " + e);
                }
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed even when the answer is then dropped.
                        if (loading != null && loading.isShowing()) {
                            try {
                                loading.dismiss();
                            } catch (Exception ignored) {
                            }
                        }
                        // Already cancelled through the dialog: the answer is dropped.
                        if (done[0]) {
                            return;
                        }
                        done[0] = true;
                        if (callback == null) {
                            return;
                        }
                        // An empty body counts as a failure, just like no body.
                        if (result == null || result.isEmpty()) {
                            callback.onError(SdkError.ERR_RESPONSE_NULL);
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pairs follow the map's iteration order; a null key drops its pair and a null value is sent
     * empty, so {a=1, b=null} gives "a=1&b=".
     */
    static String encodeParams(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            // '&' is put only between pairs, never in front of the first one.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            String value = entry.getValue();
            sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Blocking POST. Returns the body for HTTP 200, null for anything else.
     */
    private static String execute(String url, String form) throws Exception {
        BlackLog.showLogD(TAG, "post " + url + " <- " + form);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] data = form.getBytes("UTF-8");
            // The exact encoded byte count is declared, so the body is sent with a fixed length
            // rather than in chunks.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            // Any status other than 200, including other 2xx codes, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                BlackLog.showLogE(TAG, "http " + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole body is read into memory in 4 KB chunks.
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            is.close();
            // Decoded as UTF-8 whatever charset the response declares.
            String body = bos.toString("UTF-8");
            BlackLog.showLogD(TAG, "answer " + url + " -> " + body);
            return body;
        } finally {
            // Runs on every path, including the early null return and exceptions.
            conn.disconnect();
        }
    }
}
