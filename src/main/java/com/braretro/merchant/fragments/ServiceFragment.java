/*
 * Hosts a two-option segmented header that swaps the stylist-management and service-management
 * screens inside one child container. onCreateView tints the header, shows the stylist screen
 * first, and registers a listener. That listener replaces the container's fragment whenever the
 * checked option changes.
 */
package com.braretro.merchant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretro.merchant.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ServiceFragment extends Fragment {

    @BindView(R.id.fragmentService)
    FrameLayout mFragmentservice;

    @BindView(R.id.segmentedHeaderService)
    SegmentedGroup mSegmentedGroup;

    public ServiceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_service, container, false);
        ButterKnife.bind(this, v);
        mSegmentedGroup.setTintColor(getActivity().getResources().getColor(R.color.colorAccent));
        ManageStylistFragment manageStylistFragment = new ManageStylistFragment();
        // The child fragment manager keeps the nested screen scoped to this fragment. Because
        // replace adds no back stack entry, Back does not return to the previously shown tab.
        getChildFragmentManager().beginTransaction().replace
                (R.id.fragmentService, manageStylistFragment)
                .commit();

        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each switch builds a new fragment instance, so a tab's screen state is not kept
                // across switches. Ids other than the two options are ignored.
                switch (i) {
                    case R.id.radioManageStylist:
                        ManageStylistFragment manageStylistFragment = new ManageStylistFragment();
                        getChildFragmentManager().beginTransaction().replace
                                (R.id.fragmentService, manageStylistFragment)
                                .commit();
                        break;

                    case R.id.radioManageService:
                        ManageServiceFragment manageServiceFragment = new ManageServiceFragment();
                        getChildFragmentManager().beginTransaction().replace
                                (R.id.fragmentService, manageServiceFragment)
                                .commit();
                        break;

                }

            }
        });
        return v;
    }
}
