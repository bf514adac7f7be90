/*
 * Shows a fixed pricing web page in a WebView with JavaScript and DOM storage enabled and zoom
 * allowed. A loading dialog appears when any page starts loading and is dismissed when it
 * finishes. The close image finishes the activity.
 */
package com.braretro.merchant.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;

public class PricingActivity extends AppCompatActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    private LoadingDialogFragment loadingDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);
        ButterKnife.bind(this);
        loadingDialogFragment = new LoadingDialogFragment();

        WebSettings mWebSetting = mWebView.getSettings();

        // JavaScript, DOM storage and script-opened windows are enabled, while geolocation stays
        // off.
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setDomStorageEnabled(true);
        mWebSetting.setDisplayZoomControls(true);


        mWebSetting.setSupportZoom(true);
        mWebSetting.setGeolocationEnabled(false);
        mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Setting a WebViewClient keeps link navigation inside this WebView, and its page
        // callbacks drive the loading dialog.
        mWebView.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isAdded guard prevents a second show when a new page, such as a redirect,
                // starts before the dialog closes.
                if (!loadingDialogFragment.isAdded())
                    loadingDialogFragment.show(getSupportFragmentManager(), "loading");
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialogFragment.dismissAllowingStateLoss();
            }
        });
        mWebView.loadUrl("https://www.salon-app.example/pricing.html");
    }

    @OnClick(R.id.imgClose)
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                finish();
                break;
        }
    }
}
