// Stand-in for Huawei Mobile Services (com.huawei.hms), written from its caller HmsApi: only the members it calls.
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AccountAuthService getService(Activity activity) {
        return new AccountAuthService();
    }
}
