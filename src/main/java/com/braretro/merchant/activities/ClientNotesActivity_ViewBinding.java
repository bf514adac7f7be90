/*
 * Connects ClientNotesActivity to its layout for ButterKnife. The constructor finds the notes
 * field and puts click listeners on the save button and the back row, both calling viewClicked,
 * and unbind undoes all of this.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ClientNotesActivity_ViewBinding implements Unbinder {
    private ClientNotesActivity target;

    /**
     * The clicked views are kept so that unbind can remove their listeners.
     */
    private View view2131231157;
    private View view2131230845;

    /**
     * When no source view is given, the window's decor view is searched.
     */
    public ClientNotesActivity_ViewBinding(ClientNotesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClientNotesActivity_ViewBinding(final ClientNotesActivity target, View source) {
        this.target = target;

        View view;
        target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edtNotes, "field 'edtNotes'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSaveNotes, "method 'viewClicked'");
        view2131230845 = view;
        // A debouncing listener keeps a rapid double tap from calling viewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.viewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
        view2131231157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.viewClicked(view);
            }
        });
    }

    /**
     * Clearing target first means a second unbind finds null and throws.
     */
    @Override
    public void unbind() {
        ClientNotesActivity clientNotesActivity = this.target;
        if (clientNotesActivity != null) {
            this.target = null;
            clientNotesActivity.edtNotes = null;
            this.view2131230845.setOnClickListener(null);
            this.view2131230845 = null;
            this.view2131231157.setOnClickListener(null);
            this.view2131231157 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
