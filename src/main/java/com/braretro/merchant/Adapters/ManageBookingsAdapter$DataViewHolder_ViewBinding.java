/*
 * Binds the views of one booking row into a ManageBookingsAdapter.DataViewHolder and sends clicks
 * on its three action buttons to the holder's viewClicked, then undoes both on unbind. The
 * constructor looks up each view by id under the row's root view and stores it in the holder's
 * fields. The lookups are the required variants, so a missing view or one of the wrong type fails
 * at bind time. The button views are also kept in this object's own fields so that unbind can
 * still remove their listeners after it has cleared the holder's fields.
 */
package com.braretro.merchant.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class ManageBookingsAdapter$DataViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ManageBookingsAdapter.DataViewHolder target;

    /**
     * These three hold the button views apart from the holder so their click listeners can be
     * detached after the holder's fields are nulled.
     */
    private View viewBtnActionComplete;

    private View viewBtnActionCancel;

    private View viewBtnActionNoShow;

    public ManageBookingsAdapter$DataViewHolder_ViewBinding(final ManageBookingsAdapter.DataViewHolder target, View source) {
        this.target = target;

        View view;
        target.imgClientImg = Utils.findRequiredViewAsType(source, R.id.imgClientImg, "field 'imgClientImg'", ImageView.class);
        target.txtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'txtClientName'", TextView.class);
        target.txtCharges = Utils.findRequiredViewAsType(source, R.id.txtCharges, "field 'txtCharges'", TextView.class);
        target.txtBookingDate = Utils.findRequiredViewAsType(source, R.id.txtBookingDate, "field 'txtBookingDate'", TextView.class);
        target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txtEndTime, "field 'txtEndTime'", TextView.class);
        target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", TextView.class);
        target.txtTransactionId = Utils.findRequiredViewAsType(source, R.id.txtTransactionId, "field 'txtTransactionId'", TextView.class);
        target.txtService = Utils.findRequiredViewAsType(source, R.id.txtService, "field 'txtService'", TextView.class);
        target.txtPaymentType = Utils.findRequiredViewAsType(source, R.id.txtPaymentType, "field 'txtPaymentType'", TextView.class);
        target.txtBookinType = Utils.findRequiredViewAsType(source, R.id.txtBookinType, "field 'txtBookinType'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        target.imgBookingRightArrow = Utils.findRequiredViewAsType(source, R.id.imgBookingRightArrow, "field 'imgBookingRightArrow'", ImageView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layoutSwipe, "field 'swipeLayout'", SwipeLayout.class);
        // The description names both the field and the click method so that a failed lookup
        // reports which binding it belongs to.
        view = Utils.findRequiredView(source, R.id.btnActionComplete, "field 'btnActionComplete' and method 'viewClicked'");
        target.btnActionComplete = view;
        viewBtnActionComplete = view;
        // The debouncing listener drops rapid repeat clicks, so one tap does not start the same
        // booking action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActionCancel, "field 'btnActionCancel' and method 'viewClicked'");
        target.btnActionCancel = view;
        viewBtnActionCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActionNoShow, "field 'btnActionNoShow' and method 'viewClicked'");
        target.btnActionNoShow = view;
        viewBtnActionNoShow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ManageBookingsAdapter.DataViewHolder target = this.target;
        // unbind may run only once; a second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClientImg = null;
        target.txtClientName = null;
        target.txtCharges = null;
        target.txtBookingDate = null;
        target.txtEndTime = null;
        target.txtStartTime = null;
        target.txtTransactionId = null;
        target.txtService = null;
        target.txtPaymentType = null;
        target.txtBookinType = null;
        target.txtStatus = null;
        target.imgBookingRightArrow = null;
        target.swipeLayout = null;
        target.btnActionComplete = null;
        target.btnActionCancel = null;
        target.btnActionNoShow = null;

        // Listeners are removed through the saved references because the holder's button fields
        // were nulled just above.
        viewBtnActionComplete.setOnClickListener(null);
        viewBtnActionComplete = null;
        viewBtnActionCancel.setOnClickListener(null);
        viewBtnActionCancel = null;
        viewBtnActionNoShow.setOnClickListener(null);
        viewBtnActionNoShow = null;
    }
}
