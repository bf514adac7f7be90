/*
 * Application subclass that runs once per process before any activity starts. It sets up Firebase
 * and Crashlytics, routes uncaught crashes to a custom error screen, and preloads a loader
 * animation drawable. It also keeps a process-wide contact list in a static field that any
 * component can read or replace.
 */
package com.braretro.merchant.application;

import android.app.Application;
import android.graphics.drawable.AnimationDrawable;

import androidx.core.content.res.ResourcesCompat;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.CustomErrorActivity;
import com.braretro.merchant.models.Contacts;

import java.util.ArrayList;

public class BrareTroBizApplication extends Application {

    static AnimationDrawable mLoadingAnimDrawable;
    public static ArrayList<Contacts> phoneContact=new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase has to be initialized before FirebaseCrashlytics.getInstance is called below.
        FirebaseApp.initializeApp(this);
        CustomActivityOnCrash.install(this);
        CustomActivityOnCrash.setErrorActivityClass(CustomErrorActivity.class);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Stored statically, so getLoadingAnimationDrawable returns null until onCreate has run,
        // and every caller shares this one instance along with its animation state.
        mLoadingAnimDrawable = (AnimationDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.lc_loader_animation_list, getTheme());
    }

    public static AnimationDrawable getLoadingAnimationDrawable() {
        return mLoadingAnimDrawable;
    }

    public static ArrayList<Contacts> getPhoneContact() {
        return phoneContact;
    }

    /**
     * Replaces the shared list reference rather than copying it, so code still holding the old
     * list keeps seeing the old contents.
     */
    public static void setPhoneContact(ArrayList<Contacts> phoneContact) {
        BrareTroBizApplication.phoneContact = phoneContact;
    }
}
