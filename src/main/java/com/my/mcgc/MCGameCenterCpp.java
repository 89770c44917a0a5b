package com.my.mcgc;

/**
 * Game center bridge. threadHelper picks the thread that game center work reaches native code on.
 */
public class MCGameCenterCpp {

    public interface ThreadHelper {
        public void runOnNecessaryThread(Runnable r);
    }

    /**
     * The default helper runs the work on the calling thread.
     */
    public static ThreadHelper threadHelper = new ThreadHelper() {
        @Override
        public void runOnNecessaryThread(Runnable r) {
            r.run();
        }
    };
}
