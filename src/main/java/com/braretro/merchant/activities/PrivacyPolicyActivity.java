/*
 * Shows a web page whose URL and title come from the launching intent's extras, falling back to a
 * fixed privacy-policy address when no URL is given. JavaScript, DOM storage and zoom are enabled.
 * The back layout finishes the activity.
 */
package com.braretro.merchant.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;

public class PrivacyPolicyActivity extends BaseActivity {

    private String webViewUrl = "";
    private String webViewTitleText = "";
    @BindView(R.id.privacyPolicyWebview)
    WebView mPrivacyPolicyWebview;
    @BindView(R.id.webViewTitle)
    TextView webViewTitle;

    /**
     * Extra keys that callers put into the launching intent for the page address and its title.
     */
    static String URL = "URL";
    static String TITLE = "TITLE";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ButterKnife.bind(this);
        Bundle bd = getIntent().getExtras();
        // Missing extras or a missing key both give "", which later selects the default page.
        webViewUrl = bd != null ? bd.getString(PrivacyPolicyActivity.URL, "") : "";
        webViewTitleText = bd != null ? bd.getString(PrivacyPolicyActivity.TITLE, "") : "";

        WebSettings mWebSetting = mPrivacyPolicyWebview.getSettings();

        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setDomStorageEnabled(true);
        mWebSetting.setDisplayZoomControls(true);


        mWebSetting.setSupportZoom(true);
        mWebSetting.setGeolocationEnabled(false);
        mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Setting a client keeps navigation inside this WebView. The overrides only call super.
        mPrivacyPolicyWebview.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // An empty URL extra falls back to the fixed policy page.
        if (webViewUrl.isEmpty()) {
            mPrivacyPolicyWebview.loadUrl("https://book.salon-app.example/privacypolicy");
        } else {
            mPrivacyPolicyWebview.loadUrl(webViewUrl);
        }
        // An empty title leaves the layout's own text in place.
        if (!webViewTitleText.isEmpty()) {
            webViewTitle.setText(webViewTitleText);
        }
    }

    @OnClick(R.id.layoutBack)
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                finish();
                break;
        }
    }

}
