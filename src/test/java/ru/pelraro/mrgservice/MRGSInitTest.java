/*
 * Tests how MRGService starts when its init flag is cleared and the lifecycle buffer is on.
 * Activity starts and stops are held until init and then replayed once, in order. A lua_error.log
 * saved in the app's files is sent as a LuaException and deleted when it has text, and kept when
 * it is empty.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.my.juggernautchampions.ShowSettingActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import natives.GameTest;
import natives.NativeCalls;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MRGSInitTest {

    /**
     * This is the same Application the activities under test run in, so files written through it
     * are the ones the game reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MRGServiceCpp's static state can outlive one test, so each test begins uninitialized with
     * buffering on.
     */
    @Before
    public void beforeServiceInit() {
        ReflectionHelpers.setStaticField(MRGServiceCpp.class, "mIsInitialized", false);
        ReflectionHelpers.<MRGSLifecycleBuffer>getStaticField(MRGServiceCpp.class, "mLifecycleBuffer").enableBuffer(true);
    }

    /**
     * Returns the MRGService log messages that start with the prefix, in the order they were
     * logged.
     */
    private static List<String> serviceLog(String prefix) {
        return GameTest.logged("MRGService").stream().filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    private void saveLuaError(String text) throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, so each call replaces the file's earlier contents.
        FileOutputStream out = app.openFileOutput("lua_error.log", 0);
        out.write(text.getBytes());
        out.close();
    }

    @Test
    public void serviceInitSendsTheLuaErrorAndReplaysBufferedEventsOnce() throws Exception {
        // The settings activity is started and stopped before the game exists, so both of its
        // lifecycle events must wait in the buffer.
        ActivityController<ShowSettingActivity> settings = Robolectric.buildActivity(ShowSettingActivity.class).setup();
        settings.pause().stop();
        saveLuaError("attempt to index a nil value\nstack traceback");
        assertTrue(serviceLog("onStart").isEmpty());

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // The sent text gains a newline after its last line, and the call is tagged LuaException.
        assertEquals("sendHandleException(attempt to index a nil value\nstack traceback\n, LuaException)", serviceLog("sendHandleException").get(0));
        assertFalse(app.getFileStreamPath("lua_error.log").exists());
        assertNotNull(MRGService.instance().mPushDelegate);
        assertNotNull(MRGSLocalPushService.sDelegate);
        NativeCalls.await("onLoadServerDataDidFinished({})");
        NativeCalls.await("onLoadPromoBannersDidFinished({})");

        // Setting up the game already ran the start-up work. Calling init again must still leave
        // one onStart per activity (settings first), only the settings onStop, and a single sent
        // error.
        MRGServiceCpp.serviceInit();
        String settingsActivity = settings.get().toString();
        assertEquals(List.of("onStart(" + settingsActivity + ")", "onStart(" + game.get() + ")"), serviceLog("onStart"));
        assertEquals(List.of("onStop(" + settingsActivity + ")"), serviceLog("onStop"));
        assertEquals(1, serviceLog("sendHandleException").size());
        game.destroy();
    }

    @Test
    public void anEmptyLuaErrorLogIsLeftUnsent() throws Exception {
        saveLuaError("");
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // An empty log is neither sent nor deleted, while the game's own onStart still reaches the
        // service.
        assertTrue(serviceLog("onStart").size() == 1 && serviceLog("sendHandleException").isEmpty());
        assertTrue(app.getFileStreamPath("lua_error.log").exists());
        game.destroy();
    }
}
