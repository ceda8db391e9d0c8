package com.black.config;

import android.os.Environment;

import java.io.File;

/**
 * Settings of the black tools.
 */
public final class BConfig {

    /**
     * A marker file on external storage: when it exists the SDK runs its test (sandbox) mode.
     */
    public static String SDCARD_FILE_TEST_LOG = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "black_test_log";

    private BConfig() {
    }
}
