/*
 * Shows the inactive-account notice with its contact phone number and email address in bold, and
 * closes when the close icon is tapped. onCreate reads the message resource, finds the first
 * occurrence of each contact string, lays a bold span over it and sets the styled text on the
 * message view.
 */
package com.braretro.merchant.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;

public class InactiveAccountActivity extends AppCompatActivity {

    @BindView(R.id.txtInactiveAccountMessage)
    TextView txtInactiveAccountMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactive_account);
        ButterKnife.bind(this);

        // spans to make the phone number and email id bold
        String str_message = getString(R.string.account_inactive_message);
        SpannableString span_message = new SpannableString(str_message);
        // Each span runs from the match start to start plus the text's length, end exclusive.
        // indexOf gives -1 when the text is absent, so the resource must contain both contact
        // strings exactly as written.
        int start = str_message.indexOf("(555) 010-0199");
        int end = start + "(555) 010-0199".length();
        span_message.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = str_message.indexOf("info@merchant.example");
        end = start + "info@merchant.example".length();
        span_message.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtInactiveAccountMessage.setText(span_message);
    }

    @OnClick({R.id.imgClose})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                finish();
                break;
        }
    }
}
