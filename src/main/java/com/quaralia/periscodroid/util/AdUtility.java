/*
 * Wraps the StartApp ad SDK for one activity and counts each ad shown in Crashlytics Answers. The
 * constructor records user consent and initializes the SDK, so it must run before any other call.
 * showSplash displays a splash with the app's custom layout, and showAd first logs a
 * language-specific analytics event, then shows an ad.
 */
package com.quaralia.periscodroid.util;

import android.app.Activity;
import android.os.Bundle;

import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.lang.LangUtil;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AdUtility {

    private Activity activity;
    /**
     * Read once at construction, so a later language change does not alter which event showAd
     * logs.
     */
    private boolean turkish;

    public AdUtility(Activity activity) {
        this.activity = activity;
        turkish = LangUtil.isTurkish();

        // Consent is recorded before init, with the current time as its timestamp.
        StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), false);

        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
    }

    public void showSplash(Bundle savedInstanceState) {
        // The splash is shown only on a fresh start, with a null bundle; when a saved state exists
        // this call does nothing.
        if (savedInstanceState == null && activity != null) {
            StartAppAd.showSplash(
                    activity,
                    savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.splash_layout)
            );
        }
    }

    public void showAd() {
        doAnalytics();
        StartAppAd.showAd(activity);
    }


    private void doAnalytics() {
        if (turkish) {
            Answers.getInstance().logCustom(new CustomEvent(activity.getString(R.string.answer_ad_turkish)));
        }else {
            Answers.getInstance().logCustom(new CustomEvent(activity.getString(R.string.answer_ad_global)));
        }
    }

}
