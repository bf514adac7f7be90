/*
 * Lets the user pick one entry from a list of labels on a NumberPicker and reports the label and
 * its paired integer to the host activity. newInstance stores a string list and an integer list in
 * the arguments. onCreateDialog reads them, sets the picker's range and displayed labels, and
 * keeps the current choice in two fields that the picker's change listener updates. Tapping the
 * done text reports the choice through OnCompleteListener, which the host activity must implement,
 * and then dismisses the dialog.
 */
package com.braretro.merchant.custom_dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretro.merchant.R;

import java.util.ArrayList;

public class StringSelectorDialogFragmet extends DialogFragment {

    private ArrayList<String> stringList;
    private ArrayList<Integer> integerList;
    /**
     * Always set from the same index as selectedValue, so the two stay a matching pair.
     */
    private Integer selectedIntegerValue;
    private String selectedValue;

    private View.OnClickListener onBtnClickListener;
    //Internal values
    private static String KEY_ARRAY = "array";
    private static String KEY_ARRAY_INT = "integer_array";
    @BindView(R.id.txtTimeSlotDone)
    TextView txtTimeSlotDone;

    @BindView(R.id.numberPicker1)
    NumberPicker numberPicker1;

    //Create a new instance of StringSelectorDialogFragmet
    public static StringSelectorDialogFragmet newInstance(ArrayList<String> list, ArrayList<Integer> integerList) {
        //Initialize fragment
        StringSelectorDialogFragmet f = new StringSelectorDialogFragmet();

        //Create bundle and add both lists
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_ARRAY, list);
        args.putIntegerArrayList(KEY_ARRAY_INT, integerList);
        f.setArguments(args);
        return f;
    }

    /**
     * Callback the host activity implements to receive the chosen integer and label.
     */
    public interface OnCompleteListener {
        public abstract void onComplete(Integer selectedIntegerValue, String selectedValue);
    }

    private OnCompleteListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /*Get layout from inflater*/
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_string_selector, null);
        ButterKnife.bind(this, dialogView);

        //bind callback on activity
        try {
            // If the activity does not implement the interface, the cast fails with a
            // ClassCastException naming it, so the dialog cannot open without a receiver.
            mListener = (OnCompleteListener) getActivity();
        } catch (final ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnCompleteListener");
        }

        // The empty override swallows back presses, and outside taps are turned off below, so the
        // done text is the way to close the dialog.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                //NO CODE HERE
            }
        };

        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        Bundle bundle = getArguments();

        //Populate the string list
        this.stringList = bundle.getStringArrayList(KEY_ARRAY);
        this.integerList = bundle.getIntegerArrayList(KEY_ARRAY_INT);
        String[] intervals = stringList.toArray(new String[stringList.size()]);
        Integer[] intIntervals = integerList.toArray(new Integer[integerList.size()]);
        // The starting choice is index 0, matching where the picker starts; both lists must be
        // non-empty or get(0) throws.
        selectedIntegerValue = integerList.get(0);
        selectedValue = stringList.get(0);

        txtTimeSlotDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onComplete(selectedIntegerValue, selectedValue);
                dismissAllowingStateLoss();
            }
        });


        // Picker values are list indices: with three labels the range is 0 to 2, and value 1 shows
        // the second label.
        numberPicker1.setMinValue(0);
        numberPicker1.setMaxValue(intervals.length - 1);
        numberPicker1.setDisplayedValues(intervals);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so no
        // keyboard opens and the user can only scroll.
        numberPicker1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is an index into both arrays, so label and integer change together.
                selectedIntegerValue = intIntervals[newVal];
                selectedValue = intervals[newVal];

            }
        };
        numberPicker1.setOnValueChangedListener(onValueChangeListener);
        // With wrapping on, scrolling past the last entry comes back to the first.
        numberPicker1.setWrapSelectorWheel(true);

        View backgroundView = getView();
        if (backgroundView != null) {
            //Consume background clicks so they won't close the dialog
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        return dialog;
    }

    /**
     * Show the fragment
     *
     * @param fm  fragment manager
     * @param tag tag
     */
    public void show(FragmentManager fm, String tag) {
        // Commit failures after state saving are only printed, and the dialog is not shown.
        try {
            super.show(fm, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


}
