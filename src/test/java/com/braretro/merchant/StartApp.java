package com.braretro.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braretro.merchant.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app in its host, as README says: Robolectric launches SplashScreenActivity against
 * the server stand-in and prints the screen it opens. Not part of the test run (no Test suffix).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("server stand-in at " + server.baseUrl());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashScreenActivity opened " + next.getComponent().getClassName());
        launch(next);
    }
}
