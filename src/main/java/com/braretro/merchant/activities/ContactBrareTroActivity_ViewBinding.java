/*
 * Connects ContactBrareTroActivity's four clickable rows to its viewClicked for ButterKnife. The
 * constructor finds each view, keeps it in a field and installs a debouncing click listener;
 * unbind removes those listeners and drops the references. No view is assigned into the activity
 * itself, because it only has click bindings.
 */
package com.braretro.merchant.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ContactBrareTroActivity_ViewBinding implements Unbinder {
  private ContactBrareTroActivity target;

  /**
   * One field per clicked view, kept so that unbind can reach each listener again.
   */
  private View view2131231169;
  private View view2131231187;
  private View view2131231157;
  private View view2131231183;

  /**
   * When no source view is given, the window's decor view is searched.
   */
  public ContactBrareTroActivity_ViewBinding(ContactBrareTroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactBrareTroActivity_ViewBinding(final ContactBrareTroActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup is given a description naming the bound method, which is used when
    // reporting that lookup's failure.
    view = Utils.findRequiredView(source, R.id.layoutCallUs, "method 'viewClicked'");
    view2131231169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMailUs, "method 'viewClicked'");
    view2131231187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    view2131231157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });

      view = Utils.findRequiredView(source, R.id.layoutHealthSupport, "method 'viewClicked'");
      view2131231183 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {

              target.viewClicked(p0);
          }
      });
  }

  @Override
  public void unbind() {
    // Clearing target first means a second unbind throws instead of running again.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener releases the anonymous listener objects, which hold the activity
    // through target.
    view2131231169.setOnClickListener(null);
    view2131231169 = null;
    view2131231187.setOnClickListener(null);
    view2131231187 = null;
    view2131231157.setOnClickListener(null);
    view2131231157 = null;
    view2131231183.setOnClickListener(null);
    view2131231183 = null;
  }
}
