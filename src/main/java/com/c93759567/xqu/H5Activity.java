/*
 * Shows a web page full-screen under a title bar with a back button. Callers use start(), which
 * puts the URL and title into the launching Intent as the "mH5Url" and "mH5Title" extras, and
 * initView reads them back during onCreate. initView builds the WebView in code, ties a progress
 * bar to its loading progress, applies settings, starts the load and only then attaches the view
 * to the root layout.
 */
package com.c93759567.xqu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class H5Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        initView();
    }

    void initView() {
        // These keys must match the ones written in start(), or the values come back null.
        String url = getIntent().getStringExtra("mH5Url");
        String title = getIntent().getStringExtra("mH5Title");

        ImageView mCommonBack = findViewById(R.id.mCommonBack);
        TextView mCommonTitle = findViewById(R.id.mCommonTitle);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        LinearLayout rootLayout = findViewById(R.id.root_layout);

        mCommonTitle.setText(title);

        mCommonBack.setOnClickListener(v -> finish());

        WebView mWebView = new WebView(this);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden rather than filled. Nothing sets it visible again, so
                // later loads in this view show no bar. At 40 the bar is simply set to 40.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 使用默认缓存策略

        // Loading starts before the view is attached; the page becomes visible once addView below
        // runs.
        mWebView.loadUrl(url);

        rootLayout.addView(mWebView);
    }

    /**
     * Keeps the extra keys in one place, in step with initView, so callers never build this Intent
     * themselves.
     */
    public static void start(Context cxt, String url, String title) {
        cxt.startActivity(new Intent(cxt, H5Activity.class)
                .putExtra("mH5Url", url)
                .putExtra("mH5Title", title));
    }
}
