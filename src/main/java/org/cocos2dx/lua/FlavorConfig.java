/*
 * Picks application IDs, secret keys, a store name and option bundles for the current build flavor
 * once, when the class is first loaded, and exposes them as public static fields. The static
 * initializer switches on BuildConfig.FLAVOR and copies the matching private constants into the
 * public fields. It then builds MRGS_OPTIONS and MRGS_SDK_OPTIONS from a debug flag and the STORE
 * it has just chosen. Other code reads these fields and calls the flavor predicates and
 * getStoreID. A flavor not listed in the switch makes class initialization fail with
 * UnsupportedOperationException.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class FlavorConfig {

    public static final String MCGC_SECRET_KEY = "YOUR_MCGC_SECRET_KEY";
    public static final String SUPERSONIC_APP_KEY = "YOUR_SUPERSONIC_APP_KEY";
    public static final int MCGC_APP_ID = 12;

    private static final String FB_APP_ID_RELEASE = "YOUR_FB_APP_ID_RELEASE";
    private static final String FB_APP_ID_TEST = "YOUR_FB_APP_ID_TEST";
    private static final String HOCKEY_APP_ID_DEV = "YOUR_HOCKEY_APP_ID_DEV";
    private static final String HOCKEY_APP_ID_TEST = "YOUR_HOCKEY_APP_ID_TEST";
    private static final String HOCKEY_APP_ID_ENTERPRISE = "YOUR_HOCKEY_APP_ID_ENTERPRISE";
    private static final String HOCKEY_APP_ID_STORE = "YOUR_HOCKEY_APP_ID_STORE";
    private static final String MRGS_APP_ID_RELEASE = "YOUR_MRGS_APP_ID_RELEASE";
    private static final String MRGS_APP_ID_TEST = "YOUR_MRGS_APP_ID_TEST";
    private static final String MRGS_SECRET_KEY_RELEASE = "YOUR_MRGS_SECRET_KEY_RELEASE";
    private static final String MRGS_SECRET_KEY_TEST = "YOUR_MRGS_SECRET_KEY_TEST";

    /**
     * Maps store names to the numeric IDs returned by getStoreID. The double-brace initializer
     * creates an anonymous HashMap subclass. It can refer to GOOGLE_STORE and AMAZON_STORE
     * although they are declared below, because they are compile-time constant strings.
     */
    private static final Map<String, Integer> STORE_ID = new HashMap<String, Integer>() {{
        put(GOOGLE_STORE, 0);
        put(AMAZON_STORE, 1);
    }};
    public static final String GOOGLE_STORE = "google";
    public static final String AMAZON_STORE = "amazon";
    /**
     * These fields are assigned only in the static initializer, but they are not final, so any
     * code with access can overwrite them later.
     */
    public static String MRGS_APP_ID;
    public static String MRGS_SECRET_KEY;
    public static String FB_APP_ID;
    public static String HOCKEY_APP_ID;
    public static String STORE;
    public static Bundle MRGS_OPTIONS;
    public static Bundle MRGS_SDK_OPTIONS;

    /**
     * Returns true for every flavor except googlePlay and amazon. It is the exact negation of
     * shouldAutoUploadCrashes, so each flavor gets one behavior or the other.
     */
    public static boolean shouldShowHockeyAppUpdate() {
        return !BuildConfig.FLAVOR.equals("googlePlay") && !BuildConfig.FLAVOR.equals("amazon");
    }

    public static boolean shouldAutoUploadCrashes() {
        return BuildConfig.FLAVOR.equals("googlePlay") || BuildConfig.FLAVOR.equals("amazon");
    }

    /**
     * The map lookup is unboxed, so a STORE value missing from STORE_ID would throw
     * NullPointerException. Every flavor the static initializer accepts sets STORE to
     * GOOGLE_STORE, so for those flavors this returns 0.
     */
    public static int getStoreID() {
        return STORE_ID.get(STORE);
    }

    // Selects the service credentials and options for the current build flavor
    static {
        // In each case STORE must be assigned before getMrgsOptions and getMrgsSdkOptions run,
        // because both read it. The develop, beta and enterprise flavors pass debug true, and
        // googlePlay passes false.
        switch (BuildConfig.FLAVOR) {
            case "develop":
                MRGS_APP_ID = MRGS_APP_ID_TEST;
                MRGS_SECRET_KEY = MRGS_SECRET_KEY_TEST;
                FB_APP_ID = FB_APP_ID_TEST;
                HOCKEY_APP_ID = HOCKEY_APP_ID_DEV;
                STORE = GOOGLE_STORE;
                MRGS_OPTIONS = getMrgsOptions(true);
                MRGS_SDK_OPTIONS = getMrgsSdkOptions(true);
                break;
            case "beta":
                MRGS_APP_ID = MRGS_APP_ID_TEST;
                MRGS_SECRET_KEY = MRGS_SECRET_KEY_TEST;
                FB_APP_ID = FB_APP_ID_TEST;
                HOCKEY_APP_ID = HOCKEY_APP_ID_TEST;
                STORE = GOOGLE_STORE;
                MRGS_OPTIONS = getMrgsOptions(true);
                MRGS_SDK_OPTIONS = getMrgsSdkOptions(true);
                break;
            case "enterprise":
                MRGS_APP_ID = MRGS_APP_ID_RELEASE;
                MRGS_SECRET_KEY = MRGS_SECRET_KEY_RELEASE;
                FB_APP_ID = FB_APP_ID_RELEASE;
                HOCKEY_APP_ID = HOCKEY_APP_ID_ENTERPRISE;
                STORE = GOOGLE_STORE;
                MRGS_OPTIONS = getMrgsOptions(true);
                MRGS_SDK_OPTIONS = getMrgsSdkOptions(true);
                break;
            case "googlePlay":
                MRGS_APP_ID = MRGS_APP_ID_RELEASE;
                MRGS_SECRET_KEY = MRGS_SECRET_KEY_RELEASE;
                FB_APP_ID = FB_APP_ID_RELEASE;
                HOCKEY_APP_ID = HOCKEY_APP_ID_STORE;
                STORE = GOOGLE_STORE;
                MRGS_OPTIONS = getMrgsOptions(false);
                MRGS_SDK_OPTIONS = getMrgsSdkOptions(false);
                break;
            default:
                throw new UnsupportedOperationException(String.format("Unknown flavor config: %s", BuildConfig.FLAVOR));
        }
    }

    private static Bundle getMrgsOptions(boolean debug) {
        Bundle options = new Bundle();
        // The same debug flag drives both debug and testDevice, so the two are always equal.
        options.putBoolean("debug", debug);
        options.putBoolean("testDevice", debug);
        options.putBoolean("crashReports", true);
        options.putString("pushNotifications", "YOUR_PUSH_SENDER_ID");
        options.putBoolean("localPushNotifications", true);
        options.putBoolean("locations", false);
        options.putString("pushIcon", "ic_notification_small");
        options.putString("pushLargeIcon", "ic_launcher");
        // This copies the store chosen by the static initializer, so for the googlePlay flavor
        // billing is "google".
        options.putString("billing", STORE);

        return options;
    }

    private static Bundle getMrgsSdkOptions(boolean debug) {

        Bundle sdkOptions;
        // Every branch, including default, builds the same bundle, so an Amazon or unrecognized
        // STORE still receives the Google settings.
        switch (STORE) {
            case GOOGLE_STORE:
            case AMAZON_STORE:
            default:
                sdkOptions = getMrgsSdkOptionsForGoogle(debug);
                break;
        }
        return sdkOptions;
    }

    /**
     * Builds one nested Bundle per SDK, keyed by the SDK's name, and each sets enable to true. The
     * debug argument is copied into each debug flag and also selects the analytics log level.
     */
    private static Bundle getMrgsSdkOptionsForGoogle(boolean debug) {

        Bundle options = new Bundle();

        Bundle appsFlyerOptions = new Bundle();
        appsFlyerOptions.putBoolean("enable", true);
        appsFlyerOptions.putBoolean("debug", debug);
        appsFlyerOptions.putString("app_key", "YOUR_APPSFLYER_APP_KEY");
        options.putBundle("AppsFlyer", appsFlyerOptions);

        Bundle admanOptions = new Bundle();
        admanOptions.putBoolean("enable", true);
        admanOptions.putBoolean("debug", debug);
        admanOptions.putString("slotId", "YOUR_ADMAN_SLOT_ID");
        admanOptions.putString("fullscreenSlotId", "YOUR_ADMAN_FULLSCREEN_SLOT_ID");
        options.putBundle("Adman", admanOptions);

        Bundle myTrackerOptions = new Bundle();
        myTrackerOptions.putBoolean("enable", true);
        myTrackerOptions.putBoolean("debug", debug);
        myTrackerOptions.putString("appId", "YOUR_MYTRACKER_APP_ID");
        options.putBundle("MyTracker", myTrackerOptions);

        Bundle gaOptions = new Bundle();
        gaOptions.putBoolean("enable", true);
        gaOptions.putString("trackingId", "YOUR_GA_TRACKING_ID");
        gaOptions.putBoolean("exceptionHandler", false);
        // For example, the develop flavor passes debug true and gets logLevel 3, while googlePlay
        // gets 0.
        gaOptions.putInt("logLevel", debug ? 3 : 0);
        options.putBundle("GoogleAnalytics", gaOptions);
        return options;
    }
}
