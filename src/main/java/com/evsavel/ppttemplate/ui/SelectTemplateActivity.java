/*
 * Lets the user pick a template and a theme colour, then turns the outline markdown passed in
 * through the router into a PPT file. Template lists, search results and theme colours come from
 * SelectTemplateViewModel as LiveData. Clicks in any list go through selectTemplate or
 * selectTheme, which mark the chosen item and store the choice where createPpt and savePptFile
 * read it. The create button runs createPpt, which gets a template stream on a background thread,
 * from a bundled file or else a download. It hands that stream to savePptFile, which builds and
 * saves the PPT, records it locally, uploads it and, after a successful upload, may open it.
 */
package com.evsavel.ppttemplate.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evsavel.ppttemplate.bean.PPTInfoStyleWrap;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.dialog.DialogPopups;
import com.wm.commonLib.wps.WebOfficeHelper;
import com.wm.poi.bean.PPTMaster;
import com.wm.poi.bean.PPTOutline;

import org.apache.poi.xslf.usermodel.XMLSlideShow;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import app.ai.outline.OutlineGenerator;
import app.databinding.DataBindingIds;
import app.databinding.SelectTemplateBinding;
import app.ppt.PptGenerator;
import app.vip.PptRepository;
import base.BaseActivity;
import base.FragmentConfig;
import cloud.CloudFileService;
import helper.LoginGuard;
import parser.OutlineParser;
import parser.TemplateLoader;
import ppt.template.HotTemplateAdapter;
import ppt.template.PptStylePagerAdapter;
import ppt.template.PptThemeAdapter;
import task.BackgroundRunner;
import viewmodel.SelectTemplateViewModel;

/**
 * 选模板：大纲页"下一步"没有模板时来这里，选模板（可搜索）和主题色，用大纲生成 PPT.
 */
@Route(path = "/app/select_template")
public class SelectTemplateActivity extends BaseActivity<SelectTemplateBinding> {

    /**
     * Outline markdown injected by the router; savePptFile parses it, and it is also passed to
     * content expansion and to the opened PPT.
     */
    @Autowired(name = "markdownString")
    public String markdownString;

    /**
     * Injected theme text, used as the title fallback in savePptFile and passed to content
     * expansion and to the opened PPT.
     */
    @Autowired(name = "themeString")
    public String themeString;

    /**
     * Compared with the expand_outline mode name; only on a match does savePptFile run
     * expandOutline before generating.
     */
    @Autowired(name = "wordToPptTypeName")
    public String wordToPptTypeName;

    /**
     * When true, a successful save sets the guide1IsShowed preference.
     */
    @Autowired(name = "isGuideMode")
    public boolean guideMode;

    @Autowired(name = "isWordToPpt")
    public boolean wordToPpt;

    private SelectTemplateViewModel viewModel;

    /**
     * Kept as a field so selectTemplate can redraw the search results grid after marking a
     * selection.
     */
    private HotTemplateAdapter resultAdapter;

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(SelectTemplateViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.activity_select_template, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new SelectTemplateHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleText.setText("选择模板");
        PptThemeAdapter themeAdapter = new PptThemeAdapter(new ArrayList<>(), this);
        themeAdapter.setOnItemClickListener((adapter, view, position) -> selectTheme(themeAdapter, position));
        binding.categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.categoryList.setAdapter(themeAdapter);
        // The adapter shows the list the view model publishes, and selectTheme later changes those
        // same theme objects in place.
        viewModel.themes.observe(this, themeAdapter::submitList);

        resultAdapter = new HotTemplateAdapter(new ArrayList<>(), true, 0);
        resultAdapter.setOnTemplateClickListener(new HotTemplateAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(PPTInfoBean item) {
                selectTemplate(item);
            }
        });
        // Search results are laid out two per row.
        binding.templateList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.templateList.setAdapter(resultAdapter);
        viewModel.getResults().observe(this, resultAdapter::submitList);
        // Each new template list rebuilds the whole style pager and its tabs through showStyles.
        viewModel.getTemplates().observe(this, templates -> showStyles(new PPTInfoStyleWrap(templates)));
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs on every edit with the trimmed text, so emptying the field
                // searches for an empty string.
                viewModel.search(s.toString().trim());
                // vipFlag is read after the search; true shows the tabs and pager and hides the
                // container, and Boolean.TRUE.equals treats a null flag as false.
                boolean browsing = Boolean.TRUE.equals(viewModel.vipFlag.get());
                binding.containerLayout.setVisibility(browsing ? View.GONE : View.VISIBLE);
                binding.tabLayout.setVisibility(browsing ? View.VISIBLE : View.GONE);
                binding.pager.setVisibility(browsing ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showStyles(PPTInfoStyleWrap style) {
        // A new pager adapter is built for each template list; a click resolves the item from that
        // adapter's own items and goes through selectTemplate, like the grid does.
        binding.pager.setAdapter(new PptStylePagerAdapter(this, style, false,
                (adapter, view, position) -> selectTemplate((PPTInfoBean) adapter.getItems().get(position))));
        // Tab titles are taken by position from the style labels, so pages and labels must line up
        // one to one; attach makes the tabs follow the pager.
        new TabLayoutMediator(binding.tabLayout, binding.pager,
                (tab, position) -> tab.setText(style.getLabels().get(position))).attach();
    }

    private void selectTheme(PptThemeAdapter adapter, int position) {
        List<com.wm.poi.bean.PPTThemeBean.PPTTheme> themes = viewModel.themes.getValue();
        // Exactly one theme ends up selected, the one at the clicked position; clicking position 2
        // of 4 clears 0, 1 and 3 and sets 2.
        for (int i = 0; i < themes.size(); i++) {
            themes.get(i).isSelected = i == position;
        }
        // The whole list is redrawn because both the old and the new selection change.
        adapter.notifyDataSetChanged();
    }

    /** 选中一个模板（各列表里是同一批模板对象，风格页回到前台时重绘）. */
    private void selectTemplate(PPTInfoBean template) {
        for (PPTInfoBean item : viewModel.getTemplates().getValue()) {
            // Identity comparison, not equals, so only the clicked object is marked even if
            // another template has equal fields.
            item.isSelected = item == template;
        }
        // createPpt reads this value; null means nothing has been chosen yet.
        viewModel.selected.setValue(template);
        resultAdapter.notifyDataSetChanged();
    }

    private void createPpt() {
        PPTInfoBean template = viewModel.selected.getValue();
        // Without a selection the method shows a toast and returns before any loading popup
        // appears.
        if (template == null) {
            ToastUtils.showShort("请选择模板");
            return;
        }
        LoadingPopupView loadingPopup = DialogPopups.showLoading(this, "正在制作PPT...");
        BackgroundRunner.execute(() -> {
            // Bundled templates are looked up by name first; a fileName of business gives
            // template/business.pptx.
            String templatePath = "template/" + template.getFileName() + ".pptx";
            if (TemplateLoader.exists(templatePath)) {
                savePptFile(TemplateLoader.open(templatePath), template, loadingPopup);
            } else {
                // Otherwise the template is downloaded, and the callback receives the local path,
                // or null when the download failed.
                PptGenerator.downloadTemplate(template.getFileName(), false, pptFilePath -> {
                    if (pptFilePath == null) {
                        ThreadUtils.runOnUiThread(loadingPopup::dismiss);
                        ToastUtils.showShort("模板下载失败，请稍后重试");
                    } else {
                        // The downloaded file is opened and turned into a PPT through
                        // BackgroundRunner, as on the bundled path.
                        BackgroundRunner.execute(() -> {
                            try {
                                savePptFile(new FileInputStream(pptFilePath), template, loadingPopup);
                            } catch (Exception e) {
                                ThreadUtils.runOnUiThread(loadingPopup::dismiss);
                            }
                        });
                    }
                });
            }
        });
    }

    /** 用选中的模板与主题色把大纲做成 PPT，存进我的文件并上传，打开它. */
    private void savePptFile(InputStream pptInputStream, PPTInfoBean template, LoadingPopupView loadingPopup) {
        try {
            PPTOutline outline = OutlineParser.parse(markdownString, true);
            // When the outline has no title, the theme text is used instead, cut to 15 characters;
            // a 20-character theme keeps its first 15.
            if (outline.theme == null || outline.theme.isEmpty()) {
                outline.theme = themeString.length() > 15 ? themeString.substring(0, 15) : themeString;
            }
            // Removes every character that is not a word character, whitespace or in the CJK range
            // U+4E00 to U+9FA5, because the result names the saved file; AI/ML: Intro becomes AIML
            // Intro.
            outline.theme = outline.theme.replaceAll("[^\\w\\s\\u4e00-\\u9fa5]", "");
            if (CommonEnum.GenerateOutlineMode.expand_outline.name().equals(wordToPptTypeName)) {
                // Blocks this background thread until every batch has come back, so generation
                // uses the expanded outline.
                expandOutline(outline, loadingPopup);
            }
            // The template stream is combined with the theme colour chosen in the view model.
            PPTMaster master = new PPTMaster(pptInputStream, viewModel.getSelectedTheme());
            XMLSlideShow ppt = PptGenerator.generatePpt(outline, master);
            // The page count is read before the slideshow is closed.
            int pageCount = ppt.getSlides().size();
            String path = PptGenerator.saveWithUniqueName(ppt, outline.theme + ".pptx");
            // Master, slideshow and template stream are closed before the null check, so a failed
            // save still releases them.
            master.close();
            ppt.close();
            pptInputStream.close();
            // A null path means the file was not saved; the popup is dismissed and nothing is
            // recorded or uploaded.
            if (path == null) {
                ThreadUtils.runOnUiThread(loadingPopup::dismiss);
                ToastUtils.showShort("创建PPT失败：filePath is null");
                return;
            }
            // Record for the user's files: icon from the template, plus the saved path, page
            // count, creation time and a name taken from that path.
            PPTInfoBean newItem = new PPTInfoBean();
            newItem.setIcon(template.getIcon());
            newItem.setFilePath(path);
            newItem.setPageCount(pageCount);
            newItem.setCreateTime(TimeUtils.getNowString());
            newItem.setFileName(FileUtils.getFileName(path));
            // Inserted locally before the upload starts, so the record exists whatever the upload
            // result.
            PptRepository.getInstance().insert(newItem);
            if (guideMode) {
                SPUtils.getInstance().put("guide1IsShowed", true);
            }
            CloudFileService.getInstance().upload(newItem, new CloudFileService.CloudResultCallback<String>() {
                @Override
                public void onSuccess(String fileId) {
                    super.onSuccess(fileId);
                    // The created-PPT counter is raised only after a successful upload; the
                    // preference key is used as spelled.
                    int count = SPUtils.getInstance().getInt("creat_ppt_count", 0);
                    SPUtils.getInstance().put("creat_ppt_count", count + 1, true);
                    newItem.setFileId(fileId);
                    // The record is updated and the PPT opened only when updatePPTInfo returns
                    // true; the popup is dismissed either way.
                    if (WebOfficeHelper.updatePPTInfo(newItem)) {
                        PptRepository.getInstance().update(newItem);
                        // Opening runs on the UI thread and carries the outline, theme text and
                        // template name along.
                        ThreadUtils.runOnUiThread(() -> LoginGuard.openPpt(SelectTemplateActivity.this, newItem, false, false,
                                markdownString, themeString, template.getFileName()));
                    }
                    ThreadUtils.runOnUiThread(loadingPopup::dismiss);
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    ThreadUtils.runOnUiThread(loadingPopup::dismiss);
                    ToastUtils.showShort("文件上传失败：" + error);
                }
            });
        } catch (Exception e) {
            // Any exception from parsing, expanding, generating or saving ends here with a toast
            // that includes the exception message.
            e.printStackTrace();
            ToastUtils.showShort("创建PPT失败:" + e.getMessage());
            ThreadUtils.runOnUiThread(loadingPopup::dismiss);
        }
    }

    /** 扩写模式：每5个小标题一组请求生成内容，各组返回（成功或失败）后再制作PPT. */
    private void expandOutline(PPTOutline outline, LoadingPopupView loadingPopup) throws InterruptedException {
        // Keys are 1-based chapter.page.subtitle numbers; the second page's third subtitle in
        // chapter 1 is 1.2.3, and the map goes to every callback with batch text that uses the
        // same keys.
        Map<String, PPTOutline.Subtitle> outlineMap = new HashMap<>();
        List<String> batches = new ArrayList<>();
        StringBuilder subtitles = new StringBuilder();
        for (int i = 1; i <= outline.chapterList.size(); i++) {
            PPTOutline.Chapter chapter = outline.chapterList.get(i - 1);
            for (int j = 1; j <= chapter.pages.size(); j++) {
                PPTOutline.Page page = chapter.pages.get(j - 1);
                for (int k = 1; k <= page.subtitles.size(); k++) {
                    PPTOutline.Subtitle subtitle = page.subtitles.get(k - 1);
                    outlineMap.put(i + "." + j + "." + k, subtitle);
                    // Each batch line is the key followed directly by the title, such as
                    // 1.2.3Results and a newline.
                    subtitles.append(i).append(".").append(j).append(".").append(k).append(subtitle.title).append("\n");
                    // A batch closes on every fifth subtitle, counted over the whole outline
                    // rather than per chapter; 12 subtitles give batches of 5, 5 and 2.
                    if (outlineMap.size() % 5 == 0) {
                        batches.add(subtitles.toString());
                        subtitles = new StringBuilder();
                    }
                }
            }
        }
        // The remainder of fewer than five subtitles becomes the last batch; an outline with no
        // subtitles yields no batches.
        if (subtitles.length() > 0) {
            batches.add(subtitles.toString());
        }
        // One latch count per batch; with zero batches the await below returns at once.
        CountDownLatch countDownLatch = new CountDownLatch(batches.size());
        // Shared by all callbacks, so progress counts completions in whatever order they arrive.
        AtomicInteger completedSteps = new AtomicInteger();
        ThreadUtils.runOnUiThread(() -> loadingPopup.setTitle("正在扩写大纲 0/" + batches.size()));
        for (String batch : batches) {
            OutlineGenerator.generateSlideBody(outline.theme, themeString, markdownString, batch,
                    new SubtitleExpandCallback(outlineMap, loadingPopup, countDownLatch) {
                        @Override
                        String countStep() {
                            // Each call increments the shared counter, giving 1/3, 2/3 and 3/3 for
                            // three batches no matter which batch returns first.
                            return completedSteps.incrementAndGet() + "/" + batches.size();
                        }
                    });
        }
        // Waits until the latch reaches zero; the latch was handed to every SubtitleExpandCallback
        // above.
        countDownLatch.await();
        ThreadUtils.runOnUiThread(() -> loadingPopup.setTitle("正在制作PPT..."));
    }

    /**
     * Bound to the layout as its presenter, so these methods serve as the screen's click actions.
     */
    public class SelectTemplateHandler {

        public void onBackClick() {
            finish();
        }

        public void onSearchClick() {
            binding.searchEdit.requestFocus();
        }

        public void onClearClick() {
            binding.searchEdit.setText("");
        }

        public void onCancelClick() {
            // Emptying the text fires afterTextChanged, which runs an empty search and resets the
            // pager and container visibility.
            binding.searchEdit.setText("");
            binding.searchEdit.clearFocus();
        }

        public void onCreateClick() {
            createPpt();
        }
    }
}
