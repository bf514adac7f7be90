/*
 * Shows a web form inside this screen and closes when the back control is tapped. onCreate
 * inflates the layout, binds the web view and back control, sets up the web view, attaches a
 * client whose callbacks only defer to the defaults, and then loads the form's address.
 */
package com.braretro.merchant.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;

public class FeedbackFormActivity extends BaseActivity {

    /**
     * Despite its name, this web view holds the feedback form page that onCreate loads.
     */
    @BindView(R.id.privacyPolicyWebview)
    WebView mPrivacyPolicyWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding has to follow setContentView, because the views must exist before they can be
        // found; until then the web view field is null.
        ButterKnife.bind(this);

        WebSettings webSettings = mPrivacyPolicyWebview.getSettings();
        // The loaded page may run scripts, use DOM storage and open windows from script, and it
        // offers zoom with on-screen controls; location access is refused.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // add a WebViewClient to respond to various events.
        mPrivacyPolicyWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        mPrivacyPolicyWebview.loadUrl("https://forms.example/merchant/customer-satisfaction-survey-form");

    }

    /**
     * Only the back control is wired to this handler, and any other id falls through the switch
     * without effect.
     */
    @OnClick({R.id.layoutBack})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                finish();
                break;
        }
    }
}
