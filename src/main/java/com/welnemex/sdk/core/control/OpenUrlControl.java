/*
 * Turns a web address or a store target into an Android view intent, starts it from the given
 * activity and usually reports whether anything took it. The link openers go through startLink or
 * openStore, and both end in start. A specific app, either the Facebook app or the store app, is
 * tried first with its package set on the intent. The plain web link is the fallback when that app
 * is missing or will not start. The terms pages open in an in-game WebDialog instead, and the
 * praise dialog leads into the review flow, which falls back to the store page.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.frame.ISDK;

import java.net.URISyntaxException;

/**
 * Opens links outside the game (browser, store, Facebook app) and the terms pages inside it.
 */
public class OpenUrlControl {
    private static final String TAG = "OpenUrlControl";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * Any scheme is accepted: http(s), market:, custom schemes and "intent:" URIs.
     */
    public static void openLinks(Activity act, String url) {
        // The result of startLink is dropped, so callers cannot learn whether anything opened; a
        // null activity or empty url simply does nothing.
        startLink(act, url);
    }

    public static boolean openFacebookPage(Activity act, String url) {
        if (act == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (isInstalled(act, FACEBOOK_PACKAGE)) {
            // The page address is wrapped in the Facebook app's own scheme, and the package pin
            // keeps any other handler of fb: links from taking it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            intent.setPackage(FACEBOOK_PACKAGE);
            // When the app is missing or refuses, control falls through to the plain link below,
            // so the page can still open in a browser.
            if (start(act, intent)) {
                // The red dot is cleared only once something has actually opened, here or after
                // the fallback.
                FloatBallInfo.getInstance().removeFacebookPageRedDot();
                return true;
            }
        }
        boolean opened = startLink(act, url);
        if (opened) {
            FloatBallInfo.getInstance().removeFacebookPageRedDot();
        }
        return opened;
    }

    /**
     * The store's in-app review flow; the store page when the flow can't be had.
     */
    public static void openInAppGooglePlayReviews(final Activity act) {
        if (act == null) {
            return;
        }
        // The review request is asynchronous: this method returns before the store answers, and
        // the listener runs later.
        final ReviewManager manager = ReviewManagerFactory.create(act);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // The outcome of the launched flow is not observed; success here only means
                    // the store handed out a flow.
                    manager.launchReviewFlow(act, task.getResult());
                } else {
                    BlackLog.showLogE(TAG, "openInAppGooglePlayReviews -> " + task.getException());
                    // Any failure to get a flow drops to the store page, which itself falls back
                    // to the web page.
                    openGooglePlayStore(act);
                }
            }
        });
    }

    /**
     * The store app when it is installed, the store web page otherwise.
     */
    public static boolean openGooglePlayStore(Activity act) {
        if (act == null) {
            return false;
        }
        String pkg = act.getPackageName();
        return openStore(act, "market://details?id=" + pkg, "https://play.google.com/store/apps/details?id=" + pkg);
    }

    /**
     * The store's search for the publisher of this game.
     */
    public static boolean openMoreGame(Activity act) {
        if (act == null) {
            return false;
        }
        String publisher = Uri.encode(act.getApplicationInfo().loadLabel(act.getPackageManager()).toString());
        return openStore(act, "market://search?q=pub:" + publisher, "https://play.google.com/store/search?q=pub:" + publisher);
    }

    public static boolean jumpGooglePlaySubsPage(Activity act, String subsProductId) {
        if (act == null) {
            return false;
        }
        // For package a.b and product "sub month" the address ends ?package=a.b&sku=sub%20month;
        // with no product id only the package filter is sent.
        String url = "https://play.google.com/store/account/subscriptions?package=" + act.getPackageName();
        if (!TextUtils.isEmpty(subsProductId)) {
            url += "&sku=" + Uri.encode(subsProductId);
        }
        // Opened as a plain web link, not pinned to the store app.
        return startLink(act, url);
    }

    public static void openUserServiceTerm(Activity act, ISDK.Callback<String> callback) {
        openTerm(act, ApiUrls.getUserServiceTermUrl(), callback);
    }

    public static void openSubsServiceTerm(Activity act, ISDK.Callback<String> callback) {
        openTerm(act, ApiUrls.getSubUserServiceTermUrl(), callback);
    }

    /**
     * Asks for a five-star rating; yes opens the store page.
     */
    public static void popUpGooglePlayPraiseDialog(final Activity act) {
        if (act == null || act.isFinishing()) {
            return;
        }
        // The dot is cleared as soon as the dialog opens, so choosing later clears it too; the
        // later button has no listener and only closes the dialog.
        FloatBallInfo.getInstance().removeFiveStarPraiseRedDot();
        new AlertDialog.Builder(act)
                .setTitle(R.string.vsdk_ctrl_praise_title)
                .setMessage(R.string.vsdk_ctrl_praise_message)
                .setPositiveButton(R.string.vsdk_ctrl_praise_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openInAppGooglePlayReviews(act);
                    }
                })
                .setNegativeButton(R.string.vsdk_ctrl_praise_later, null)
                .show();
    }

    private static void openTerm(Activity act, String url, ISDK.Callback<String> callback) {
        // A null activity or empty url ends as cancelled, so the caller still hears back; the
        // callback may be null.
        if (act == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        // From here the callback is handed to the WebDialog, which reports how the page ends.
        WebDialog.create(act).loadPageFullScreen(url, callback).show();
    }

    private static boolean openStore(Activity act, String marketUrl, String webUrl) {
        // The store app is pinned by package so the market: address is not handed to another app
        // that claims that scheme.
        if (isInstalled(act, PLAY_STORE_PACKAGE)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            intent.setPackage(PLAY_STORE_PACKAGE);
            if (start(act, intent)) {
                return true;
            }
        }
        return startLink(act, webUrl);
    }

    private static boolean startLink(Activity act, String url) {
        BlackLog.showLogD(TAG, "openLinks -> " + url);
        if (act == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent;
        // An intent: URI carries its own action, package and extras, so it is parsed instead of
        // being viewed as a plain address.
        if (url.startsWith("intent:")) {
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // The BROWSABLE category and the cleared component limit the parsed intent to
                // activities that accept links from a browser, not the exact component the URI
                // names.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
            } catch (URISyntaxException e) {
                BlackLog.showLogE(TAG, "openLinks -> " + e);
                // A malformed intent: URI opens nothing and reports false.
                return false;
            }
            if (start(act, intent)) {
                return true;
            }
            // The app named by the intent is missing: its fallback page, if any.
            String fallback = intent.getStringExtra("browser_fallback_url");
            // Only a non-empty browser_fallback_url extra is tried, as a plain view intent;
            // without one the link reports false.
            return !TextUtils.isEmpty(fallback) && start(act, new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
        }
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return start(act, intent);
    }

    private static boolean start(Activity act, Intent intent) {
        try {
            // NEW_TASK starts the target in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            BlackLog.showLogE(TAG, "start -> " + e);
            return false;
        }
    }

    private static boolean isInstalled(Activity act, String pkg) {
        try {
            act.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
