// Stand-in for the social SDK's entry point: keeps the activity that is current between onStart and
// onStop, and declares the gift callback.
package com.my.mcsocial;

import android.app.Activity;

public class MCSocial {

    private static Activity sCurrentActivity;

    public interface GiftCallback {
        void onSuccess(MCSGift gift);

        void onError(MCSocialException ex);
    }

    public static synchronized void onStart(Activity activity) {
        sCurrentActivity = activity;
    }

    public static synchronized void onStop(Activity activity) {
        if (sCurrentActivity == activity)
            sCurrentActivity = null;
    }

    static synchronized Activity getCurrentActivity() {
        return sCurrentActivity;
    }
}
