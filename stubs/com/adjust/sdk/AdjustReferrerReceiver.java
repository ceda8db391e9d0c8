// Stand-in for the Adjust SDK's install-referrer receiver (com.adjust.sdk). AdjustApi uses only its
// class literal, to tell that Adjust is packaged.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Adjust.addSessionCallbackParameter("install_referrer", intent == null ? null : intent.getStringExtra("referrer"));
    }
}
