/*
 * Looks up the client RecyclerView and the empty-state text in a given root view and stores them
 * on a ChooseClientActivity. It also sends clicks on the back and add-client layouts to the
 * activity's viewClicked. The View fields keep the clickable views so unbind can remove their
 * listeners. unbind clears everything once and throws on a second call.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ChooseClientActivity_ViewBinding implements Unbinder {

    private ChooseClientActivity target;

    private View view7f0801b5;

    private View view7f0801ae;

    public ChooseClientActivity_ViewBinding(ChooseClientActivity target) {

        // Searches the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());

    }

    public ChooseClientActivity_ViewBinding(final ChooseClientActivity target,

            View source) {

        this.target = target;


        View view;

        target.rvClients = Utils.findRequiredViewAsType(source,

                R.id.rvClients, "field 'rvClients'", RecyclerView.class);

        target.txtNoClientsFound = Utils.findRequiredViewAsType(source,

                R.id.txtNoClientsFound, "field 'txtNoClientsFound'", TextView.class);

        // These layouts are found as plain Views because they only need a click listener, with no
        // field on the activity.
        view = Utils.findRequiredView(source,

                R.id.layoutBack, "method 'viewClicked'");

        view7f0801b5 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View p0) {

                target.viewClicked(p0);

            }

        });

        view = Utils.findRequiredView(source,

                R.id.layoutAddClient, "method 'viewClicked'");

        view7f0801ae = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View p0) {

                target.viewClicked(p0);

            }

        });

    }

    @Override

    public void unbind() {

        ChooseClientActivity target = this.target;

        // Nulling the target first makes any later unbind call fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rvClients = null;

        target.txtNoClientsFound = null;

        view7f0801b5.setOnClickListener(null);

        view7f0801b5 = null;

        view7f0801ae.setOnClickListener(null);

        view7f0801ae = null;

    }

}
