/*
 * Turns a Throwable passed in from native code into an uncaught JniException thrown on the UI
 * thread.
 */
package com.my.juggernautchampions;

import android.os.Handler;
import android.os.Looper;

public class JniExceptionHelper {

    /**
     * On the main thread the exception escapes from this call at once. From any other thread it is
     * posted to the main looper, and the calling thread then blocks in sleep for Integer.MAX_VALUE
     * milliseconds instead of returning.
     */
    public static void throwException(final Throwable throwable) {
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() { throw new JniException(throwable); }
        });
        if(!isUIThread())
            try {
                Thread.sleep(Integer.MAX_VALUE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }

    private static void invokeUiThreadIfNeeded(Runnable runnable) {
        if (isUIThread()) runnable.run();
        else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static boolean isUIThread() {
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }

    public static class JniException extends RuntimeException {
        private JniException(final Throwable throwable) {
            super(throwable);
        }
    }
}
