/*
 * Shows the privacy policy under the shared title bar; its back button runs the normal back
 * navigation, which finishes the activity.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.renbevia.common.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        configureBackground();
        ((TextView) findViewById(R.id.page_title)).setText(getString(R.string.privacy_policy));
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
    }
}
