/*
 * Runs the bookings screen, a two-tab segmented control that swaps either a booked-slots or a
 * pending-actions child fragment into one container. The pending-task count comes from the host
 * DashboardActivity and is shown as a badge only while the pending tab is not selected.
 * refreshPendingTaskCount is public so the count can be refreshed from outside; when the pending
 * tab is showing, it also asks that child to reload its tasks.
 */
package com.braretro.merchant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ManageBookingFragment extends Fragment {
    private DashboardActivity mActivity;

    @BindView(R.id.segmentedBookingsBtn)
    SegmentedGroup mSegmentedGroup;

    @BindView(R.id.radioBookedSlots)
    RadioButton radioBookedSlots;

    @BindView(R.id.radioPendingActions)
    RadioButton radioPendingActions;

    @BindView(R.id.txtPendingTaskCount)
    TextView txtPendingTaskCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_manage_booking, container, false);
        ButterKnife.bind(this, view);

        // The host must be a DashboardActivity, because the typeface and the pending-task count
        // are read from it.
        mActivity = (DashboardActivity) getActivity();

        radioBookedSlots.setTypeface(mActivity.robotoRegular);
        radioPendingActions.setTypeface(mActivity.robotoRegular);

        refreshPendingTaskCount();

        BookedSlotsFragment bookedSlotsFragment = new BookedSlotsFragment();
        // Booked slots is the first child shown. replace removes whatever fragment is already in
        // the container.
        getChildFragmentManager().beginTransaction().replace(R.id.bookingFragmentContainer, bookedSlotsFragment).commit();

        mSegmentedGroup.setTintColor(getActivity().getResources().getColor(R.color.colorAccent));
        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Fragment fragment;
                // Every tab switch creates a new child fragment instead of reusing the earlier
                // one.
                switch (checkedId) {
                    case R.id.radioBookedSlots:

                        if (mActivity.getPendingTasksCount() > 0) {
                            txtPendingTaskCount.setVisibility(View.VISIBLE);
                        } else {
                            txtPendingTaskCount.setVisibility(View.INVISIBLE);
                        }
                        fragment = new BookedSlotsFragment();
                        getChildFragmentManager().beginTransaction().replace(R.id.bookingFragmentContainer, fragment).commit();
                        break;
                    case R.id.radioPendingActions:
                        txtPendingTaskCount.setVisibility(View.INVISIBLE);
                        fragment = new PendingActionsFragment();
                        // This tag must match the one refreshPendingTaskCount passes to
                        // findFragmentByTag.
                        getChildFragmentManager().beginTransaction().replace(R.id.bookingFragmentContainer,fragment,"pending_actions_fragment").commit();
                        break;
                }
            }
        });
        return view;
    }

    public void refreshPendingTaskCount() {
        // The Integer is unboxed in the comparisons below.
        Integer count = mActivity.getPendingTasksCount();

        // The null check covers calls made before the views are bound.
        if (txtPendingTaskCount != null) {
            if (count <= 0) {
                txtPendingTaskCount.setVisibility(View.INVISIBLE);
            } else {
                // Example: a count of 3 shows "3".
                txtPendingTaskCount.setText("" + count);
                if (mSegmentedGroup.getCheckedRadioButtonId() != R.id.radioPendingActions) {
                    txtPendingTaskCount.setVisibility(View.VISIBLE);
                } else {
                    txtPendingTaskCount.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (mSegmentedGroup.getCheckedRadioButtonId() == R.id.radioPendingActions) {
            // Finds the child by the tag it was given when the pending tab was shown.
            PendingActionsFragment pendingActionsFragment = (PendingActionsFragment) getChildFragmentManager().findFragmentByTag("pending_actions_fragment");
            pendingActionsFragment.reloadPendingTasks();
        }
    }
}
