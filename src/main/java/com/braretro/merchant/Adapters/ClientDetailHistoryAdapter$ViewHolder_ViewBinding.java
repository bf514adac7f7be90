/*
 * Binds a ClientDetailHistoryAdapter.ViewHolder to its row view. The constructor finds the swipe
 * layout, the three action buttons and the arrow image inside source, and stores them on the
 * holder. Each button gets a click listener that forwards to the holder's viewClicked. unbind
 * undoes this by clearing the holder's fields and the listeners. It can run only once after
 * construction, because the first call sets target to null.
 */
package com.braretro.merchant.Adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class ClientDetailHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled and later cleared. It is null after unbind, which is how
     * a second unbind is detected.
     */
    private ClientDetailHistoryAdapter.ViewHolder target;

    /**
     * Each button is also kept here, so unbind can still detach its listener after the holder's
     * fields have been nulled.
     */
    private View view2131230828;
    private View view2131230827;
    private View view2131230831;

    public ClientDetailHistoryAdapter$ViewHolder_ViewBinding(final ClientDetailHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Every lookup is a required one, so the row layout must contain all five views or binding
        // stops with an exception.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layoutSwipe, "field 'swipeLayout'", SwipeLayout.class);
        view = Utils.findRequiredView(source, R.id.btnActionComplete, "field 'btnActionComplete' and method 'viewClicked'");
        target.btnActionComplete = view;
        view2131230828 = view;
        // The debouncing listener ignores further clicks until the current one has been handled on
        // the main thread. This keeps a quick double tap from starting two status updates for one
        // task.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActionCancel, "field 'btnActionCancel' and method 'viewClicked'");
        target.btnActionCancel = view;
        view2131230827 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnActionNoShow, "field 'btnActionNoShow' and method 'viewClicked'");
        target.btnActionNoShow = view;
        view2131230831 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClicked(clicked);
            }
        });
        target.imgBookingRightArrow = Utils.findRequiredViewAsType(source, R.id.imgBookingRightArrow, "field 'imgBookingRightArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        ClientDetailHistoryAdapter.ViewHolder target = this.target;
        // A second unbind fails loudly here instead of calling setOnClickListener on fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.btnActionComplete = null;
        target.btnActionCancel = null;
        target.btnActionNoShow = null;
        target.imgBookingRightArrow = null;

        // Removing the listeners drops the anonymous listeners' references to the holder, so
        // nothing can call viewClicked after unbind.
        view2131230828.setOnClickListener(null);
        view2131230828 = null;
        view2131230827.setOnClickListener(null);
        view2131230827 = null;
        view2131230831.setOnClickListener(null);
        view2131230831 = null;
    }
}
