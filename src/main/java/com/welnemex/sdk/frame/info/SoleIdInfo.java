/*
 * Returns a random UUID for this install, created on the first call and then read back from
 * private SharedPreferences on each later call.
 */
package com.welnemex.sdk.frame.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's own id for this install: made once and kept in SharedPreferences.
 */
public class SoleIdInfo {

    private static final String SP_NAME = "sdk_sole_id";
    private static final String KEY_UUID = "uuid";

    /**
     * synchronized so two threads cannot both see "" and store different ids; apply writes
     * asynchronously, but the next read already sees the new value.
     */
    public static synchronized String getUuId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
