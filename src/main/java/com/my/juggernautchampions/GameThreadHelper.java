/*
 * Singleton that routes tasks onto the Cocos2d-x GL thread of the current game activity. Tasks
 * that arrive while no activity or no GL surface view is attached wait in a static queue.
 * attachGameActivity replays them in order, and detachGameActivity drops them. execute and the
 * adapters handed to MRGService and MCSocial all feed the same invokeOnGameThread path.
 */
package com.my.juggernautchampions;

import com.my.mcsocial.MCSocialThreadHelper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

import ru.pelraro.mrgservice.MRGServiceCpp;

public class GameThreadHelper {

    /**
     * Also serves as the lock that guards the attached-activity check together with queue changes.
     */
    private static final List<Runnable> mQueue = new ArrayList<Runnable>();
    private static GameThreadHelper mInstance;

    private Cocos2dxActivity mGameActivity;

    public static synchronized GameThreadHelper getInstance() {
        if(mInstance == null)
            mInstance = new GameThreadHelper();

        return mInstance;
    }

    private GameThreadHelper() {}

    public Cocos2dxActivity gameActivity() {
        return mGameActivity;
    }

    public void attachGameActivity(Cocos2dxActivity activity) {
        synchronized (mQueue) {
            mGameActivity = activity;
            // Replays the queued tasks in arrival order through the normal dispatch path, then
            // empties the queue.
            for (Runnable task : mQueue) {
                invokeOnGameThread(task);
            }
            mQueue.clear();
        }
    }

    public void detachGameActivity(Cocos2dxActivity activity) {
        // Clears only the activity that is currently attached, so a late detach from an older
        // activity keeps the newer one; pending tasks are discarded in both cases.
        if(mGameActivity == activity) mGameActivity = null;
        synchronized (mQueue){
            mQueue.clear();
        }
    }

    public void execute(Runnable task) {
        invokeOnGameThread(task);
    }

    public MRGServiceCpp.ThreadHelper getMRGSHelper() {
        return new MRGServiceCpp.ThreadHelper() {
            @Override
            public void runOnNecessaryThread(Runnable runnable) { invokeOnGameThread(runnable); }
        };
    }

    public MCSocialThreadHelper getMCSocialHelper() {
        return new MCSocialThreadHelper() {
            @Override
            public void runOnNecessaryThread(Runnable runnable) {
                invokeOnGameThread(runnable);
            }
        };
    }

    private void invokeOnGameThread(Runnable task) {
        synchronized (mQueue) {
            // Queues the task when there is nowhere to run it; otherwise the task is handed to the
            // GL thread after the lock is released.
            if(mGameActivity == null || mGameActivity.getGLSurfaceView() == null) {
                mQueue.add(task);
                return;
            }
        }

        mGameActivity.runOnGLThread(task);
    }
}
