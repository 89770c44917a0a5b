/*
 * Initializes the Facebook SDK and stores the application context in MRGService for later static
 * lookups. It then registers the activity lifecycle listener before any activity starts.
 */
package com.my.juggernautchampions;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.FacebookSdk;

import ru.pelraro.mrgservice.MRGService;

public class EvoApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.sdkInitialize(getApplicationContext());

        Log.w("EvoApplication", "onCreate");
        MRGService.setAppContext(getApplicationContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }
}
