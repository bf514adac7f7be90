package com.braretro.merchant.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a decimal field within [min, max]. An edit is accepted when the text it would produce is
 * empty, a lone "." still being typed, or a number inside the range; any other edit is dropped.
 * setText also runs through the filter, so a value outside a newly set range is cleared.
 */
public class MinMaxFilter implements InputFilter {

    private double min;
    private double max;

    public MinMaxFilter(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text the field would hold after this edit.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // Not a number: the edit is dropped below.
        }
        return "";
    }
}
