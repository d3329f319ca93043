/*
 * Holds the game activity in a single static field, which the SDK's resource lookups, dialogs and
 * exit read.
 */
package com.orange.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * The game hands over its activity with setGameActivity.
 */
public class ContextUtil {


    private static Activity gameActivity;


    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }


    public static Activity getGameActivity() {
        return gameActivity;
    }


    public static Context getApplicationContext() {
        // Valid only after setGameActivity; before that call gameActivity is null.
        return gameActivity.getApplicationContext();
    }


    public static boolean isGameActivity(Class<?> activityClass) {
        // An exact class match is required, so a subclass of activityClass gives false.
        return gameActivity != null && gameActivity.getClass() == activityClass;
    }


    public static void exitGame() {
        // The activity is finished first, then the process is killed at once.
        gameActivity.finish();
        Process.killProcess(Process.myPid());
    }

}
