/*
 * Static helpers called from native code for network, device, store flavor and application
 * control. Queries that need a context use the application context stored in MRGService. Actions
 * that need an activity take the current game activity from GameThreadHelper and run on the UI
 * thread through invokeUiThreadIfNeeded. Configuration values come from FlavorConfig, and
 * reloadGame sends the native reload through the MCGameCenterCpp thread helper.
 */
package com.my.juggernautchampions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.my.mcgc.MCGameCenterCpp;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FlavorConfig;

import ru.pelraro.mrgservice.MRGService;

public class UtilsCpp {

    /**
     * A network that is still connecting counts as reachable; no active network gives false.
     */
    public static boolean networkIsReachable() {
        ConnectivityManager cm = (ConnectivityManager) MRGService.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * True only when some installed activity can handle ACTION_VIEW for the parsed URL; a null or
     * empty URL gives false without building an intent.
     */
    public static boolean canOpenExternalURL(String url) {
        if(url != null && url.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return intent.resolveActivity(MRGService.getAppContext().getPackageManager()) != null;
        }
        return false;
    }

    /**
     * Does nothing for a null or empty URL. The game activity is read inside the runnable, so if
     * none is attached when it runs, or no app can handle the URL, the call is dropped.
     */
    public static void openExternalURL(final String url) {
        if(url != null && url.length() != 0)
            invokeUiThreadIfNeeded(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    Activity activity = GameThreadHelper.getInstance().gameActivity();
                    if(activity != null && intent.resolveActivity(activity.getPackageManager()) != null)
                        activity.startActivity(intent);
                }
            });
    }

    public static void generateTestCrash() { AppActivity.nativeCrash(); }

    public static boolean isGooglePlayGamesEnabled() {
        // do not use play games for amazon;
        return FlavorConfig.STORE.equalsIgnoreCase(FlavorConfig.GOOGLE_STORE);
    }

    public static int getStoreID() {
        return FlavorConfig.getStoreID();
    }

    public static String buildVersion() {
        return String.valueOf(1345);
    }

    public static boolean copyDir(String fromAssetPath, String toPath) {
        return FileUtils.copyDir(fromAssetPath, toPath);
    }

    public static String facebookAppId() {
        return FlavorConfig.FB_APP_ID;
    }

    /**
     * Uses MCGameCenterCpp.threadHelper rather than GameThreadHelper, so that helper must be set
     * before this is called.
     */
    public static void reloadGame() {
        MCGameCenterCpp.threadHelper.runOnNecessaryThread(new Runnable() {
            @Override
            public void run() {
                reloadGameNative();
            }
        });
    }

    public static String getSimOperator() {
        TelephonyManager tm = (TelephonyManager) MRGService.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperator();
    }

    public static void closeApplication() {
        // The activity is read before switching threads, so the one attached at call time is the
        // one finished; with none attached, nothing happens.
        final Activity gameActivity = GameThreadHelper.getInstance().gameActivity();

        if(gameActivity == null) return;
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                gameActivity.finish();
            }
        });
    }

    /**
     * Runs the task inline on the main thread, or posts it to the main looper from any other
     * thread.
     */
    private static void invokeUiThreadIfNeeded(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            runnable.run();
        else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static void setLandscapeOrientation(boolean landscape) {
        final Activity gameActivity = GameThreadHelper.getInstance().gameActivity();
        // True allows both landscape directions through the sensor, while false locks the screen
        // to portrait; this needs an attached game activity.
        gameActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private static void log(String text) {
        Log.v("[LUA LOG]", text);
    }

    /**
     * Runs on the thread chosen by MCGameCenterCpp.threadHelper when reloadGame is called.
     */
    private static native void reloadGameNative();
}
