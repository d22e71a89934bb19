/*
 * Shows a dialog that displays an auto-renewal agreement page in a WebView and reports the user's
 * consent through AgreeListener. createContentView builds the view, picks one of three remote
 * pages from FeatureFlags checks, loads it through HostConfig.url and configures the WebView.
 * initListeners then wires the agree and close buttons, so it depends on createContentView having
 * already set rootView. The inner client shows a progress bar while a page loads, and when the
 * main document fails it loads a bundled asset page chosen by the same flags.
 */
package com.wm.commonLib.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import analytics.EventTracker;
import analytics.FeatureFlags;

import com.wm.common.CommonConfig;
import com.wm.commonLib.R;

import config.HostConfig;
import ui.BaseDialog;

public class AutoRenewAgreementDialog extends BaseDialog {
    private Context context;
    private View rootView;
    private WebView webView;
    private ProgressBar progressBar;
    private AgreeListener listener;
    public AutoRenewAgreementDialog(@NonNull Context context, AgreeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public View createContentView() {
        // rootView is kept in a field because initListeners looks up the buttons on it later; if
        // it is still null there, that lookup throws.
        rootView = View.inflate(context, R.layout.dialog_auto_renew_agreement,null);
        String url = "https://www.vendor.example/saomiaoyi/privacy_policy/ppttemplate_auto_alipay_no_title.html";
        if(FeatureFlags.isHonor()){
            url = "https://www.vendor.example/saomiaoyi/privacy_policy/ppttemplate_auto_alipay_no_title_honor.html";
        }
        // The checks run one after the other, so when both isHonor() and a Huawei flag are true,
        // this later branch wins and its page is loaded.
        if (FeatureFlags.isHuawei() || FeatureFlags.isHuaweiCompatible()){
            url = "https://www.vendor.example/saomiaoyi/privacy_policy/ppttemplate_auto_alipay_no_title_huawei.html";
        }
        TextView textView = rootView.findViewById(R.id.tv_title);
        textView.setText(CommonConfig.getInstance().getAppName()+"自动续费协议");

        progressBar = rootView.findViewById(R.id.progress_bar_loading);


        webView = rootView.findViewById(R.id.webview);
        webView.loadUrl(HostConfig.url(url));
        webView.setWebViewClient(new AgreementWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy even if it is stale, and only goes to the
        // network when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        return rootView;
    }

    @Override
    public void initListeners() {
        EventTracker.trackAction(AutoRenewAgreementDialog.class.getSimpleName(), "show");
        rootView.findViewById(R.id.rl_agree_and_continue).setOnClickListener(this::onAgreeClick);
        rootView.findViewById(R.id.ic_close).setOnClickListener(this::onCancelClick);

    }

    private void onAgreeClick(View view) {
        // With a null listener the tap does nothing at all: nothing is logged and the dialog stays
        // open. The dialog is dismissed before onAgree runs.
        if (listener != null){
            EventTracker.trackAction(AutoRenewAgreementDialog.class.getSimpleName(), "click_agree_continue");
            dismiss();
            listener.onAgree();
        }
    }

    private void onCancelClick(View view) {
        EventTracker.trackAction(AutoRenewAgreementDialog.class.getSimpleName(), "cancel");
        dismiss();
    }

    public interface  AgreeListener{
        void onAgree();
    }
    private class AgreementWebViewClient extends WebViewClient{
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources such as images or scripts are ignored; only a failed main
            // document triggers the local fallback.
            if (!request.isForMainFrame()) {
                return;
            }
            // The precedence here is the reverse of createContentView: isHonor() is tested first,
            // so when both flags are set the fallback asset differs from the remote page that
            // failed.
            if(FeatureFlags.isHonor()){
                webView.loadUrl("file:///android_asset/ppttemplate_auto_alipay_no_title_honor.html");
            }else if (FeatureFlags.isHuawei() || FeatureFlags.isHuaweiCompatible()){
                webView.loadUrl("file:///android_asset/ppttemplate_auto_alipay_no_title_huawei.html");
            }else {
                webView.loadUrl("file:///android_asset/ppttemplate_auto_alipay_no_title.html");
            }

        }
    }
}
