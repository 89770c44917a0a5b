// Stand-in for the MRGS SDK's device ids: one random id, made once and kept in the app's
// SharedPreferences.
package ru.pelraro.mrgservice;

import android.content.SharedPreferences;

import java.util.UUID;

public class MRGSDevice {

    private static final MRGSDevice sInstance = new MRGSDevice();

    public interface CallbackOpenUDID {
        void result(String openUDID);
    }

    public static MRGSDevice instance() {
        return sInstance;
    }

    public void getOpenUDID(CallbackOpenUDID callback) {
        callback.result(getOpenUDIDOld());
    }

    public synchronized String getOpenUDIDOld() {
        SharedPreferences preferences = MRGService.getAppContext().getSharedPreferences("MRGSDevice", 0);
        String id = preferences.getString("openUDID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("openUDID", id).apply();
        }
        return id;
    }
}
