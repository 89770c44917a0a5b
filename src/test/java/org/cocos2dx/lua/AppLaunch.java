/*
 * Drives start-up by hand: AsyncTasks wait on a paused executor and the main looper is idled
 * around them, so queued start-up work finishes before the checks that the activity was registered
 * with GameThreadHelper and that MRGService exists. After the lifecycle ends, a task on the GL
 * thread is awaited before the captured log is printed.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.my.juggernautchampions.GameThreadHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.pelraro.mrgservice.MRGService;

/**
 * Launches the app as Android would: EvoApplication from the manifest, then AppActivity through its
 * whole lifecycle, and prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        // Background tasks run only when runAll is called, so the test decides when they happen.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        AppActivity activity = controller.get();
        // The first idle runs work posted during create, which may start tasks; the second idle
        // runs the results those tasks post back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, GameThreadHelper.getInstance().gameActivity());
        assertNotNull(MRGService.instance());

        controller.start().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown queues behind any GL-thread work posted during shutdown, so that work ends
        // before the logs are read.
        CountDownLatch gameThread = new CountDownLatch(1);
        activity.runOnGLThread(gameThread::countDown);
        // The await result is not checked, so waiting the full 10 seconds does not fail the test.
        gameThread.await(10, TimeUnit.SECONDS);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg + (item.throwable != null ? " (" + item.throwable + ")" : ""));
        }
    }
}
