/*
 * Receives rewarded video callbacks from the Supersonic SDK and logs each one. The opened, closed,
 * started, ended, rewarded and show-failure events go to native handlers through GameThreadHelper,
 * so native code runs them on the GL thread or after a game activity is attached. Init results are
 * only logged. Availability is not forwarded; it is kept in a flag that EvoSupersonicCpp reads on
 * demand.
 */
package com.my.juggernautchampions;

import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;

public class SupersonicRewardedVideoListener implements RewardedVideoListener {

    private static final String LOG_TAG = "EvoSupersonic";
    /**
     * Starts false and changes only in onVideoAvailabilityChanged, from the SDK's callback.
     */
    private boolean mVideoAvailable;

    public boolean isVideoAvailable() { return mVideoAvailable; }

    @Override
    public void onRewardedVideoInitSuccess() {
        Log.v(LOG_TAG, "onRewardedVideoInitSuccess");
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError supersonicError) {
        Log.v(LOG_TAG, String.format("onRewardedVideoInitFail(%s)", supersonicError));
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.v(LOG_TAG, "onRewardedVideoAdOpened");
        // The native call is deferred: with no game activity attached it waits in
        // GameThreadHelper's queue, and it is dropped if the activity detaches before it runs.
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onVideoAdOpened();
            }
        });
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.v(LOG_TAG, "onRewardedVideoAdClosed");
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onVideoAdClosed();
            }
        });
    }

    @Override
    public void onVideoAvailabilityChanged(boolean available) {
        // Only this callback updates the flag; no native handler is told about the change.
        mVideoAvailable = available;
        Log.v(LOG_TAG, String.format("onVideoAvailabilityChanged(%s)", available));
    }

    @Override
    public void onVideoStart() {
        Log.v(LOG_TAG, "onVideoStart");
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onVideoAdStarted();
            }
        });
    }

    @Override
    public void onVideoEnd() {
        Log.v(LOG_TAG, "onVideoEnd");
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onVideoAdEnded();
            }
        });
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.v(LOG_TAG, String.format("onRewardedVideoAdRewarded(%s)", placement));
        // A reward reported while no game activity is attached waits in the same queue and runs in
        // arrival order after the other queued events once an activity attaches.
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onVideoAdRewarded();
            }
        });
    }

    @Override
    public void onRewardedVideoShowFail(final SupersonicError supersonicError) {
        Log.v(LOG_TAG, String.format("onRewardedVideoShowFail(%s)", supersonicError));
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onVideoAdError(supersonicError.getErrorCode(), supersonicError.getErrorMessage());
            }
        });
    }

    /**
     * Implemented in native code; each one runs on the game thread through the runnables above.
     */
    native private static void onVideoAdOpened();
    native private static void onVideoAdClosed();
    native private static void onVideoAdStarted();
    native private static void onVideoAdEnded();
    native private static void onVideoAdRewarded();
    native private static void onVideoAdError(int code, String description);
}
