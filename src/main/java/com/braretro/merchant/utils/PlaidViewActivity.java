package com.braretro.merchant.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.braretro.merchant.R;

/**
 * Runs Plaid Link's bank-account flow in a WebView. Link reports back by sending the WebView to
 * plaidlink:// addresses instead of calling into the app:
 * - plaidlink://connected?public_token=... : the user linked an account. The activity finishes
 *   with RESULT_OK and the token in the String extra "publicToken", which SetupPaymentActivity and
 *   UpdateBankDetailsActivity send to the server.
 * - plaidlink://exit?... : the user left Link. The activity finishes with RESULT_CANCELED.
 * - plaidlink://event?... : progress reports, ignored.
 * Leaving with the back button also gives RESULT_CANCELED.
 */
public class PlaidViewActivity extends AppCompatActivity {

    private static final String EXTRA_PUBLIC_TOKEN = "publicToken";

    private static final String REDIRECT_SCHEME = "plaidlink";

    /**
     * Link's webview page with its settings in the query string. The Plaid public key of the
     * merchant's Plaid account goes after "key="; it is not part of this code. Public and not
     * final, like AppConstants.BASE_SERVER_ADDRESS, so a run can set it.
     */
    public static String LINK_URL = "https://cdn.plaid.com/link/v2/stable/link.html"
            + "?isWebview=true&isMobile=true&apiVersion=v2&env=sandbox&product=auth&selectAccount=true&key=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaid_view);
        // Stays the result unless Link reports a connected account.
        setResult(RESULT_CANCELED);

        WebView plaidWebView = (WebView) findViewById(R.id.plaidWebView);
        WebSettings webSettings = plaidWebView.getSettings();
        // Link is a JavaScript page that keeps its state in DOM storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        plaidWebView.setWebViewClient(new PlaidLinkWebViewClient());
        plaidWebView.loadUrl(LINK_URL);
    }

    /**
     * Handles a plaidlink:// address and returns true; any other address is left to the WebView
     * (false).
     */
    private boolean handleLinkRedirect(Uri uri) {
        if (!REDIRECT_SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String action = uri.getHost();
        if ("connected".equals(action)) {
            String publicToken = uri.getQueryParameter("public_token");
            if (publicToken != null && !publicToken.isEmpty()) {
                Intent data = new Intent();
                data.putExtra(EXTRA_PUBLIC_TOKEN, publicToken);
                setResult(RESULT_OK, data);
            }
            finish();
        } else if ("exit".equals(action)) {
            finish();
        }
        return true;
    }

    private class PlaidLinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleLinkRedirect(Uri.parse(url));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleLinkRedirect(request.getUrl());
        }
    }
}
