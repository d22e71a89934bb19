/*
 * Shows one template passed in through the router, with its name as the title and a one-item
 * preview list, and keeps it in TemplateDetailViewModel. The use action asks for a PPT theme in an
 * input dialog and navigates to the outline screen with the trimmed theme and the template. The
 * price action opens the VIP screen.
 */
package com.evsavel.ppttemplate.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.wm.commonLib.bean.PPTInfoBean;

import java.util.ArrayList;
import java.util.Collections;

import app.databinding.DataBindingIds;
import app.databinding.TemplateDetailBinding;
import base.BaseActivity;
import base.FragmentConfig;
import helper.LoginGuard;
import ppt.template.HotTemplateAdapter;
import viewmodel.TemplateDetailViewModel;

/**
 * 模板详情：模板的封面、名称与页数；"使用模板"输入主题后，用这个模板生成大纲与 PPT.
 */
@Route(path = "/app/template_detail")
public class TemplateDetailActivity extends BaseActivity<TemplateDetailBinding> {

    @Autowired(name = "pptInfoBean")
    public PPTInfoBean pptInfoBean;

    private TemplateDetailViewModel viewModel;

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(TemplateDetailViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.activity_template_detail, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new TemplateDetailHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pptInfoBean is used directly here, so it must be non-null when onCreate runs; the copy
        // stored in the view model is what useTemplate sends on.
        viewModel.template.setValue(pptInfoBean);
        binding.titleText.setText(pptInfoBean.getFileName());
        binding.previewList.setLayoutManager(new LinearLayoutManager(this));
        // Reuses the template card adapter with a one-element list holding this template.
        binding.previewList.setAdapter(new HotTemplateAdapter(new ArrayList<>(Collections.singletonList(pptInfoBean)), true, 0));
    }

    /** 输入主题，带着模板去生成大纲. */
    private void useTemplate() {
        new XPopup.Builder(this).asInputConfirm("使用模板：" + pptInfoBean.getFileName(), null, null, "请输入PPT主题",
                text -> {
                    // Blank or whitespace-only input closes the dialog without navigating.
                    if (!text.trim().isEmpty()) {
                        ARouter.getInstance().build("/app/outline")
                                .withString("theme", text.trim())
                                .withSerializable("pptInfoBean", viewModel.template.getValue())
                                .navigation(this);
                    }
                }).show();
    }

    public class TemplateDetailHandler {

        public void onBackClick() {
            finish();
        }

        public void onActionClick() {
            useTemplate();
        }

        public void onPreviewClick() {
            // The list holds only this template, so this scrolls back to its top.
            binding.previewList.smoothScrollToPosition(0);
        }

        public void onPriceClick() {
            LoginGuard.openVip("template_detail");
        }
    }
}
