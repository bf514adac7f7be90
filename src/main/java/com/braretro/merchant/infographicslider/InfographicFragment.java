/*
 * Shows one revenue figure with its label and animates the figure counting up. setRevenueLabel
 * only stores the label, and onCreateView copies it into the view, so the label must be set before
 * the view is created. setAmount can be called at any time, and animation frames that arrive
 * before the views are bound are dropped.
 */
package com.braretro.merchant.infographicslider;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretro.merchant.R;

import java.text.NumberFormat;
import java.util.Locale;

public class InfographicFragment extends Fragment {

    @BindView(R.id.txtAmount)
    TextView txtAmount;
    @BindView(R.id.txtRevenueLabel)
    TextView txtRevenueLabel;

    /**
     * The formatter uses US currency, so amounts show commas and two decimals whatever the device
     * locale.
     */
    private NumberFormat format;
    private String revenueLabel;

    public InfographicFragment() {
        // Required empty public constructor
        format = NumberFormat.getCurrencyInstance(Locale.US);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_infographic_fragment, container, false);
        ButterKnife.bind(this, view);

        // A null label leaves whatever text the layout itself declares.
        if (revenueLabel != null) {
            txtRevenueLabel.setText(revenueLabel);

        }

        return view;
    }


    // Counts the amount text up from initialValue to finalValue, without the leading currency symbol
    public void animateTextView(float initialValue, float finalValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(initialValue, finalValue);
        // Each run lasts a fixed 1.5 seconds, and a new call starts another animator without
        // stopping an earlier one.
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (txtAmount != null) {
                    // For an animated value of 1234.5 the formatter gives "$1,234.50", and
                    // substring(1) leaves "1,234.50".
                    txtAmount.setText(format.format(animation.getAnimatedValue()).substring(1));
                }
            }
        });
        valueAnimator.start();
    }

    public void setAmount(float amount) {

        // The count always starts from zero, not from the amount shown before.
        animateTextView(0f, amount);

    }

    public void setRevenueLabel(String label) {
        this.revenueLabel = label;
    }
}
