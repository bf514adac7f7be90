/*
 * Shows a terms-of-use web page in a WebView with JavaScript and DOM storage on. A progress dialog
 * stays up while the page loads, and tapping the close icon closes the screen. Views are injected
 * by ButterKnife.bind, so they are usable only after setContentView.
 */
package com.braretro.merchant.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;

public class TearmsAndConditionActivity extends BaseActivity {

    @BindView(R.id.termsandconditionWebview)
    WebView mTermsConditionWebView;

    @BindView(R.id.imgClose)
    ImageView mClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tearms_and_condition);
        ButterKnife.bind(this);

        WebSettings webSettings = mTermsConditionWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mTermsConditionWebView.setWebViewClient(new WebViewClient() {
            // Only defers to the superclass and changes nothing.
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with dismissProgressDialog in onPageFinished below.
                showProgressDialog("Hang tight. We’ll be right with you. \uD83D\uDE0E");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
        });
        // Loading starts only after the client is set, so the first page start already shows the
        // dialog.
        mTermsConditionWebView.loadUrl("https://book.example/termsofuse");
    }

    @OnClick(R.id.imgClose)
    public void viewClicked(View view) {
        // Only the close icon is handled; any other id does nothing.
        switch (view.getId()) {

            case R.id.imgClose:
                finish();
                break;

        }
    }

}
