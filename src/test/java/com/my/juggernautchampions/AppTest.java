/*
 * Robolectric tests of the game's Java side. Each starts from the running AppActivity that
 * GameTest builds. They cover start-up wiring, foreground changes reaching native code, the game
 * thread queue, UtilsCpp answers, URL opening, asset copying, localization, the device id, JNI
 * exception rethrow, flavor settings and the permission screens. Native calls are read back from
 * NativeCalls. waitForGameThread is used wherever a result depends on work that the GL thread has
 * not yet run.
 */
package com.my.juggernautchampions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import natives.GameTest;
import natives.NativeCalls;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.BuildConfig;
import org.cocos2dx.lua.FlavorConfig;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ru.pelraro.mrgservice.MRGService;

public class AppTest extends GameTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Queues a latch on the GL thread and waits at most five seconds, so tasks queued there before
     * it have had their turn once it counts down.
     */
    private static void waitForGameThread(AppActivity activity) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        activity.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void startJoinsTheGameToFacebookMrgsAndTheGameThread() throws Exception {
        // After setup the SDK is initialised, MRGService holds the application as its context and
        // the helper's game activity is the one just built.
        assertTrue(FacebookSdk.isInitialized());
        assertSame(app, MRGService.getAppContext());
        assertSame(game.get(), GameThreadHelper.getInstance().gameActivity());
        assertTrue(MRGService.instance() != null);
    }

    @Test
    public void nativeCodeHearsOneStartAndOneStopPerForegroundChange() throws Exception {
        // A start time is stored in preferences under a key made from the game activity's hash
        // code.
        assertTrue(app.getSharedPreferences("HockeyApp", 0).contains("startTime" + game.get().hashCode()));
        ActivityController<ShowSettingActivity> settings = Robolectric.buildActivity(ShowSettingActivity.class).setup();
        // Starting a second activity makes it MRGService's current activity.
        assertSame(settings.get(), MRGService.instance().getCurrentActivity());
        game.pause().stop();
        settings.pause().stop();
        // With both activities stopped, no current activity remains.
        assertSame(null, MRGService.instance().getCurrentActivity());
        NativeCalls.await("nativeActivityStop()");
        game.start();
        NativeCalls.await("nativeActivityStart()");
        waitForGameThread(game.get());
        // Two activities stopped, yet the list holds a single stop, so native code hears a stop
        // only when the app as a whole leaves the foreground. The first start comes from setup.
        assertEquals(Arrays.asList("nativeActivityStart()", "nativeActivityStop()", "nativeActivityStart()"), NativeCalls.callsStartingWith("nativeActivity"));
    }

    @Test
    public void gameThreadHoldsTasksUntilAttachAndDropsThemOnDetach() throws Exception {
        GameThreadHelper helper = GameThreadHelper.getInstance();
        AppActivity first = game.get();
        final List<String> ran = new ArrayList<String>();
        // With the activity detached, tasks given to execute wait instead of running.
        helper.detachGameActivity(first);
        for (final String name : Arrays.asList("one", "two")) {
            helper.execute(() -> ran.add(name + "@" + Thread.currentThread().getName()));
        }
        assertTrue(ran.isEmpty());
        helper.attachGameActivity(first);
        waitForGameThread(first);
        // After attach, the held tasks run on the GL thread in the order they were given.
        assertEquals(Arrays.asList("one@GLThread", "two@GLThread"), ran);

        helper.detachGameActivity(first);
        // These go through the MRGS and social helpers after a detach; the size check below shows
        // they never run.
        helper.getMRGSHelper().runOnNecessaryThread(() -> ran.add("dropped"));
        helper.getMCSocialHelper().runOnNecessaryThread(() -> ran.add("dropped"));
        // Repeated detaches of the same activity, before and after a new one exists, must leave
        // the new activity in place.
        helper.detachGameActivity(first);
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class).create();
        helper.detachGameActivity(first);
        // Creating a second AppActivity attaches it through onCreate.
        assertSame(second.get(), helper.gameActivity());
        waitForGameThread(second.get());
        // Only "one" and "two" are present, so neither "dropped" task ran, even with the new
        // activity attached and its thread drained.
        assertEquals(2, ran.size());
        second.destroy();
    }

    @Test
    public void utilsAnswerNativeCodeFromAndroid() throws Exception {
        assertTrue(UtilsCpp.networkIsReachable());
        assertTrue(UtilsCpp.isGooglePlayGamesEnabled());
        // Under FlavorConfig.GOOGLE_STORE the store id is 0; the Amazon case in RewardedVideoTest
        // gives 1.
        assertEquals(0, UtilsCpp.getStoreID());
        assertEquals("1345", UtilsCpp.buildVersion());
        assertEquals(FlavorConfig.FB_APP_ID, UtilsCpp.facebookAppId());
        // The SIM operator set on the TelephonyManager shadow comes back unchanged.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("25001");
        assertEquals("25001", UtilsCpp.getSimOperator());

        UtilsCpp.generateTestCrash();
        UtilsCpp.reloadGame();
        // containsAll, because other native calls are recorded too and their order isn't checked
        // here.
        assertTrue(NativeCalls.calls().containsAll(Arrays.asList("nativeCrash()", "reloadGameNative()")));

        // Called by reflection: false asks for portrait, and true for sensor landscape.
        ReflectionHelpers.callStaticMethod(UtilsCpp.class, "setLandscapeOrientation", ClassParameter.from(boolean.class, false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.get().getRequestedOrientation());
        ReflectionHelpers.callStaticMethod(UtilsCpp.class, "setLandscapeOrientation", ClassParameter.from(boolean.class, true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.get().getRequestedOrientation());
        ReflectionHelpers.callStaticMethod(UtilsCpp.class, "log", ClassParameter.from(String.class, "from lua"));
        // Lua log lines go to Android's log under the "[LUA LOG]" tag.
        assertEquals("from lua", ShadowLog.getLogsForTag("[LUA LOG]").get(0).msg);

        UtilsCpp.closeApplication();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void externalUrlsOpenOnlyWhenSomethingHandlesThem() {
        String url = "https://example.com/news";
        ShadowActivity shadowGame = shadowOf(game.get());
        // null, an empty string and a URL that nothing handles yet are all refused, and none
        // starts an activity.
        for (String nothing : Arrays.asList(null, "", url)) {
            assertFalse(UtilsCpp.canOpenExternalURL(nothing));
            UtilsCpp.openExternalURL(nothing);
            assertSame(null, shadowGame.getNextStartedActivity());
        }
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a handler for a VIEW intent on this exact URI is what makes the URL
        // openable.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        assertTrue(UtilsCpp.canOpenExternalURL(url));
        UtilsCpp.openExternalURL(url);
        assertEquals(Uri.parse(url), shadowGame.getNextStartedActivity().getData());
    }

    @Test
    public void copyDirCopiesAssetFilesAndTakesNamesWithoutADotForFolders() throws IOException {
        File target = new File(app.getFilesDir(), "game/data");
        // Copies the asset folder "data" into the app's files directory, creating the target path.
        assertTrue(UtilsCpp.copyDir("data", target.getPath()));
        assertEquals("print('hello')\n", new String(Files.readAllBytes(new File(target, "main.lua").toPath())));
        // Asset names without a dot, such as "fonts", are made as directories.
        assertTrue(new File(target, "fonts").isDirectory());

        // A target inside an existing file cannot be created, so copyDir answers false rather than
        // throwing.
        assertFalse(UtilsCpp.copyDir("data", new File(target, "main.lua/inside").getPath()));
    }

    @Test
    public void localizationAnswersAStringOrTheMarkedKey() {
        assertEquals("OK", LocalizationCpp.localizableStringForKey("LBL_OK"));
        // A missing key comes back wrapped in '#', so "LBL_MISSING" gives "#LBL_MISSING#".
        assertEquals("#LBL_MISSING#", LocalizationCpp.localizableStringForKey("LBL_MISSING"));
    }

    @Test
    public void openUdIdIsOneIdKeptForTheDevice() throws Exception {
        OpenUdIdHelper.request();
        OpenUdIdHelper.request();
        List<String> ids = NativeCalls.callsStartingWith("gotOpenUDID(");
        assertEquals(2, ids.size());
        assertEquals(ids.get(0), ids.get(1));
        // Two requests report the same id. An empty id would be recorded as "gotOpenUDID()", 13
        // characters, so a longer record proves the id is non-empty.
        assertTrue(ids.get(0).length() > "gotOpenUDID()".length());
    }

    @Test
    public void jniExceptionIsRethrownOnTheUiThread() {
        IOException cause = new IOException("lua failed");
        JniExceptionHelper.JniException thrown = assertThrows(JniExceptionHelper.JniException.class,
                () -> JniExceptionHelper.throwException(cause));
        // The original exception is kept as the cause of the JniException.
        assertSame(cause, thrown.getCause());
    }

    @Test
    public void flavorPicksItsIdsStoreAndOptions() {
        List<String> ids = Arrays.asList(FlavorConfig.MRGS_APP_ID, FlavorConfig.MRGS_SECRET_KEY, FlavorConfig.FB_APP_ID, FlavorConfig.HOCKEY_APP_ID);
        // Each flavor has its own four ids; the default branch covers every other flavor,
        // googlePlay included.
        switch (BuildConfig.FLAVOR) {
            case "develop":
                assertEquals(Arrays.asList("YOUR_MRGS_APP_ID_TEST", "YOUR_MRGS_SECRET_KEY_TEST", "YOUR_FB_APP_ID_TEST", "YOUR_HOCKEY_APP_ID_DEV"), ids);
                break;
            case "beta":
                assertEquals(Arrays.asList("YOUR_MRGS_APP_ID_TEST", "YOUR_MRGS_SECRET_KEY_TEST", "YOUR_FB_APP_ID_TEST", "YOUR_HOCKEY_APP_ID_TEST"), ids);
                break;
            case "enterprise":
                assertEquals(Arrays.asList("YOUR_MRGS_APP_ID_RELEASE", "YOUR_MRGS_SECRET_KEY_RELEASE", "YOUR_FB_APP_ID_RELEASE", "YOUR_HOCKEY_APP_ID_ENTERPRISE"), ids);
                break;
            default:
                assertEquals(Arrays.asList("YOUR_MRGS_APP_ID_RELEASE", "YOUR_MRGS_SECRET_KEY_RELEASE", "YOUR_FB_APP_ID_RELEASE", "YOUR_HOCKEY_APP_ID_STORE"), ids);
        }
        assertEquals(FlavorConfig.GOOGLE_STORE, FlavorConfig.STORE);
        assertEquals("google", FlavorConfig.MRGS_OPTIONS.getString("billing"));
        // Example: the googlePlay flavor gives debug false, testDevice false, log level 0, crash
        // auto-upload true and no update prompt; every other flavor gives the opposite, with log
        // level 3.
        boolean store = BuildConfig.FLAVOR.equals("googlePlay");
        assertEquals(!store, FlavorConfig.MRGS_OPTIONS.getBoolean("debug"));
        assertEquals(!store, FlavorConfig.MRGS_OPTIONS.getBoolean("testDevice"));
        assertEquals(store ? 0 : 3, FlavorConfig.MRGS_SDK_OPTIONS.getBundle("GoogleAnalytics").getInt("logLevel"));
        assertEquals(store, FlavorConfig.shouldAutoUploadCrashes());
        assertEquals(!store, FlavorConfig.shouldShowHockeyAppUpdate());
    }

    @Test
    public void permissionScreensAnswerWithTheUsersChoice() {
        // A new rationale activity is built for each choice, so each result code comes from an
        // activity that saw only that click.
        PermissionRationaleActivity rationale = Robolectric.buildActivity(PermissionRationaleActivity.class).setup().get();
        assertEquals(app.getString(R.string.LBL_PERMISSION_RATIONALE), ((TextView) rationale.findViewById(R.id.text)).getText().toString());
        rationale.findViewById(R.id.bt_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(rationale).getResultCode());
        assertTrue(rationale.isFinishing());
        rationale = Robolectric.buildActivity(PermissionRationaleActivity.class).setup().get();
        rationale.findViewById(R.id.bt_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rationale).getResultCode());
        rationale = Robolectric.buildActivity(PermissionRationaleActivity.class).setup().get();
        rationale.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rationale).getResultCode());
        assertTrue(rationale.isFinishing());

        ShowSettingActivity settings = Robolectric.buildActivity(ShowSettingActivity.class).setup().get();
        settings.findViewById(R.id.bt_ok).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
        // OK on the settings screen opens this package's app details page.
        assertEquals(Uri.parse("package:com.my.juggernautchampions"), opened.intent.getData());
        shadowOf(settings).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        // Even a cancelled answer from the settings page ends this screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}
