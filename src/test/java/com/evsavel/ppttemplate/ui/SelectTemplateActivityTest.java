package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wm.commonLib.bean.PPTInfoBean;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.util.List;

import app.databinding.SelectTemplateBinding;
import app.vip.PptRepository;
import home.TemplateTabTest;
import ppt.template.HotTemplateAdapter;
import standin.StandInServer;
import viewmodel.SelectTemplateViewModel;

@RunWith(RobolectricTestRunner.class)
public class SelectTemplateActivityTest {

    private static final String MARKDOWN = "# 年度总结\n"
            + "## 1. 工作回顾\n"
            + "### 1.1 项目进展\n"
            + "#### 1.1.1 上线新版本\n"
            + "#### 1.1.2 用户增长\n"
            + "## 2. 明年计划\n"
            + "### 2.1 目标\n"
            + "#### 2.1.1 扩大市场\n";

    @Test
    public void templatePickedForAnOutlineBuildsThePptFile() throws Exception {
        StandInServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ARouter.getInstance().build("/app/select_template").withString("markdownString", MARKDOWN)
                .withString("themeString", "年度总结").withString("wordToPptTypeName", "normal")
                .withBoolean("isGuideMode", false).withBoolean("isWordToPpt", false).navigation(splash);
        SelectTemplateActivity select = Robolectric.buildActivity(SelectTemplateActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        SelectTemplateBinding binding = DataBindingUtil.findBinding(select.findViewById(com.evsavel.ppttemplate.R.id.tv_title));
        TemplateTabTest.waitFor(() -> binding.tabLayout.getTabCount() > 0);
        int before = PptRepository.getInstance().getAll().size();

        SelectTemplateViewModel viewModel = new ViewModelProvider(select).get(SelectTemplateViewModel.class);
        TemplateTabTest.waitFor(() -> binding.categoryList.getAdapter().getItemCount() > 1);
        assertNull(viewModel.getSelectedTheme());
        binding.categoryList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("商务橙", viewModel.getSelectedTheme().getName());

        RecyclerView page = TemplateTabTest.page(select, 0);
        assertEquals(List.of("Green", "简约蓝"), TemplateTabTest.names(page));
        ((HotTemplateAdapter.HotTemplateViewHolder) page.findViewHolderForAdapterPosition(1)).binding.includedBinding.getRoot().performClick();
        TemplateDetailActivityTest.find(select.getWindow().getDecorView(),
                v -> v instanceof android.widget.TextView && "生成PPT".contentEquals(((android.widget.TextView) v).getText())).performClick();
        TemplateTabTest.waitFor(() -> PptRepository.getInstance().getAll().size() > before);

        PPTInfoBean saved = PptRepository.getInstance().getAll().get(0);
        assertEquals("简约蓝", saved.getIcon());
        try (XMLSlideShow ppt = new XMLSlideShow(new FileInputStream(saved.getFilePath()))) {
            assertEquals("年度总结", ppt.getProperties().getCoreProperties().getTitle());
            assertEquals(saved.getPageCount(), ppt.getSlides().size());
            StringBuilder text = new StringBuilder();
            for (XSLFSlide slide : ppt.getSlides()) {
                for (XSLFShape shape : slide.getShapes()) {
                    if (shape instanceof XSLFTextShape) {
                        text.append(((XSLFTextShape) shape).getText()).append('\n');
                    }
                }
            }
            assertTrue(text.toString(), text.toString().contains("工作回顾") && text.toString().contains("上线新版本"));
            assertTrue(text.toString(), !text.toString().contains("{{"));
        }
    }
}
