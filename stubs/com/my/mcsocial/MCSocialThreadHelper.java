// Stand-in for the social SDK's thread helper: picks the thread that social callbacks reach the game on.
package com.my.mcsocial;

public interface MCSocialThreadHelper {
    void runOnNecessaryThread(Runnable runnable);
}
