// Stand-in for the MRGS SDK's service. No server is reached: service() makes the instance and
// answers the server-data delegate on the main thread with empty maps; the rest is logged, and
// what a caller reads back (the app context, the current activity) is kept.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class MRGService {

    private static final String TAG = "MRGService";
    private static Context sAppContext;
    private static MRGService sInstance;

    private Activity mCurrentActivity;
    MRGSPushNotificationHandler.MRGSPushNotificationDelegate mPushDelegate;

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static MRGService instance() {
        return sInstance;
    }

    public static void service(Context context, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret) {
        service(context, delegate, appId, secret, null, null);
    }

    public static void service(Context context, final MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret, Bundle options, Bundle sdkOptions) {
        Log.i(TAG, "service(" + appId + ", " + options + ", " + sdkOptions + ")");
        sInstance = new MRGService();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.loadServerDataDidFinished(new MRGSMap());
                delegate.loadPromoBannersDidFinished(new MRGSMap());
            }
        });
    }

    public synchronized void onStart(Activity activity) {
        Log.i(TAG, "onStart(" + activity + ")");
        mCurrentActivity = activity;
    }

    public synchronized void onStop(Activity activity) {
        Log.i(TAG, "onStop(" + activity + ")");
        if (mCurrentActivity == activity)
            mCurrentActivity = null;
    }

    public synchronized Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void initPush(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
        Log.i(TAG, "initPush()");
        mPushDelegate = delegate;
    }

    public void flurryEvent(String event) {
        Log.i(TAG, "flurryEvent(" + event + ")");
    }

    public void flurryEvent(String event, Map<String, String> params) {
        Log.i(TAG, "flurryEvent(" + event + ", " + params + ")");
    }

    public void flurryEventStart(String event, Map<String, String> params) {
        Log.i(TAG, "flurryEventStart(" + event + ", " + params + ")");
    }

    public void flurryEventStop(String event, Map<String, String> params) {
        Log.i(TAG, "flurryEventStop(" + event + ", " + params + ")");
    }

    public void sendGAEvent(String category, String action, String label, long value) {
        Log.i(TAG, "sendGAEvent(" + category + ", " + action + ", " + label + ", " + value + ")");
    }

    public void sendGAScreen(String screenName) {
        Log.i(TAG, "sendGAScreen(" + screenName + ")");
    }

    public void sendGASocEvent(String network, String action, String targetUrl) {
        Log.i(TAG, "sendGASocEvent(" + network + ", " + action + ", " + targetUrl + ")");
    }

    public void sendGATimings(String category, long interval, String name, String label) {
        Log.i(TAG, "sendGATimings(" + category + ", " + interval + ", " + name + ", " + label + ")");
    }

    public void sendAFEvent(String name, String value) {
        Log.i(TAG, "sendAFEvent(" + name + ", " + value + ")");
    }

    public static void sendHandleException(String message) {
        Log.i(TAG, "sendHandleException(" + message + ")");
    }

    public static void sendHandleException(String message, String tableLine) {
        Log.i(TAG, "sendHandleException(" + message + ", " + tableLine + ")");
    }

    public static void markUserAsCheater(int encryptVar, int clearVar) {
        Log.i(TAG, "markUserAsCheater(" + encryptVar + ", " + clearVar + ")");
    }

    public static void markUserAsCheater(int encryptVar, int clearVar, String note) {
        Log.i(TAG, "markUserAsCheater(" + encryptVar + ", " + clearVar + ", " + note + ")");
    }
}
