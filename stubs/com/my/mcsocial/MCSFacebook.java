// Stand-in for the social SDK's Facebook network. The login is the real Facebook SDK's current
// AccessToken; a gift is answered with itself while an activity is current, else with an error.
package com.my.mcsocial;

import android.util.Log;

import com.facebook.AccessToken;

public class MCSFacebook {

    private static final MCSFacebook sInstance = new MCSFacebook();

    public static MCSFacebook instance() {
        return sInstance;
    }

    public boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    public AuthInfo getAuthInfo() {
        return new AuthInfo(AccessToken.getCurrentAccessToken());
    }

    public void sendGift(MCSGift gift, MCSocial.GiftCallback callback) {
        Log.i("MCSFacebook", "sendGift(" + gift + ")");
        if (MCSocial.getCurrentActivity() == null)
            callback.onError(new MCSocialException("No activity to send the gift from"));
        else
            callback.onSuccess(gift);
    }

    public static class AuthInfo {
        private final AccessToken mToken;

        AuthInfo(AccessToken token) {
            mToken = token;
        }

        public String accessToken() {
            return mToken != null ? mToken.getToken() : null;
        }
    }
}
