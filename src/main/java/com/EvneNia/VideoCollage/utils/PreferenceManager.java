/*
 * Application subclass that opens a private preferences file named after the app_name string in
 * onCreate. It keeps that file and one editor in static fields. The static getters and setters
 * read and write through them, so they work only after onCreate has run.
 */
package com.EvneNia.VideoCollage.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.EvneNia.VideoCollage.R;

public class PreferenceManager extends Application {

    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;


    @Override
    public void onCreate() {
        super.onCreate();

        preferences = getSharedPreferences(
                getResources().getString(R.string.app_name),
                Context.MODE_PRIVATE);

        prefEditor = preferences.edit();
        prefEditor.commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    public static void setRateYes(boolean rateYes) {
        prefEditor.putBoolean("israteyes", rateYes);
        // commit writes synchronously before returning.
        prefEditor.commit();
    }

    public static Boolean getRateYes() {
        return preferences.getBoolean("israteyes", false);
    }

    public static void setVersion(String ver) {
        prefEditor.putString("version", ver);
        prefEditor.commit();
    }

    public static String getVersion() {
        // The defaults are false for the rate flag and "0" for the version.
        return preferences.getString("version", "0");
    }


}
