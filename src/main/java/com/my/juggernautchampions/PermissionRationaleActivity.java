/*
 * Fills the layout's text view with the rationale string and wires the two buttons. Each way out
 * sets a result code before finishing, because the activity that started this one reads that code
 * only once it has ended.
 */
package com.my.juggernautchampions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Tells the user why the Storage permission is asked for. OK ends it with RESULT_OK; cancel and
 * back end it with RESULT_CANCELED.
 */
public class PermissionRationaleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rationale_activity);
        ((TextView) findViewById(R.id.text)).setText(R.string.LBL_PERMISSION_RATIONALE);

        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        // The result is set before the superclass handles back and finishes the activity, so the
        // caller receives RESULT_CANCELED.
        super.onBackPressed();
    }
}
