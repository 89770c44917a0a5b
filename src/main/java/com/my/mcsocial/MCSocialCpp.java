/*
 * Forwards lifecycle calls to MCSocial and starts the FacebookHelper gift operations, turning
 * every success or error callback into a call to one native method. Each result is wrapped in a
 * Runnable and handed to threadHelper. The thread that native code hears on therefore depends on
 * the helper installed when the callback fires, not when the request was made. Errors cross over
 * as the exception's message alone.
 */
package com.my.mcsocial;

import android.app.Activity;

/**
 * Static bridge between native code and the social SDK. Results reach native code through
 * threadHelper, which runs them inline until the game's helper is set.
 */
public class MCSocialCpp {

    /**
     * Runs the work inline on whichever thread delivered the SDK callback. AppActivity.onCreate
     * replaces this helper with the game thread helper's social helper.
     */
    public static MCSocialThreadHelper threadHelper = new MCSocialThreadHelper() {
        @Override
        public void runOnNecessaryThread(Runnable runnable) {
            runnable.run();
        }
    };

    public static void onStart(Activity activity) {
        MCSocial.onStart(activity);
    }

    public static void onStop(Activity activity) {
        MCSocial.onStop(activity);
    }

    //  <---------------------- Facebook gifts ---------------------->

    public static void checkGifts() {
        FacebookHelper.checkGifts(new FacebookHelper.CheckGiftCallback() {
            @Override
            public void onSuccess(final String giftsJson) {
                // giftsJson is final because the Runnable captures it and may run later on another
                // thread.
                threadHelper.runOnNecessaryThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckGiftsSuccess(giftsJson);
                    }
                });
            }

            @Override
            public void onError(final MCSocialException ex) {
                threadHelper.runOnNecessaryThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only getMessage crosses to native code, so an exception without a
                        // message arrives there as null.
                        onCheckGiftsError(ex.getMessage());
                    }
                });
            }
        });
    }

    /**
     * userIds is a comma-separated list of the users the gift goes to.
     */
    public static void sendGift(String title, String message, String objectId, String userIds) {
        MCSOpenGraphRequest request = new MCSOpenGraphRequest();
        // The four values go into the request's params under fixed keys; userIds stays one string,
        // such as "10,11", and is not split here.
        request.getParams().put("title", title);
        request.getParams().put("message", message);
        request.getParams().put("objectId", objectId);
        request.getParams().put("userIds", userIds);
        FacebookHelper.sendGift(request, new MCSocial.GiftCallback() {
            @Override
            public void onSuccess(MCSGift gift) {
                threadHelper.runOnNecessaryThread(new Runnable() {
                    @Override
                    public void run() {
                        onSendGiftSuccess();
                    }
                });
            }

            @Override
            public void onError(final MCSocialException ex) {
                threadHelper.runOnNecessaryThread(new Runnable() {
                    @Override
                    public void run() {
                        onSendGiftError(ex.getMessage());
                    }
                });
            }
        });
    }

    public static void deleteRequest(String requestId) {
        FacebookHelper.deleteRequest(requestId, new FacebookHelper.DeleteRequestCallback() {
            @Override
            public void onSuccess(final String deletedId) {
                threadHelper.runOnNecessaryThread(new Runnable() {
                    @Override
                    public void run() {
                        // The id reported is the one the callback returns, not the requestId
                        // argument.
                        onDeleteRequestSuccess(deletedId);
                    }
                });
            }

            @Override
            public void onError(final MCSocialException ex) {
                threadHelper.runOnNecessaryThread(new Runnable() {
                    @Override
                    public void run() {
                        onDeleteRequestError(ex.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Implemented in native code; being private, they are reached only through the callbacks
     * above.
     */
    private static native void onCheckGiftsSuccess(String giftsJson);
    private static native void onCheckGiftsError(String description);
    private static native void onSendGiftSuccess();
    private static native void onSendGiftError(String description);
    private static native void onDeleteRequestSuccess(String requestId);
    private static native void onDeleteRequestError(String description);
}
