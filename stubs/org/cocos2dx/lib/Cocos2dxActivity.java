// Stand-in for the cocos2d-x engine's activity. The engine and its renderer are not rebuilt: the
// activity shows a GLSurfaceView with no renderer, and runOnGLThread runs tasks in order on one
// thread of its own that stands in for the renderer's.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {

    private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });
    private GLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new GLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable task) {
        mGLThread.execute(task);
    }
}
