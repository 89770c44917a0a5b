/*
 * Asks MRGSDevice for the OpenUDID asynchronously and passes the result to native code through
 * gotOpenUDID, on whichever thread the callback arrives.
 */
package com.my.juggernautchampions;

import ru.pelraro.mrgservice.MRGSDevice;

public class OpenUdIdHelper {

    public static void request() {
        MRGSDevice.CallbackOpenUDID callback = new MRGSDevice.CallbackOpenUDID() {
            @Override
            public void result(String openUDID) {
                gotOpenUDID(openUDID);
            }
        };
        MRGSDevice.instance().getOpenUDID(callback);
    }

    private static native void gotOpenUDID(String openUDID);
}
