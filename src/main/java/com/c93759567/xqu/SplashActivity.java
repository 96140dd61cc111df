/*
 * Shows the splash layout, then after half a second either asks for privacy consent through
 * PrivacyPolicyDialog or, if consent is already stored in MMKV, opens MainActivity directly;
 * accepting stores the flag, starts Bugly and opens MainActivity, while declining just closes.
 */
package com.c93759567.xqu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.bugly.Bugly;
import com.tencent.mmkv.MMKV;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MMKV must be initialized before defaultMMKV() is used in the callbacks below.
        MMKV.initialize(this);

        setContentView(R.layout.activity_splash);

        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setOnPrivacyClickListener(new PrivacyPolicyDialog.OnPrivacyClickListener() {
            @Override
            public void onNext() {
                // Any non-empty stored value counts as consent for the delayed check, so later
                // launches skip the dialog.
                MMKV.defaultMMKV().encode(Constant.PRIVACY_POLICY, Constant.PRIVACY_POLICY);
                // Crash reporting starts only after consent is given.
                Bugly.init(getApplicationContext(), Constant.BUGLY_APP_ID, false);
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onExit() {
                finish();
            }
        });

        new Handler().postDelayed(() -> {
            // Left during the splash: nothing to ask or open any more.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString(Constant.PRIVACY_POLICY))) {
                dialog.show();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }, 500);
    }
}
