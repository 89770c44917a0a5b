// Stand-in for the MRGS SDK's advertising. No ad network is reached: a load answers onNoAd with its
// type, and the rest is logged.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.util.Log;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.List;

public class MRGSAdvertising {

    private static final String TAG = "MRGSAdvertising";
    private static MRGSAdvertising sLastInstance;

    public enum AdvertisingType { SHOWCASE, FULLSCREEN }

    public interface LoadDelegate {
        void onLoadComplete(AdvertisingType advertisingType, boolean notification, List<NativeAppwallBanner> bannersList);

        void onViewComplete(AdvertisingType advertisingType);

        void onNoAd(AdvertisingType advertisingType);

        void onVideoComplete(AdvertisingType advertisingType);
    }

    private MRGSAdvertising() {
    }

    public static synchronized MRGSAdvertising createInstance(Activity activity) {
        Log.i(TAG, "createInstance(" + activity + ")");
        sLastInstance = new MRGSAdvertising();
        return sLastInstance;
    }

    public static synchronized MRGSAdvertising getLastInstance() {
        return sLastInstance;
    }

    public void setShowcaseHideStatusBar(boolean hide) {
        Log.i(TAG, "setShowcaseHideStatusBar(" + hide + ")");
    }

    public void setFullscreenHideStatusBar(boolean hide) {
        Log.i(TAG, "setFullscreenHideStatusBar(" + hide + ")");
    }

    public void setShowcaseTitle(String title) {
        Log.i(TAG, "setShowcaseTitle(" + title + ")");
    }

    public void loadShowcase(LoadDelegate delegate) {
        delegate.onNoAd(AdvertisingType.SHOWCASE);
    }

    public void loadFullscreen(LoadDelegate delegate) {
        delegate.onNoAd(AdvertisingType.FULLSCREEN);
    }

    public void openShowcase() {
        Log.i(TAG, "openShowcase()");
    }

    public void openFullscreen() {
        Log.i(TAG, "openFullscreen()");
    }

    public void closeShowcase() {
        Log.i(TAG, "closeShowcase()");
    }

    public void closeFullscreen() {
        Log.i(TAG, "closeFullscreen()");
    }

    public void releaseShowcase() {
        Log.i(TAG, "releaseShowcase()");
    }

    public void releaseFullscreen() {
        Log.i(TAG, "releaseFullscreen()");
    }
}
