// Stand-in for the tag view library (co.lujun.androidtagview), not served by any registry.
// One tag of a TagContainerLayout: a horizontal row with the tag's text and a small "×" part.
// The container wires the clicks to TagView.OnTagClickListener.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TagView extends LinearLayout {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    final TextView textView;
    final TextView crossView;

    TagView(Context context, String text) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(2 * padding, padding, padding, padding);
        addView(textView);
        crossView = new TextView(context);
        crossView.setText("\u00d7");
        crossView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        crossView.setPadding(padding, padding, 2 * padding, padding);
        addView(crossView);
    }

    String getText() {
        return textView.getText().toString();
    }
}
