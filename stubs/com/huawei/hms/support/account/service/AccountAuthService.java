// Stand-in for Huawei Mobile Services (com.huawei.hms), written from its caller HmsApi: only the members it calls.
// It opens no activity, so no activity result is its own.
package com.huawei.hms.support.account.service;

import android.content.Intent;

public class AccountAuthService {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
