/*
 * Shows its settings layout and finishes when the back view is clicked.
 */
package com.lin.xhllistrename.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lin.xhllistrename.R;

/**
 * The settings screen that zhimingBaseSetActivity007 opens; its back button closes it.
 */
public class zhimingBaseSetActivity002 extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiming_yy_user_002);
        // Only the back view gets this listener, so onClick sees no other id.
        findViewById(R.id.id_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_back) {
            finish();
        }
    }
}
