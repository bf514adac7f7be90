/*
 * Presents a list of dashboard stylists as a drop-down overlay that closes when the user taps
 * outside it. The list comes in through newInstance as a serializable argument and is read back in
 * onCreateView to build the adapter. When the fragment leaves with the listfragment_exit
 * animation, the activity's calendar data is reloaded once that animation ends. The activity
 * reference used for that reload is set in onActivityCreated.
 */
package com.braretro.merchant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretro.merchant.Adapters.DashStylistListAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.models.DashboardStylist;

import java.util.ArrayList;

public class SalonDropDownFragment extends Fragment {

    private ArrayList<DashboardStylist> mDashList = new ArrayList<>();
    private DashboardActivity mActivity;
    private DashStylistListAdapter mAdapter;

    @BindView(R.id.rvSalonList)
    RecyclerView rvSalonList;

    /**
     * Bundle key that newInstance and onCreateView share for the stylist list.
     */
    public static String DASH_STYLIST_LIST_KEY = "dash_stylists";

    public static SalonDropDownFragment newInstance(ArrayList<DashboardStylist> dashList) {

        Bundle args = new Bundle();
        args.putSerializable(DASH_STYLIST_LIST_KEY, dashList);
        SalonDropDownFragment fragment = new SalonDropDownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SalonDropDownFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_salon_drop_down, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Without arguments the list gets no adapter and stays empty.
        if (bundle != null) {
            mDashList = (ArrayList<DashboardStylist>) bundle.getSerializable(DASH_STYLIST_LIST_KEY);
            mAdapter = new DashStylistListAdapter((DashboardActivity) getActivity(), mDashList);
            rvSalonList.setHasFixedSize(true);
            rvSalonList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvSalonList.setAdapter(mAdapter);
        }

        // Tapping outside the list closes the drop-down
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the root view pops this fragment off the back stack, which plays its
                // exit animation.
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (DashboardActivity) getActivity();

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), nextAnim);
        // Only the exit animation triggers a reload, so the calendar is refreshed after the
        // drop-down has fully closed rather than while it opens.
        if (nextAnim == R.anim.listfragment_exit) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mActivity.reloadCalendarData();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return anim;
    }

}
