/*
 * Dialog-style activity telling the user that a permission must be granted in system settings.
 * Cancel returns RESULT_CANCELED. OK opens this app's details page in Settings, and when that
 * screen returns, the activity finishes with RESULT_OK whatever the user changed there.
 */
package com.my.juggernautchampions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ShowSettingActivity extends Activity {

    /**
     * Request code that marks the return from the settings screen in onActivityResult.
     */
    private static final int PERMISSION_REQUEST_SETTING = 101;
    private static final String TAG = "MRGSMyComAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rationale_activity);
        ((TextView) findViewById(R.id.text)).setText(R.string.LBL_PERMISSION_GOTO_SETTINGS);

        Button cancelBtn = findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }

        });// on click listener with dismiss



        Button settingsBtn = findViewById(R.id.bt_ok);
        settingsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The package: URI with this app's own package name opens its details page rather
                // than general settings.
                Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(appSettingsIntent, PERMISSION_REQUEST_SETTING);
                Toast.makeText(getApplicationContext(), "Open Permissions and grant the Storage permission", Toast.LENGTH_SHORT).show();

                // RESULT_OK is recorded right away, before the settings screen returns.
                setResult(RESULT_OK);

            }
        });// settings button on click listener

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the settings screen counts as success; its resultCode and data are
        // ignored.
        if(requestCode == PERMISSION_REQUEST_SETTING)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }
}
