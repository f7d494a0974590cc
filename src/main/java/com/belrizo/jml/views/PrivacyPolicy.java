/*
 * Opens a fixed privacy policy page in a WebView with JavaScript enabled, under a toolbar titled
 * "Privacy Policy" with an up arrow.
 */
package com.belrizo.jml.views;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;

public class PrivacyPolicy extends AppCompatActivity {

    WebView myWebView;
    /**
     * This single address is loaded once, at the end of onCreate.
     */
    String URL_PREFIX = "https://privacy.example/privacy-policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy2);
        initToolbar();

        myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        myWebView.setHorizontalScrollBarEnabled(false);

        // Links clicked in the page load into this same WebView, so navigation stays inside the
        // app instead of opening another browser.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        myWebView.loadUrl(URL_PREFIX);

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Privacy Policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimary);
    }
}
