package app.home;

import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.v_2;
import com.google.android.flexbox.FlexboxLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.bean.BaiduContentModerationBean;
import com.wm.common.user.UserManager;
import com.wm.common.user.UserInfoManager;
import com.wm.commonLib.activity.FileChooseActivity;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.dialog.ImportFileDialog;
import com.wm.commonLib.dialog.SixthAnniversaryDialogV2;
import com.wm.commonLib.dialog.DialogHelper;

import ppt.template.HotTemplateAdapter;

import analytics.EventTracker;
import analytics.ClickThrottle;
import analytics.FeatureFlags;
import analytics.KvStore;
import analytics.CryptoUtils;

import app.databinding.PptEditBinding;

import app.vip.LoginHelper;
import app.vip.CouponManager;

import listener.GuideListener;
import controller.GuideController;
import options.GuideOptions;
import guide.GuideBuilder;

import guard.ContentModerator;
import guard.LoginGuard;
import guard.ClickGuard;

import docs.OutlineParser;

import viewmodel.HomeViewModel;

import base.BaseFragment;
import base.FragmentConfig;

import arouter.ARouter;

import compat.DrawableLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment2 extends BaseFragment<PptEditBinding> {

    private HomeViewModel viewModel;
    ImportFileDialog importDialog;
    private boolean isLocalMode = false;   //是否为本地模式
    private boolean isGuideMode = false;   //是否为引导模式
    CommonEnum.GenerateOutlineMode outlineMode = CommonEnum.GenerateOutlineMode.normal;

    private TextView firstTagView = null;
    public TextView lastTagView;

    /**
     * 检查内容并生成大纲
     */
    private void checkAndCreateOutline(String content) {
        // 1. 网络检查：无网络且不是离线模式 → 提示并中断
        if (!NetworkUtils.b() && !isLocalMode) {
            ToastUtils.t("无网络连接，请检查网络状态");
            return;
        }

        // 2. 打点统计
        EventTracker.logEvent("ThemeCollection", "content", content, "textCount", String.valueOf(content.length()));

        // 3. 离线模式：直接跳转大纲，无需调用百度
        if (isLocalMode) {
            openOutlinePage(content);
            return;
        }


        // 4. 在线模式：调用百度内容审核（只有有网络 + 在线模式才会执行）
        ContentModerator.check(content, new ContentModerator.ModerationCallback() {
            @Override
            public void onResult(BaiduContentModerationBean bean) {
                // 审核通过 → 跳转到大纲页
                if (bean.getConclusionType() == 1 ||
                        bean.getConclusionType() == 3) {
                    ThreadUtils.n(() -> openOutlineAfterCheck(content));
                } else {
                    ToastUtils.t("主题或内容不合规，请修改后重试");
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.t(errMsg);
            }

            private void openOutlineAfterCheck(String content) {
                openOutlinePage(content);
            }
        });
    }

    private void addTagViews() {// 为每个标签添加一个TextView
        int count = 0;
        for (String tag : viewModel.getTags()) {
            TextView textView = new TextView(getActivity());
            textView.setText(tag);
            textView.setTextColor(0xFFFF7710);
            textView.setTextSize(11);//字号
            textView.setTag(count);
            textView.setBackgroundResource(R.drawable.tag_background); //背景
            textView.setPadding(20, 15, 20, 15); //内边距
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(8, 8, 8, 8);
            textView.setLayoutParams(params);

            binding.tagsLayout.addView(textView);
            textView.setOnClickListener(v -> onTagClicked(v));

            if (count == 0) {
                firstTagView = textView;
            }

            count++;
        }
    }

    private void initEmptyView() {

    }

    private void initTemplateList() {
        HotTemplateAdapter adapter = new HotTemplateAdapter(new ArrayList<>(), true, 6);
        adapter.setOnTemplateClickListener(new HotTemplateAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(PPTInfoBean templateItem) {
                super.onTemplateClick(templateItem);
                if (!ClickGuard.canProceed(() -> proceedAfterCheck(templateItem))) {
                    return;
                }
                EventTracker.logEvent("HomeHotTemplateClick", "name", templateItem.getFileName());
                ARouter.getInstance().build("/app/template_detail")
                        .withSerializable("pptInfoBean", templateItem)
                        .navigation();
            }

            private void proceedAfterCheck(PPTInfoBean templateItem) {
                onTemplateClick(templateItem);
            }
        });
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.listView.setLayoutManager(gridLayoutManager);
        binding.listView.setAdapter(adapter);
        binding.subtitleText.setOnClickListener(view -> openMainTab(view));
        viewModel.getTemplates().i(this, templates -> updateTemplates(adapter, templates));
    }

    // ClickHandler 类提供给布局文件调用
    public class ClickHandler {
        // 内容已填写的话点击后直接生成大纲
        public void setLocalMode(boolean isLocalMode) {
            HomeFragment2.this.isLocalMode = isLocalMode;
            if (!ClickGuard.canProceed(() -> recheckOutline(isLocalMode))) {
                return;
            }
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            createOutline();
        }

        private void recheckOutline(boolean isLocalMode) {
            setLocalMode(isLocalMode);
        }

        public void openImportDialog() {
            if (!ClickGuard.canProceed(this::openImportDialog)) {
                return;
            }
            if (!CouponManager.isVip2()) {
                LoginGuard.open("word_to_ppt");
                return;
            }
            showImportDialog();
        }

        private void retryOpenPptMine() {
            openPptMine();
        }

        public void openPptMine() {
            if (!ClickGuard.canProceed(() -> retryOpenPptMine())) {
                return;
            }
            ARouter.getInstance().build("/app/ppt_mine").navigation();
        }

        public void hideKeyboard() {
            // 清除焦点
            binding.inputText.clearFocus();

            // 获取 InputMethodManager
            InputMethodManager imm =
                    (InputMethodManager) ContextCompat.getSystemService(getActivity(), InputMethodManager.class);

            // 输入法隐藏
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.inputText.getWindowToken(), 0);
            }
        }

        public void openHomePage() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (!ClickGuard.canProceed(this::openHomePage)) {
                return;
            }
            LoginGuard.open("home_page");
        }

    }

    private void onTagClicked(View view) {
        TextView clickedTextView = (TextView) view;
        String tagText = clickedTextView.getText().toString();
        binding.inputText.setText(tagText);
        lastTagView = clickedTextView;
        new ClickHandler().setLocalMode(true);
        binding.inputText.setText("");//二级标签生成大纲后，清除框中内容
    }

    private void openOutlinePage(String content) {
        //如果点击了二级标签，要保存该标签对应markdown下来
        String markdown = "";
        if (lastTagView != null) {
            markdown = viewModel.getHotLabels()
                    .getData()
                    .get((Integer) lastTagView.getTag())
                    .getMarkdown();
        }
        if (Boolean.TRUE.equals(viewModel.wordToPptMode.B())) {
            ARouter.getInstance().build("/app/outline")
                    .withString("theme", content)
                    .withString("markdownString", markdown)
                    .withBoolean("isLocalMode", isLocalMode)
                    .withBoolean("isGuideMode", isGuideMode)
                    .withString("wordToPptTypeName", outlineMode.name())
                    .withBoolean("isWordToPpt", Boolean.TRUE.equals(viewModel.wordToPptMode.B()))
                    .navigation();
        } else {
            ARouter.getInstance().build("/app/outline")
                    .withString("theme", content)
                    .withString("markdownString", markdown)
                    .withBoolean("isLocalMode", isLocalMode)
                    .withBoolean("isGuideMode", isGuideMode)
                    .withBoolean("isWordToPpt", Boolean.TRUE.equals(viewModel.wordToPptMode.B()))
                    .navigation();
        }

    }

    private static void openMainTab(View view) {
        //跳转到主页的1号标签页
        if (!ClickGuard.canProceed(view::performClick)) {
            return;
        }
        int selectTabIndex = 1;
        ARouter.getInstance().build("/app/main")
                .withInt("selectedTabIndex", selectTabIndex)
                .navigation();
    }

    private static void updateTemplates(HotTemplateAdapter adapter, List<PPTInfoBean> templates) {
        adapter.setList(templates);

    }

    private void onGuideTagClick(GuideController guideController, View v) {
        // 处理点击事件的逻辑
        firstTagView.performClick();
        guideController.remove();
    }

    /**
     * 根据登录状态和 VIP 状态更新 UI
     */
    private void refreshUserState() {
        // 检查 Fragment 的 View 是否已经创建
        if (binding == null) {
            return;
        }

        binding.addIcon.setVisibility(CouponManager.isVip2() ? View.GONE : View.VISIBLE);
        if (UserInfoManager.isLogin()) {
            // 用户已登录，根据 VIP 状态更新图标
            if (CouponManager.isVip2()) {
                binding.backIcon.setImageDrawable(DrawableLoader.getDrawable(getActivity(), com.wm.commonLib.R.drawable.user_icon_vip));
            } else {
                binding.backIcon.setImageDrawable(DrawableLoader.getDrawable(getActivity(), com.wm.commonLib.R.drawable.user_icon));
            }
        } else {
            // 用户未登录，更新图标
            binding.backIcon.setImageDrawable(DrawableLoader.getDrawable(getActivity(), com.wm.commonLib.R.drawable.user_icon_unlogin));
        }
    }

    private void showGuide() {
        if (firstTagView != null) {
            com.app.hubert.guide.model.b_2.a_2 b2Builder = new com.app.hubert.guide.model.b_2.a_2();
            com.app.hubert.guide.model.b_2 options = b2Builder.a();
            GuideOptions guideOptions = new GuideOptions(com.wm.commonLib.R.layout.view_guide_1, Gravity.BOTTOM, 0);

            com.app.hubert.guide.model.a_2 aBuilder = com.app.hubert.guide.model.a_2.m()
                    .c(firstTagView, options)
                    .a(firstTagView, HighLight.Shape.ROUND_RECTANGLE, v_2.a(10),
                            10, guideOptions).o(true);

            GuideController guideController = GuideBuilder.with(getActivity())
                    .setLabel("guide1")
                    .addPage(aBuilder)
                    .setListener(new GuideListener() {
                        @Override
                        public void onRemoved(GuideController controller) {
                        }

                        @Override
                        public void onShowed(GuideController controller) {
                            //模拟点击第一个标签
                            firstTagView.performClick();
                        }
                    })
                    .show();
            isGuideMode = true;

            b2Builder.b(v -> onGuideTagClick(guideController, v));
        }
    }

    @Override
    protected FragmentConfig getBindingConfig() {
        return new FragmentConfig(R.layout.fragment_home_v2, 3, viewModel)
                .addBindingParam(1, new ClickHandler());
    }

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(HomeViewModel.class);
        // ViewModel 初始化
    }

    @Override
    public void initViews() {
        super.initViews();
        addTagViews();
        initEmptyView();
        initTemplateList();
        SixthAnniversaryDialogV2.showIfEligible(getActivity(), () -> showGuide());
        binding.nextText.setVisibility(FeatureFlags.isEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        isGuideMode = !KvStore.getInstance().getBoolean("guide1IsShowed", false) && !CouponManager.isVip2();
        refreshUserState();
    }

    private void showImportDialog() {
        //打点统计
        EventTracker.logEvent("ImportFileDialog_show");

        importDialog = DialogHelper.showImportFile(getActivity(), new ImportFileDialog.ImportFileCallback() {
            @Override
            public void onConfirm(CommonEnum.GenerateOutlineMode selectedMode, String theme) {
                if (UserManager.getInstance().isLogin()) {
                    EventTracker.logEvent("ImportFileDialog_confirm");
                    outlineMode = selectedMode;
                    viewModel.wordToPptMode.C(true);//word转PPT模式
                    isLocalMode = false;
                    checkAndCreateOutline(theme);
                } else {
                    LoginHelper.login(getActivity(), new UserManager.Callback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                            ThreadUtils.o(() -> refreshUi(), 500L);
                            EventTracker.logEvent("ImportFileDialog_confirm");
                            outlineMode = selectedMode;
                            viewModel.wordToPptMode.C(true);//word转PPT模式
                            isLocalMode = false;
                            checkAndCreateOutline(theme);
                        }

                        private void refreshUi() {
                            refreshUserState();
                        }
                    });
                }
            }

            @Override
            public void onImport() {
                //导入按钮回调
                EventTracker.logEvent("ImportFileDialog_import");
                FileChooseActivity.launch(HomeFragment2.this.activity, 17, CommonEnum.FileTypeEnum.word, CommonEnum.FileTypeEnum.text);
            }
        });
    }

    /**
     * 导入文件后，先判断格式，文本或word文档，文本直接放入，word文档需进行解析
     *
     * @param fileInfo 文件信息
     */
    public void importFileAsTheme(FileInfoBean fileInfo) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        //根据文件格式生成主题
        if (fileInfo.suffix.isEmpty()) {
            ToastUtils.u("未获取到文件格式");
            return;
        }
        //打点统计
        EventTracker.logPageEvent("HomePage", "import_file_create_outline");
        BasePopupView basePopupView = DialogHelper.showLoading(getActivity(), "正在导入文档...");
        ThreadUtils.h(new ThreadUtils.d_2() {
            @Override
            public void j(Object result) {
                applyImportedText((String) result);
            }

            public void applyImportedText(String theme) {
                basePopupView.q();
                if (theme == null || theme.isEmpty()) {
                    ToastUtils.t("文件内容是空的");
                    return;
                }

                if (theme.length() > 5000) {
                    ToastUtils.t("文件过大，请减少内容后重试");
                    return;
                }

                if (importDialog != null) {
                    importDialog.setTheme(theme);
                }
            }

            @Override
            public String d() {
                if (CommonEnum.FileTypeEnum.text.getSuffixes().contains(fileInfo.suffix)) {
                    return CryptoUtils.readText(fileInfo.filePath);
                } else if (CommonEnum.FileTypeEnum.word.getSuffixes().contains(fileInfo.suffix)) {
                    if (fileInfo.suffix.equalsIgnoreCase("docx")) {
                        return OutlineParser.readDocx(fileInfo.filePath);
                    }
                    return OutlineParser.readDoc(fileInfo.filePath);
                }
                return null;
            }
        });
    }

    private void createOutline() {
        //打点统计
        EventTracker.logModeEvent("HomePage",
                "create_outline",
                isLocalMode,
                (Boolean) viewModel.wordToPptMode.B());

        if ((boolean) viewModel.wordToPptMode.B() && !CouponManager.isVip2()) {
            LoginGuard.open((boolean) viewModel.wordToPptMode.B() ? "word_to_ppt" : "create_ppt");
            return;
        }
        if (!ClickGuard.canProceed(this::createOutline)) {
            return;
        }
        if (!CouponManager.canUseFreeTrial()) {
            LoginGuard.open((boolean) viewModel.wordToPptMode.B() ? "word_to_ppt" : "create_ppt");
            return;
        }
        if (!UserManager.getInstance().isLogin() && !isLocalMode) {
            LoginHelper.login(getActivity(), new UserManager.Callback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onSuccess() {
                    ThreadUtils.o(this::refreshUi, 500L);
                    createOutline(); // 登录完成后自动继续执行
                }

                private void refreshUi() {
                    refreshUserState();
                }
            });
            return;
        }

        if (binding == null) {
            return;
        }

        if (binding.inputText.getText() == null || binding.inputText.getText().toString().isEmpty()) {
            ToastUtils.t("请输入主题");
            return;
        }

        checkAndCreateOutline(binding.inputText.getText().toString());
    }
}
