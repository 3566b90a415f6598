/*
 * Wraps the app's private shared preferences file named by Constants.prefsName with typed getters
 * and setters. The file is opened once in the constructor. If the context is null, every setter
 * does nothing and the getters return 0, false, "" or null.
 */
package com.quaralia.periscodroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

	

	Context activity;
	SharedPreferences settings;

	public Settings(Context activity) {

		this.activity = activity;
		setup();

	}

	private void setup(){
		if(activity != null){
			// MODE_PRIVATE is inherited from Context, so any Context can be passed in.
			settings = activity.getSharedPreferences(Constants.prefsName, Activity.MODE_PRIVATE);
		}
	}

	public void putBoolean(String tag, boolean b){
		if(settings != null){
			// apply() updates memory at once and writes to disk asynchronously, so later reads see
			// the value before it is saved.
			settings.edit().putBoolean(tag, b).apply();
		}
	}
    public void putString(String tag, String b){
        if(settings != null){
            settings.edit().putString(tag, b).apply();
        }
    }

	public int getInt(String tag){
		if(settings != null){
			// A missing key reads as 0, the same as a stored 0.
			return settings.getInt(tag, 0);
		}
		return 0;
	}

	public void putInt(String tag, int i){
		if(settings != null){
			settings.edit().putInt(tag, i).apply();
		}
	}

	public SharedPreferences getSettings(){
		if(settings != null){
			return settings;
		}
		return null;
	}

    /**
     * The defaultValue fallback is used only when preferences exist; without them the result is
     * "", not defaultValue.
     */
    public String getString(String tag, String defaultValue) {
        if(settings != null){
            return settings.getString(tag, defaultValue);
        }
        return "";
    }

    public boolean getBoolean(String tag) {
        if(settings != null){
            return settings.getBoolean(tag, false);
        }
        return false;
    }
}
