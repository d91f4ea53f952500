package com.ellalin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page: the address in the "strUrl" extra, or the shop's site when there is none.
 */
public class WebviewsActivity extends AppCompatActivity {

    /** The shop's site, as the drawer's visit row opens it. */
    private static final String SHOP_URL = "https://www.storefront.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        String strUrl = getIntent().getStringExtra("strUrl");
        if (strUrl == null || strUrl.length() == 0) {
            strUrl = SHOP_URL;
        }

        WebView webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(strUrl);
    }
}
