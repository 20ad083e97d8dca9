/*
 * Serves as a pass-through screen. It takes the route URI from its launching Intent's data,
 * forwards that Intent's extras, and starts the mapped Activity with request code 1. When that
 * Activity returns, it hands the result code and data back to its own caller and closes. It
 * finishes at once, setting no result, when there is no URI or the route is unmapped.
 */
package com.youzan.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RouterActivity extends AppCompatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1 is relayed, which matches the request code that onCreate uses, so results
        // from other requests leave this Activity open.
        if (1 == requestCode) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        // Without a data URI there is nothing to route, so the Activity closes immediately.
        if (uri == null) {
            finish();
        } else {
            try {
                new Navigator.Builder(this)
                        .putExtras(getIntent().getExtras())
                        .build()
                        .navigateForResult(uri, 1);
            } catch (MappingNotFoundException e) {
                // An unmapped route closes this screen without calling setResult, so its caller
                // receives the default cancelled result.
                finish();
            }
        }
    }
}
