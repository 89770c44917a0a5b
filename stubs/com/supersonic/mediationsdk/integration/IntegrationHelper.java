// Stand-in for the rewarded video mediation SDK's integration check: there are no ad adapters to check.
package com.supersonic.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        Log.i("Supersonic", "validateIntegration(" + activity + ")");
    }
}
