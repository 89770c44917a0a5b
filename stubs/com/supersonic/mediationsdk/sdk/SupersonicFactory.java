// Stand-in for the rewarded video mediation SDK. No ad network is reached: init reports success and
// one stand-in video available; show plays it at once; show before init reports a show failure.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class SupersonicFactory {

    private static final String TAG = "Supersonic";
    private static Supersonic sInstance;

    public static synchronized Supersonic getInstance() {
        if (sInstance == null)
            sInstance = new LocalSupersonic();
        return sInstance;
    }

    private static class LocalSupersonic implements Supersonic {

        private RewardedVideoListener mListener;
        private boolean mInitialized;

        @Override
        public void setRewardedVideoListener(RewardedVideoListener listener) {
            mListener = listener;
        }

        @Override
        public void initRewardedVideo(Activity activity, String appKey, String userId) {
            Log.i(TAG, "initRewardedVideo(" + appKey + ", " + userId + ")");
            mInitialized = true;
            mListener.onRewardedVideoInitSuccess();
            mListener.onVideoAvailabilityChanged(true);
        }

        @Override
        public void onResume(Activity activity) {
            Log.i(TAG, "onResume(" + activity + ")");
        }

        @Override
        public void onPause(Activity activity) {
            Log.i(TAG, "onPause(" + activity + ")");
        }

        @Override
        public void showRewardedVideo() {
            Log.i(TAG, "showRewardedVideo()");
            if (mListener == null)
                return;
            if (!mInitialized) {
                mListener.onRewardedVideoShowFail(new SupersonicError(SupersonicError.ERROR_CODE_NOT_INITIALIZED, "Rewarded video is not initialized"));
                return;
            }
            mListener.onRewardedVideoAdOpened();
            mListener.onVideoStart();
            mListener.onVideoEnd();
            mListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
            mListener.onRewardedVideoAdClosed();
        }
    }
}
