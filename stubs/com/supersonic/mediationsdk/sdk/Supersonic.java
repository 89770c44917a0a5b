// Stand-in for the rewarded video mediation SDK's agent interface.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {
    void setRewardedVideoListener(RewardedVideoListener listener);

    void initRewardedVideo(Activity activity, String appKey, String userId);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void showRewardedVideo();
}
