package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.config.ConfigFlags;
import com.welnemex.sdk.frame.IConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks of the game's interface calls and of links.
 */
public class CheckUtil {
    private static final List<String> checkRecords = new ArrayList<>();

    /**
     * Records one interface call with its check list of arguments. The record is logged and kept
     * until saveLogDateToFile; in debug mode it is also shown on the game activity.
     */
    public static void checkInterfaceSnackbar(String apiName, List<String> args) {
        final String record = DateUtil.getCurrentFormatTime() + " " + apiName + " " + (args != null ? args.toString() : "[]");
        BlackLog.showLogD("checkInterface -> " + record);
        synchronized (checkRecords) {
            checkRecords.add(record);
        }
        if (ConfigFlags.debugMode) {
            final Activity act = Core.getGameActivity();
            if (act != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, record, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /** Appends the recorded check lists to the SDK log file in the app's files dir and clears them. */
    public static void saveLogDateToFile(Activity act) {
        if (act == null) {
            return;
        }
        List<String> records;
        synchronized (checkRecords) {
            if (checkRecords.isEmpty()) {
                return;
            }
            records = new ArrayList<>(checkRecords);
            checkRecords.clear();
        }
        String fileName = IConfig.getSdkLogFileName();
        File logFile = new File(act.getFilesDir(), TextUtils.isEmpty(fileName) ? "sdk_log" : fileName);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
            try {
                for (String record : records) {
                    writer.write(record);
                    writer.write("\n");
                }
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            BlackLog.showLogE("saveLogDateToFile error -> " + e);
        }
    }

    /** True for an http or https link with a host. */
    public static boolean checkLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return false;
        }
        return !TextUtils.isEmpty(Uri.parse(url.trim()).getHost());
    }

    /**
     * Appends the parameter string (e.g. "&share_type=fb") to the link's query, starting the query
     * with "?" when the link has none. An invalid link gives "", an empty parameter the link itself.
     */
    public static String checkLinkAndSpliceParameter(String link, String parameter) {
        if (!checkLink(link)) {
            return "";
        }
        String result = link.trim();
        if (TextUtils.isEmpty(parameter)) {
            return result;
        }
        String param = parameter;
        while (param.startsWith("&") || param.startsWith("?")) {
            param = param.substring(1);
        }
        if (param.isEmpty()) {
            return result;
        }
        String fragment = "";
        int hash = result.indexOf('#');
        if (hash >= 0) {
            fragment = result.substring(hash);
            result = result.substring(0, hash);
        }
        if (!result.contains("?")) {
            result = result + "?" + param;
        } else if (result.endsWith("?") || result.endsWith("&")) {
            result = result + param;
        } else {
            result = result + "&" + param;
        }
        return result + fragment;
    }
}
