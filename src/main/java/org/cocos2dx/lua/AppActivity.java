/*
 * Adds the game's start-up to the engine's activity. After the engine's onCreate it attaches this
 * activity to GameThreadHelper and hands that helper's social helper to MCSocialCpp, so later
 * social results reach native code through it. It then starts MRGS and the rewarded video. Resume,
 * pause, destroy and permission results are passed on.
 */
package org.cocos2dx.lua;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.my.juggernautchampions.EvoSupersonicCpp;
import com.my.juggernautchampions.GameThreadHelper;
import com.my.mcsocial.MCSocialCpp;

import org.cocos2dx.lib.Cocos2dxActivity;

import ru.pelraro.mrgservice.MRGServiceCpp;

/**
 * The game activity: joins the engine's activity to the game thread, the social and MRGS bridges
 * and the rewarded video.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GameThreadHelper.getInstance().attachGameActivity(this);
        MCSocialCpp.threadHelper = GameThreadHelper.getInstance().getMCSocialHelper();

        MRGServiceCpp.createAdvertising(this);
        MRGServiceCpp.serviceInit();
        EvoSupersonicCpp.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvoSupersonicCpp.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EvoSupersonicCpp.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        GameThreadHelper.getInstance().detachGameActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request has no results and counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        MRGServiceCpp.permissionsResponse(requestCode, granted);
    }

    public static native void nativeCrash();
}
