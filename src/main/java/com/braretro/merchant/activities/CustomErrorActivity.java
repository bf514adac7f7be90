package com.braretro.merchant.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.braretro.merchant.R;

/**
 * Shown by CustomActivityOnCrash instead of the system crash dialog. It shows a short message and
 * one button that restarts the app at the activity CustomActivityOnCrash names, or closes the app
 * when it names none. It reads no saved user data, since that may be what crashed.
 */
public class CustomErrorActivity extends AppCompatActivity {

    private static final String TAG = CustomErrorActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_error);

        String stackTrace = CustomActivityOnCrash.getStackTraceFromIntent(getIntent());
        if (stackTrace != null) {
            Log.e(TAG, stackTrace);
        }

        final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
        final CustomActivityOnCrash.EventListener eventListener = CustomActivityOnCrash.getEventListenerFromIntent(getIntent());

        Button btnRestart = (Button) findViewById(R.id.btnRestartApp);
        if (restartActivityClass != null) {
            btnRestart.setText("Restart app");
            btnRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomErrorActivity.this, restartActivityClass);
                    CustomActivityOnCrash.restartApplicationWithIntent(CustomErrorActivity.this, intent, eventListener);
                }
            });
        } else {
            btnRestart.setText("Close app");
            btnRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(CustomErrorActivity.this, eventListener);
                }
            });
        }
    }
}
