/*
 * Binds the four text fields of AddNonAppClientActivity and sends taps on the Add button and the
 * back layout to its viewClicked method. unbind() clears those fields and detaches both listeners,
 * and it may run only once.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class AddNonAppClientActivity_ViewBinding implements Unbinder {
  private AddNonAppClientActivity target;

  private View btnAddView;

  private View layoutBackView;

  public AddNonAppClientActivity_ViewBinding(AddNonAppClientActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AddNonAppClientActivity_ViewBinding(final AddNonAppClientActivity target, View source) {
    this.target = target;

    View view;
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtContact = Utils.findRequiredViewAsType(source, R.id.edtContact, "field 'edtContact'", EditText.class);
    // This view has no field on the activity; it is found only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'viewClicked'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNonAppClientActivity target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmail = null;
    target.edtContact = null;

    // Removing the listeners breaks the reference each view holds to the activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
