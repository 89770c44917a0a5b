// Stand-in for the social SDK's thread utility: runs a task on a new background thread.
package com.my.mcsocial;

public class MCSThreadUtil {

    public static void invokeInBackground(Runnable runnable) {
        new Thread(runnable, "MCSocial").start();
    }
}
