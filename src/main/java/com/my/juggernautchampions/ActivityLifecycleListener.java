/*
 * Counts started activities across the whole application, so native code gets one start when the
 * first activity becomes visible and one stop when the last one stops. The social and service
 * wrappers and usage tracking are still notified for each activity. The native calls go through
 * GameThreadHelper, so they run on the GL thread, or wait in its queue until a game activity with
 * a surface is attached.
 */
package com.my.juggernautchampions;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.my.mcsocial.MCSocialCpp;

import net.hockeyapp.android.Tracking;

import ru.pelraro.mrgservice.MRGServiceCpp;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; when the next activity
     * starts before the previous one stops, the count goes 1, 2, 1 and no native stop fires.
     */
    private int mActivityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        MCSocialCpp.onStart(activity);
        MRGServiceCpp.onStart(activity);

        // Only the move from 0 to 1 reaches native code; further starts just raise the count.
        if(mActivityCount == 0) {
            GameThreadHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    nativeActivityStart();
                }
            });
        }

        mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

        Tracking.startUsage(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Tracking.stopUsage(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrementing before the check lets the last stop see 0 and queue nativeActivityStop
        // exactly once per visible period.
        mActivityCount--;

        if(mActivityCount == 0) {
            GameThreadHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    nativeActivityStop();
                }
            });
        }

        MCSocialCpp.onStop(activity);
        MRGServiceCpp.onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private static native void nativeActivityStart();
    private static native void nativeActivityStop();
}
