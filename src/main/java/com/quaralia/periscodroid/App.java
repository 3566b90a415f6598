/*
 * Keeps a static reference to the running Application, which getInstance returns, and checks once
 * at startup whether the Twitter package is installed. It also holds token and cookie strings that
 * other code sets and reads; they are kept only in memory.
 */
package com.quaralia.periscodroid;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class App extends Application {

    private static App app;
    private boolean twitterInstalled;
    private String token, cookie;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first in onCreate, so getInstance returns null until then.
        app = this;

        controlTwitterInstalled();

    }

    private void controlTwitterInstalled() {
        if(isAppInstalled(getApplicationContext(),"com.twitter.android"))
            twitterInstalled = true;
        else
            twitterInstalled = false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which is
            // the only path that returns false.
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static synchronized App getInstance() {
        return app;
    }

    public boolean isTwitterInstalled() {
        return twitterInstalled;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
