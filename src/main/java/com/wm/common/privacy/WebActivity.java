/*
 * Shows a titled web page. A bundled asset whose name matches the fileName extra is preferred;
 * otherwise the url extra is resolved through HostConfig and loaded. toWeb packs the three extras
 * that onCreate reads back, and back presses walk the WebView history before closing the screen.
 */
package com.wm.common.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wm.common.R;

import java.io.IOException;
import java.io.InputStream;

import config.HostConfig;

/**
 * 协议页：有同名的本地 assets 页面时显示它，否则打开地址.
 */
public class WebActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_FILE_NAME = "fileName";

    private WebView webView;

    public static void toWeb(Activity activity, String url, String title, String fileName) {
        // A missing or finishing activity cannot start another screen, so the call is dropped
        // silently.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // The asset wins: when both an asset and a url are given, the url is never loaded, and
        // with neither the page stays blank.
        if (hasAsset(fileName)) {
            webView.loadUrl("file:///android_asset/" + fileName);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(HostConfig.url(url));
        }
    }

    private boolean hasAsset(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Opening the asset is the only existence test, and try-with-resources closes the stream
        // at once.
        try (InputStream ignored = getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
