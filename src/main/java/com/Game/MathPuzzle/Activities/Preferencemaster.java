/*
 * Holds the game's shared preferences in static fields: mode, unlock flags and the action-bar
 * stage. The application's onCreate opens the "mathgame" file and one shared editor. That must run
 * before any accessor is called, since the fields are null until then. Unset values read as mode
 * 0, flag false and stage 0.
 */
package com.Game.MathPuzzle.Activities;

import android.app.Application;
import android.content.SharedPreferences;

public class Preferencemaster extends Application {
    public static SharedPreferences prefs;

    public static int getMode() {
        return prefs.getInt("mode",0);
    }

    public static void setMode(int mode) {
        // apply() updates memory at once and writes to disk in the background.
        prefsEditor.putInt("mode",mode).apply();
    }

    public static void setFlag(String flag, boolean bool){
        prefsEditor.putBoolean(flag,bool).apply();
    }

    public static boolean getFlag(String flag){
        return prefs.getBoolean(flag,false);
    }

    public static int getActionBarStage() {
        return prefs.getInt("stgactionbar",0);
    }

    public static void setActionBarStage(int stage) {
        prefsEditor.putInt("stgactionbar",stage).apply();
    }

    public static SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs=getSharedPreferences("mathgame",MODE_PRIVATE);
        prefsEditor=prefs.edit();
    }
}
