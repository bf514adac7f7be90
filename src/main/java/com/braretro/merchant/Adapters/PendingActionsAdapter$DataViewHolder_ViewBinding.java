/*
 * Looks up each view of a booking row by resource ID inside the given root view, stores it in the
 * matching field of the DataViewHolder, and sends clicks on the complete, cancel and no-show
 * buttons to the holder's viewClicked. The constructor does all the binding at once. unbind
 * reverses it by nulling the holder's fields and detaching the three click listeners. unbind may
 * run only once per binding, because a second call throws. The three clickable views are also kept
 * in fields of their own, so unbind can still reach them after the holder's fields are cleared.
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

public class PendingActionsAdapter$DataViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets this to null, and a null value means the binding is already
     * cleared.
     */
    private PendingActionsAdapter.DataViewHolder target;

    /**
     * These three references are separate from the holder's fields because unbind nulls the
     * holder's fields before it removes the listeners from these views.
     */
    private View btnActionCompleteView;
    private View btnActionCancelView;
    private View btnActionNoShowView;

    public PendingActionsAdapter$DataViewHolder_ViewBinding(final PendingActionsAdapter.DataViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, when the ID is absent from
        // source or the view has another type. A layout that lacks any of these views therefore
        // fails here at bind time, not later with a null field.
        target.txtServiceName = Utils.findRequiredViewAsType(source, R.id.txtServiceName, "field 'txtServiceName'", TextView.class);
        target.txtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'txtClientName'", TextView.class);
        target.imgProfileImage = Utils.findRequiredViewAsType(source, R.id.imgProfileImage, "field 'imgProfileImage'", ImageView.class);
        target.txtAppointmentEndTimeAMPM = Utils.findRequiredViewAsType(source, R.id.txtAppointmentEndTimeAMPM, "field 'txtAppointmentEndTimeAMPM'", TextView.class);
        target.txtAppointmentEndTime = Utils.findRequiredViewAsType(source, R.id.txtAppointmentEndTime, "field 'txtAppointmentEndTime'", TextView.class);
        target.txtAppointmentStartTimeAMPM = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStartTimeAMPM, "field 'txtAppointmentStartTimeAMPM'", TextView.class);
        target.txtAppointmentStartTime = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStartTime, "field 'txtAppointmentStartTime'", TextView.class);
        target.txtPaymentType = Utils.findRequiredViewAsType(source, R.id.txtPaymentType, "field 'txtPaymentType'", TextView.class);
        target.txtAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStatus, "field 'txtAppointmentStatus'", TextView.class);
        target.txtStylistName = Utils.findRequiredViewAsType(source, R.id.txtStylistName, "field 'txtStylistName'", TextView.class);
        target.txtWithLabel = Utils.findRequiredViewAsType(source, R.id.txtWithLabel, "field 'txtWithLabel'", TextView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layoutSwipe, "field 'swipeLayout'", SwipeLayout.class);
        // The description string names both the field and the handler method, so a failed lookup
        // reports both uses of this view.
        view = Utils.findRequiredView(source, R.id.btnActionComplete, "field 'btnActionComplete' and method 'viewClicked'");
        target.btnActionComplete = view;
        btnActionCompleteView = view;
        // The debouncing listener ignores a click that follows another one too quickly, so a
        // double tap does not reach viewClicked twice. All three buttons share this handler, and
        // viewClicked tells them apart by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        // The edit button is only stored and gets no click listener.
        target.btnActionEdit = Utils.findRequiredView(source, R.id.btnActionEdit, "field 'btnActionEdit'");
        view = Utils.findRequiredView(source, R.id.btnActionCancel, "field 'btnActionCancel' and method 'viewClicked'");
        target.btnActionCancel = view;
        btnActionCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActionNoShow, "field 'btnActionNoShow' and method 'viewClicked'");
        target.btnActionNoShow = view;
        btnActionNoShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PendingActionsAdapter.DataViewHolder target = this.target;
        // Guards against a second unbind on the same binding object.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before touching the views means a repeated call hits the check above,
        // even if this call is still in progress.
        this.target = null;

        target.txtServiceName = null;
        target.txtClientName = null;
        target.imgProfileImage = null;
        target.txtAppointmentEndTimeAMPM = null;
        target.txtAppointmentEndTime = null;
        target.txtAppointmentStartTimeAMPM = null;
        target.txtAppointmentStartTime = null;
        target.txtPaymentType = null;
        target.txtAppointmentStatus = null;
        target.txtStylistName = null;
        target.txtWithLabel = null;
        target.swipeLayout = null;
        target.btnActionComplete = null;
        target.btnActionEdit = null;
        target.btnActionCancel = null;
        target.btnActionNoShow = null;

        // Removing the listeners drops the anonymous handlers, which capture the holder, so the
        // views no longer keep it reachable.
        btnActionCompleteView.setOnClickListener(null);
        btnActionCompleteView = null;
        btnActionCancelView.setOnClickListener(null);
        btnActionCancelView = null;
        btnActionNoShowView.setOnClickListener(null);
        btnActionNoShowView = null;
    }
}
