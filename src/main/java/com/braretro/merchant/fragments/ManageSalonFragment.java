/*
 * Shows the salon management screen and handles its logout button. A click wipes all stored
 * preferences, opens the login screen and closes the current activity.
 */
package com.braretro.merchant.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.application.SharedPrefs;

public class ManageSalonFragment extends Fragment {

    public ManageSalonFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_salon, container, false);
        // Binding runs after inflation so the logout click handler can find btnLogout in this
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.btnLogout})
    public void viewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btnLogout:
                // Clearing every stored preference removes the saved user and merchant data, so
                // the login screen starts with nothing stored.
                SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
                sharedPrefs.clearAll();
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing LoginActivity in the
                // task, and finishing the host afterward keeps back navigation from returning to
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }
}
