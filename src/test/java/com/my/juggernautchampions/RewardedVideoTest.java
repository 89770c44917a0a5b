/*
 * Robolectric tests of rewarded-video set-up, which depends on an advertising id lookup run as an
 * AsyncTask. startGame installs a paused executor, so the lookup runs only at background.runAll,
 * and its answer is delivered when the main looper idles. This class doesn't extend GameTest, so
 * it builds and destroys its own game. It also restores FlavorConfig.STORE, which one test
 * changes.
 */
package com.my.juggernautchampions;

import static natives.GameTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.supersonic.mediationsdk.logger.SupersonicError;

import java.util.List;
import java.util.stream.Collectors;

import natives.NativeCalls;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FlavorConfig;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.pelraro.mrgservice.MRGSDevice;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    private ActivityController<AppActivity> game;

    @After
    public void endGame() {
        game.destroy();
        // STORE is static and shared by every test, so the Amazon setting must not leak into the
        // next one.
        FlavorConfig.STORE = FlavorConfig.GOOGLE_STORE;
    }

    /**
     * Starts the game and lets the advertising id lookup and its answer run.
     */
    private void startGame() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        game = Robolectric.buildActivity(AppActivity.class).setup();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void googleStoreWithoutPlayServicesSetsUpNoVideo() {
        startGame();
        // Under the Google store the lookup fails with GooglePlayServicesNotAvailableException,
        // which is logged under EVO, and rewarded video is never initialised.
        ShadowLog.LogItem failure = ShadowLog.getLogsForTag("EVO").get(0);
        assertEquals("Fail to get advertising ID", failure.msg);
        assertTrue(failure.throwable instanceof GooglePlayServicesNotAvailableException);
        assertFalse(logged("Supersonic").stream().anyMatch(msg -> msg.startsWith("initRewardedVideo")));
    }

    @Test
    public void amazonStoreUsesTheDeviceIdAndPlaysTheVideo() throws Exception {
        FlavorConfig.STORE = FlavorConfig.AMAZON_STORE;
        startGame();
        assertEquals(1, UtilsCpp.getStoreID());
        assertFalse(UtilsCpp.isGooglePlayGamesEnabled());
        // Under the Amazon store the video is initialised with MRGSDevice's old OpenUDID instead
        // of an advertising id, and a video is at once available.
        assertTrue(logged("Supersonic").contains("initRewardedVideo(YOUR_SUPERSONIC_APP_KEY, " + MRGSDevice.instance().getOpenUDIDOld() + ")"));
        assertTrue(EvoSupersonicCpp.isVideoAdAvailable());

        EvoSupersonicCpp.showVideoAd();
        NativeCalls.await("onVideoAdClosed()");
        // One showing reports open, start, end, reward and close to native code, in that order.
        assertEquals(List.of("onVideoAdOpened()", "onVideoAdStarted()", "onVideoAdEnded()", "onVideoAdRewarded()", "onVideoAdClosed()"),
                NativeCalls.callsStartingWith("onVideo"));

        game.pause().resume();
        // setup gave the first onResume; pause and resume then add one call each, passed on with
        // the same activity.
        assertEquals(List.of("onResume(" + game.get() + ")", "onPause(" + game.get() + ")", "onResume(" + game.get() + ")"),
                logged("Supersonic").stream().filter(msg -> msg.startsWith("onResume") || msg.startsWith("onPause")).collect(Collectors.toList()));

        // A show failure reaches native code with its code and message unchanged.
        new SupersonicRewardedVideoListener().onRewardedVideoShowFail(new SupersonicError(520, "No ads to show"));
        NativeCalls.await("onVideoAdError(520, No ads to show)");
    }
}
