/*
 * Wraps Facebook Graph API calls for app requests: reading the user's pending requests, sending a
 * gift through MCSFacebook, and deleting a request by id. Each entry point first checks
 * MCSFacebook's login state. When logged out, it reports MCSNotLoggedInException to the callback
 * at once, on the caller's thread. The HTTP calls run inside MCSThreadUtil background tasks, so
 * their callbacks fire from there, with IOException wrapped in MCSocialException.
 */
package com.my.mcsocial;

import java.io.IOException;
import java.util.Arrays;

class FacebookHelper {
    static final String FB_API_VERSION = "v2.2";
    static final int TIMEOUT_ERROR_CODE = -1001;

    static void checkGifts(final CheckGiftCallback callback) {
        if (MCSFacebook.instance().isLoggedIn()) {
            MCSThreadUtil.invokeInBackground(new Runnable() {
                @Override
                public void run() {
                    // Targets the current user's apprequests edge under the pinned API version;
                    // the token is read when the task runs, not when it is scheduled.
                    String url = String.format("https://graph.facebook.com/%s/me/apprequests?access_token=%s", FB_API_VERSION, MCSFacebook.instance().getAuthInfo().accessToken());

                    try {
                        String response = HttpUtils.get(url);
                        // The raw response body is passed on unparsed as the gifts JSON.
                        callback.onSuccess(response);
                    } catch (IOException ex) {
                        callback.onError(new MCSocialException(ex));
                    }
                }
            });
        } else {
            callback.onError(new MCSNotLoggedInException());
        }
    }

    interface CheckGiftCallback {
        void onSuccess(String giftsJson);

        void onError(MCSocialException ex);
    }

    static void sendGift(MCSOpenGraphRequest request, final MCSocial.GiftCallback callback) {
        if (MCSFacebook.instance().isLoggedIn()) {
            MCSGift gift = new MCSGift();
            gift.setTitle((String) request.getParams().get("title"));
            gift.setMessage((String)request.getParams().get("message"));
            gift.setObjectId((String)request.getParams().get("objectId"));
            // userIds must be one comma-separated string, e.g. "1,2,3" yields three recipients; a
            // missing key makes split throw NullPointerException.
            String[] ids = ((String)request.getParams().get("userIds")).split(",");
            gift.toUsers(Arrays.asList(ids));
            MCSFacebook.instance().sendGift(gift, new MCSocial.GiftCallback() {
                @Override
                public void onSuccess(MCSGift gift) {
                    callback.onSuccess(gift);
                }

                @Override
                public void onError(MCSocialException ex) {
                    callback.onError(ex);
                }
            });
        } else {
            callback.onError(new MCSNotLoggedInException());
        }
    }

    static void deleteRequest(final String requestId, final DeleteRequestCallback callback) {
       if (MCSFacebook.instance().isLoggedIn()) {
           MCSThreadUtil.invokeInBackground(new Runnable() {
               @Override
               public void run() {
                   // The request id is used directly as the object path segment.
                   String url = String.format("https://graph.facebook.com/%s/%s?access_token=%s", FB_API_VERSION, requestId, MCSFacebook.instance().getAuthInfo().accessToken());
                   try {
                       HttpUtils.delete(url);
                       // Reports the deleted id rather than the response body, which is discarded.
                       callback.onSuccess(requestId);
                   } catch (IOException ex) {
                       callback.onError(new MCSocialException(ex));
                   }
               }
           });
       } else {
           callback.onError(new MCSNotLoggedInException());
       }
    }

    interface DeleteRequestCallback {
        void onSuccess(String response);

        void onError(MCSocialException ex);
    }
}
