/*
 * Binds the BookedSlotsFragment's list, empty-message text and two tab views into its fields, and
 * sends taps on both tabs to viewClicked, which tells them apart by the tapped view's id. unbind
 * releases the fields and detaches the two listeners, and may run only once.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class BookedSlotsFragment_ViewBinding implements Unbinder {
    private BookedSlotsFragment target;

    /**
     * Kept so unbind can remove the listeners from the history and on-going tab views.
     */
    private View view7f080388;

    private View view7f0803ad;

    /**
     * Each required lookup names its field in the description string, so a lookup that fails
     * reports which binding it was for.
     */
    public BookedSlotsFragment_ViewBinding(final BookedSlotsFragment target, View source) {
        this.target = target;

        View view;
        target.rvBookings = Utils.findRequiredViewAsType(source, R.id.rvBookings, "field 'rvBookings'", RecyclerView.class);
        target.txtNoBookingsFound = Utils.findRequiredViewAsType(source, R.id.txtNoBookingsFound, "field 'txtNoBookingsFound'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txtHistory, "field 'txtHistory' and method 'viewClicked'");
        target.txtHistory = Utils.castView(view, R.id.txtHistory, "field 'txtHistory'", TextView.class);
        view7f080388 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtOnGoing, "field 'txtOnGoing' and method 'viewClicked'");
        target.txtOnGoing = Utils.castView(view, R.id.txtOnGoing, "field 'txtOnGoing'", TextView.class);
        view7f0803ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran; a second call throws rather than clearing again.
        BookedSlotsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBookings = null;
        target.txtNoBookingsFound = null;
        target.txtHistory = null;
        target.txtOnGoing = null;

        // Listeners are detached from the same two views registered in the constructor.
        view7f080388.setOnClickListener(null);
        view7f080388 = null;
        view7f0803ad.setOnClickListener(null);
        view7f0803ad = null;
    }
}
