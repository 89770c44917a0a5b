/*
 * Static bridge to the Supersonic rewarded video agent. init gets the agent, reads a device
 * identifier on a background thread, and then, back on the UI thread, registers the shared
 * listener and starts rewarded video with that identifier. Resume, pause and show calls go to the
 * same agent. Availability is read from the listener, which keeps it up to date from SDK
 * callbacks.
 */
package com.my.juggernautchampions;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.supersonic.mediationsdk.integration.IntegrationHelper;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.cocos2dx.lua.FlavorConfig;

import ru.pelraro.mrgservice.MRGSDevice;

public class EvoSupersonicCpp {

    /**
     * Set only by init; onActivityResume, onActivityPause and showVideoAd dereference it, so init
     * must run first.
     */
    private static Supersonic mMediationAgent = null;
    /**
     * Created at class load, so isVideoAdAvailable works before init and reports false until the
     * SDK announces availability.
     */
    private static final SupersonicRewardedVideoListener mRewardVideoListener = new SupersonicRewardedVideoListener();

    public static void init(final Activity activity) {
        mMediationAgent = SupersonicFactory.getInstance();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String aid = null;
                try {
                    // When the store flavor equals FlavorConfig.AMAZON_STORE, the older MRGSDevice
                    // OpenUDID is used in place of the advertising ID.
                    if(FlavorConfig.STORE.equals(FlavorConfig.AMAZON_STORE)) {
                        aid = MRGSDevice.instance().getOpenUDIDOld();
                    } else {
                        // getAdvertisingIdInfo blocks, which is why it runs in doInBackground; any
                        // exception is logged and leaves aid null.
                        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                        aid = idInfo.getId();
                    }

                } catch (Exception e) {
                    Log.e("EVO", "Fail to get advertising ID", e);
                }
                return aid;
            }

            @Override
            protected void onPostExecute(String aid) {
                // Rewarded video is set up only with a non-empty identifier and a live activity;
                // otherwise no listener is registered and availability stays false.
                if (aid != null && aid.length() > 0 && !activity.isFinishing()) {
                    // Validate Integration
                    IntegrationHelper.validateIntegration(activity);

                    // Init Rewarded Video
                    mMediationAgent.setRewardedVideoListener(mRewardVideoListener);
                    mMediationAgent.initRewardedVideo(activity, FlavorConfig.SUPERSONIC_APP_KEY, aid);
                }
            }
        }.execute();


    }

    public static void onActivityResume(Activity activity) {
        mMediationAgent.onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        mMediationAgent.onPause(activity);
    }

    public static boolean isVideoAdAvailable() {
        return mRewardVideoListener.isVideoAvailable();
    }

    public static void showVideoAd() {
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                mMediationAgent.showRewardedVideo();
            }
        });
    }

    /**
     * Runs the task inline when already on the main thread, otherwise posts it to the main looper
     * so the SDK call happens on the UI thread.
     */
    private static void invokeUiThreadIfNeeded(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            runnable.run();
        else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
