/*
 * Shows an uploaded PPT in an in-app web editor and lets the user leave or download and share the
 * edited file. onCreate reads the PPTInfoBean from the launching intent into the view model, fills
 * the title bar from it and loads the editor page for its file id. Both EditListener actions work
 * on that same bean, so the intent must carry it before anything here runs.
 */
package com.wm.commonLib.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.wm.commonLib.R;
import com.wm.commonLib.bean.PPTInfoBean;

import analytics.PptShare;
import app.binding.PPTEditWebBinding;
import app.databinding.DataBindingIds;
import base.BaseActivity;
import base.FragmentConfig;
import config.HostConfig;
import viewmodel.PPTEditViewModel;

/**
 * PPT 在线编辑页：网页编辑器打开已上传的文件；完成后下载编辑过的文件并分享.
 */
public class PPTEditWebActivity extends BaseActivity<PPTEditWebBinding> {

    private static final String EDIT_URL = "https://files.example/weboffice/edit?fileId=";

    private PPTEditViewModel viewModel;

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(PPTEditViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        return new FragmentConfig(R.layout.activity_ppt_edit, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.listener, new EditListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every line below and both listener actions dereference viewModel.ppt, so an intent
        // without a "pptInfoBean" extra leaves it null and fails at the title line with a
        // NullPointerException.
        viewModel.ppt = (PPTInfoBean) getIntent().getSerializableExtra("pptInfoBean");
        EditListener listener = new EditListener();
        binding.titleText.setText(viewModel.ppt.getFileName());
        binding.topIcon.setOnClickListener(v -> listener.onBack());
        binding.centerDrawableText.setText("下载分享");
        binding.centerDrawableText.setOnClickListener(v -> listener.onShare());
        // JavaScript is on because the editor is a web page; setting a plain WebViewClient makes
        // its links load inside this WebView rather than in an outside browser.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient());
        // HostConfig.url returns the URL unchanged unless the server setting is given, in which
        // case the same path and fileId query go to that server.
        binding.webView.loadUrl(HostConfig.url(EDIT_URL + viewModel.ppt.getFileId()));
    }

    public class EditListener {
        public void onBack() {
            finish();
        }

        /** 编辑后的文件以新版本为准：标记待更新，下载后分享. */
        public void onShare() {
            viewModel.ppt.setShouldUpdate(true);
            PptShare.openPptForEditing(viewModel.ppt, PPTEditWebActivity.this);
        }
    }
}
