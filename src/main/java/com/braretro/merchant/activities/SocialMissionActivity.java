/*
 * Shows a static screen whose back view closes it and whose apply button opens
 * PrivacyPolicyActivity with a title and URL taken from string resources.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;

public class SocialMissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_mission);
        // Must follow setContentView, since binding looks up layoutBack and btnApplyToday in the
        // content.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layoutBack, R.id.btnApplyToday})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                SocialMissionActivity.this.finish();
                break;
            case R.id.btnApplyToday:
                // Passes the strings under PrivacyPolicyActivity's TITLE and URL keys; this
                // activity is not finished and stays underneath.
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(PrivacyPolicyActivity.TITLE, getResources().getString(R.string.live_chair_health));
                bundle.putString(PrivacyPolicyActivity.URL, getResources().getString(R.string.live_chair_health_url));
                intent.putExtras(bundle);
                startActivity(intent);
        }
    }

}
