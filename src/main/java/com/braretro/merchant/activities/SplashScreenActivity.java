/*
 * Shows a splash layout, then after a delay picks the next screen from the signed-in user in mUser
 * and finishes itself. onResume schedules one AfterLaunchRunnable on mHandler and onPause removes
 * it, so routing only happens while this screen stays in the foreground.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.braretro.merchant.R;

public class SplashScreenActivity extends BaseActivity {

    private Handler mHandler;
    private final Runnable mAfterLaunchRunnable = new AfterLaunchRunnable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Waits 1500 ms on the current thread's looper before routing. The wait is cancelled if
        // the user leaves this screen sooner, and starts again when the screen resumes.
        mHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a repeated resume from queuing two runs and starting the next
        // screen twice.
        mHandler.removeCallbacks(mAfterLaunchRunnable);
        mHandler.postDelayed(mAfterLaunchRunnable, 1500);
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mAfterLaunchRunnable);
        super.onPause();
    }

    private class AfterLaunchRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent();
            // If the chosen activity is already in the task, the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (mUser != null) {
                // Stylists go straight to their dashboard whatever their registration step, hence
                // the early return.
                if(mUser.getRole().equals(getString(R.string.roleStylist))){
                    intent.setClass(SplashScreenActivity.this, StylistDashboardActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                // A step above 5, such as 6, opens DashboardActivity; a step of 5 or lower, such
                // as 3, opens DetailStepsActivity.
                if (mUser.getRegistrationStep() > 5) {
                    intent.setClass(SplashScreenActivity.this, DashboardActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(SplashScreenActivity.this, DetailStepsActivity.class);
                    startActivity(intent);
                }
            } else {
                intent.setClass(SplashScreenActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            finish();
        }
    }

}
