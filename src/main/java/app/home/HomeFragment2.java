/*
 * Home screen that turns a typed topic, a tapped tag chip or an imported document into a request
 * for the outline page. Typed topics and tags go through ClickHandler.startOutline and
 * createOutline, then checkAndCreateOutline, which ends in openOutlinePage; the import dialog's
 * confirm skips createOutline and calls checkAndCreateOutline directly. The flags isLocalMode,
 * isGuideMode, outlineMode, lastTagView and viewModel.wordToPptMode are shared fields that each
 * entry point sets before the chain runs, and openOutlinePage reads them to build its navigation
 * extras. Files are read on an IO thread by importFileAsTheme, which only fills the import
 * dialog's text. A first-run guide highlights the first tag chip.
 */
package app.home;

import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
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
import com.wm.commonLib.dialog.DialogPopups;

import ppt.template.HotTemplateAdapter;

import analytics.EventTracker;
import analytics.ClickThrottle;
import analytics.FeatureFlags;
import com.blankj.utilcode.util.SPUtils;
import analytics.CryptoUtils;

import app.databinding.DataBindingIds;
import app.databinding.PptEditBinding;

import app.vip.LoginHelper;
import app.vip.CouponManager;


import helper.ContentModerator;
import helper.LoginGuard;
import helper.ClickGuard;

import parser.OutlineParser;

import viewmodel.HomeViewModel;

import base.BaseFragment;
import base.FragmentConfig;

import com.alibaba.android.arouter.launcher.ARouter;


import java.util.ArrayList;
import java.util.List;

public class HomeFragment2 extends BaseFragment<PptEditBinding> {

    private HomeViewModel viewModel;
    /**
     * Set each time showImportDialog runs; importFileAsTheme writes the parsed file text into it,
     * and nothing is written while it is still null.
     */
    ImportFileDialog importDialog;
    /**
     * When true, checkAndCreateOutline skips the network check and content moderation, and
     * createOutline skips the login step.
     */
    private boolean isLocalMode = false;   //是否为本地模式
    private boolean isGuideMode = false;   //是否为引导模式
    /**
     * Only sent to the outline page when wordToPptMode is true; the import dialog's confirm sets
     * it from the mode the user picked.
     */
    CommonEnum.GenerateOutlineMode outlineMode = CommonEnum.GenerateOutlineMode.normal;

    /**
     * Holds the chip built for index 0, so it stays null when getTagNames is empty, and showGuide
     * then does nothing.
     */
    private TextView firstTagView = null;
    /**
     * Non-null only while onTagClicked runs, which is when openOutlinePage uses it to pick the
     * tag's markdown.
     */
    public TextView lastTagView;

    /**
     * 检查内容并生成大纲
     */
    private void checkAndCreateOutline(String content) {
        // 1. 网络检查：无网络且不是离线模式 → 提示并中断
        if (!NetworkUtils.isConnected() && !isLocalMode) {
            ToastUtils.showShort("无网络连接，请检查网络状态");
            return;
        }

        // 2. 打点统计
        EventTracker.track("ThemeCollection", "content", content, "textCount", String.valueOf(content.length()));

        // 3. 离线模式：直接跳转大纲，无需调用百度
        if (isLocalMode) {
            // Local mode goes straight to the outline page with no moderation call, so a tag tap
            // (always local) never waits on the network.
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
                    // Only conclusion types 1 and 3 lead on; any other value shows the rejection
                    // toast. Navigation is posted through runOnUiThread so it runs on the main
                    // thread whatever thread delivers the result.
                    ThreadUtils.runOnUiThread(() -> openOutlineAfterCheck(content));
                } else {
                    ToastUtils.showShort("主题或内容不合规，请修改后重试");
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showShort(errMsg);
            }

            // The parameter shadows the outer content but holds the same value, because the only
            // call passes that content.
            private void openOutlineAfterCheck(String content) {
                openOutlinePage(content);
            }
        });
    }

    /**
     * Builds one orange chip per tag name and adds it to the flexbox in list order. Padding and
     * margins are raw pixel values, not dp.
     */
    private void addTagViews() {// 为每个标签添加一个TextView
        int count = 0;
        for (String tag : viewModel.getTagNames()) {
            TextView textView = new TextView(getActivity());
            textView.setText(tag);
            textView.setTextColor(0xFFFF7710);
            textView.setTextSize(11);//字号
            // The tag is the chip's position in getTagNames; openOutlinePage uses it as an index
            // into getHotLabels().getData(), so both lists must keep the same order.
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

    /**
     * Sets up the horizontal hot-template row: the adapter starts empty and is refilled with
     * submitList whenever the view model's hot templates change. The observer is tied to the view
     * lifecycle.
     */
    private void initTemplateList() {
        HotTemplateAdapter adapter = new HotTemplateAdapter(new ArrayList<>(), true, 6);
        adapter.setOnTemplateClickListener(new HotTemplateAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(PPTInfoBean templateItem) {
                super.onTemplateClick(templateItem);
                // When ClickGuard.check returns false the click stops here; the lambda it is given
                // re-enters onTemplateClick through proceedAfterCheck, so a retry runs the whole
                // handler again, including tracking.
                if (!ClickGuard.check(() -> proceedAfterCheck(templateItem))) {
                    return;
                }
                EventTracker.track("HomeHotTemplateClick", "name", templateItem.getFileName());
                ARouter.getInstance().build("/app/template_detail")
                        .withSerializable("pptInfoBean", templateItem)
                        .navigation();
            }

            private void proceedAfterCheck(PPTInfoBean templateItem) {
                onTemplateClick(templateItem);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(adapter);
        // The subtitle opens tab 1 of the main screen.
        binding.subtitleText.setOnClickListener(view -> openMainTab(view));
        viewModel.getHotTemplates().observe(getViewLifecycleOwner(), templates -> updateTemplates(adapter, templates));
    }

    // ClickHandler 类提供给布局文件调用
    public class ClickHandler {
        // 内容已填写的话点击后直接生成大纲
        public void startOutline(boolean isLocalMode) {
            // ClickHandler is bound to the layout as the presenter, so its public methods are the
            // layout's click targets. This writes the fragment's field, not the parameter, because
            // openOutlinePage and createOutline read the field later.
            HomeFragment2.this.isLocalMode = isLocalMode;
            // Typed and tag-based outlines always leave word-to-PPT mode; only the import dialog's
            // confirm turns it on.
            viewModel.wordToPptMode.setValue(false);
            // A retry through recheckOutline passes the same isLocalMode, so the mode survives the
            // guard.
            if (!ClickGuard.check(() -> recheckOutline(isLocalMode))) {
                return;
            }
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // The throttle is checked only after the guard passes, so a retried call is throttled
            // too.
            createOutline();
        }

        private void recheckOutline(boolean isLocalMode) {
            startOutline(isLocalMode);
        }

        public void openImportDialog() {
            if (!ClickGuard.check(this::openImportDialog)) {
                return;
            }
            // Non-VIP users get the VIP page for the "word_to_ppt" source instead of the import
            // dialog.
            if (!CouponManager.isVip()) {
                LoginGuard.openVip("word_to_ppt");
                return;
            }
            showImportDialog();
        }

        private void retryOpenPptMine() {
            openPptMine();
        }

        public void openPptMine() {
            if (!ClickGuard.check(() -> retryOpenPptMine())) {
                return;
            }
            ARouter.getInstance().build("/app/ppt_mine").navigation();
        }

        /**
         * Focus is cleared before the keyboard is hidden, using the input field's window token; if
         * there is no InputMethodManager, only the focus is cleared.
         */
        public void hideKeyboard() {
            // 清除焦点
            binding.inputText.clearFocus();

            // 获取 InputMethodManager
            InputMethodManager imm =
                    ContextCompat.getSystemService(getActivity(), InputMethodManager.class);

            // 输入法隐藏
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.inputText.getWindowToken(), 0);
            }
        }

        public void openHomePage() {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (!ClickGuard.check(this::openHomePage)) {
                return;
            }
            // This action only opens the VIP page with the "home_page" source.
            LoginGuard.openVip("home_page");
        }

    }

    /**
     * Puts the tag text in the input, runs the outline chain in local mode, then clears both. The
     * clearing works because the local-mode chain reaches openOutlinePage synchronously, so
     * lastTagView is read before it is reset.
     */
    private void onTagClicked(View view) {
        TextView clickedTextView = (TextView) view;
        String tagText = clickedTextView.getText().toString();
        binding.inputText.setText(tagText);
        lastTagView = clickedTextView;
        new ClickHandler().startOutline(true);
        binding.inputText.setText("");//二级标签生成大纲后，清除框中内容
        lastTagView = null;
    }

    /**
     * Navigates to /app/outline with the topic, the tag's markdown (empty unless a tag chip
     * started the flow) and the mode flags.
     */
    private void openOutlinePage(String content) {
        //如果点击了二级标签，要保存该标签对应markdown下来
        String markdown = "";
        if (lastTagView != null) {
            markdown = viewModel.getHotLabels()
                    .getData()
                    .get((Integer) lastTagView.getTag())
                    .getMarkdown();
        }
        // The two branches differ only in the wordToPptTypeName extra, which is added in
        // word-to-PPT mode. isWordToPpt is then true in the first branch and false in the second,
        // because a null value counts as false.
        if (Boolean.TRUE.equals(viewModel.wordToPptMode.getValue())) {
            ARouter.getInstance().build("/app/outline")
                    .withString("theme", content)
                    .withString("markdownString", markdown)
                    .withBoolean("isLocalMode", isLocalMode)
                    .withBoolean("isGuideMode", isGuideMode)
                    .withString("wordToPptTypeName", outlineMode.name())
                    .withBoolean("isWordToPpt", Boolean.TRUE.equals(viewModel.wordToPptMode.getValue()))
                    .navigation();
        } else {
            ARouter.getInstance().build("/app/outline")
                    .withString("theme", content)
                    .withString("markdownString", markdown)
                    .withBoolean("isLocalMode", isLocalMode)
                    .withBoolean("isGuideMode", isGuideMode)
                    .withBoolean("isWordToPpt", Boolean.TRUE.equals(viewModel.wordToPptMode.getValue()))
                    .navigation();
        }

    }

    /**
     * Static because it uses only its argument. The guard's retry calls performClick on the same
     * view, which fires this listener again.
     */
    private static void openMainTab(View view) {
        //跳转到主页的1号标签页
        if (!ClickGuard.check(view::performClick)) {
            return;
        }
        int selectTabIndex = 1;
        ARouter.getInstance().build("/app/main")
                .withInt("selectedTabIndex", selectTabIndex)
                .navigation();
    }

    private static void updateTemplates(HotTemplateAdapter adapter, List<PPTInfoBean> templates) {
        adapter.submitList(templates);

    }

    /**
     * Clicking the highlighted area triggers the first chip the same way a user tap would, then
     * removes the guide overlay.
     */
    private void onGuideTagClick(Controller guideController, View v) {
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

        // The add icon is shown only to non-VIP users, whether or not they are logged in.
        binding.addIcon.setVisibility(CouponManager.isVip() ? View.GONE : View.VISIBLE);
        // Three avatar states: VIP, logged-in non-VIP, and logged out.
        if (UserInfoManager.isLogin()) {
            // 用户已登录，根据 VIP 状态更新图标
            if (CouponManager.isVip()) {
                binding.backIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), com.wm.commonLib.R.drawable.user_icon_vip));
            } else {
                binding.backIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), com.wm.commonLib.R.drawable.user_icon));
            }
        } else {
            // 用户未登录，更新图标
            binding.backIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), com.wm.commonLib.R.drawable.user_icon_unlogin));
        }
    }

    /**
     * Shows the "guide1" overlay around the first tag chip, with a layout placed below it. The
     * page can be dismissed by tapping anywhere.
     */
    private void showGuide() {
        if (firstTagView != null) {
            HighlightOptions.Builder highlightBuilder = new HighlightOptions.Builder();
            HighlightOptions options = highlightBuilder.build();
            RelativeGuide guideOptions = new RelativeGuide(com.wm.commonLib.R.layout.view_guide_1, Gravity.BOTTOM, 0);

            GuidePage guidePage = GuidePage.newInstance()
                    .addHighLightWithOptions(firstTagView, options)
                    .addHighLight(firstTagView, HighLight.Shape.ROUND_RECTANGLE, SizeUtils.dp2px(10),
                            10, guideOptions).setEverywhereCancelable(true);

            Controller guideController = NewbieGuide.with(getActivity())
                    .setLabel("guide1")
                    .addGuidePage(guidePage)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onRemoved(Controller controller) {
                        }

                        // As soon as the overlay appears, the first chip is clicked in code, which
                        // starts a local-mode outline for that tag.
                        @Override
                        public void onShowed(Controller controller) {
                            //模拟点击第一个标签
                            firstTagView.performClick();
                        }
                    })
                    .show();
            // Set after show() so that outline requests made from here on carry isGuideMode=true;
            // onResume recomputes it.
            isGuideMode = true;

            // Registered after show() because the lambda needs guideController, which exists only
            // once show() returns.
            highlightBuilder.setOnClickListener(v -> onGuideTagClick(guideController, v));
        }
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // Passes the viewModel field as it is at call time, so initViewModel must run first or the
        // layout is bound to null.
        return new FragmentConfig(R.layout.fragment_home_v2, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new ClickHandler());
    }

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(HomeViewModel.class);
        // ViewModel 初始化
    }

    @Override
    public void initViews() {
        super.initViews();
        // The tag chips must exist before showGuide can run, since the guide targets firstTagView.
        addTagViews();
        initEmptyView();
        initTemplateList();
        // showGuide is handed to the anniversary dialog helper as a callback instead of being
        // called here.
        SixthAnniversaryDialogV2.showIfEligible(getActivity(), () -> showGuide());
        // The next button is shown only when the feature flag is enabled.
        binding.nextText.setVisibility(FeatureFlags.isEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guide mode holds only while the "guide1IsShowed" preference is still false and the user
        // is not VIP. Example: a non-VIP user who has never seen the guide gets true; a VIP always
        // gets false.
        isGuideMode = !SPUtils.getInstance().getBoolean("guide1IsShowed", false) && !CouponManager.isVip();
        refreshUserState();
    }

    private void showImportDialog() {
        //打点统计
        EventTracker.track("ImportFileDialog_show");

        // Opens the import dialog, whose confirm and import callbacks drive the word-to-PPT flow.
        importDialog = DialogPopups.showImportFile(getActivity(), new ImportFileDialog.ImportFileCallback() {
            @Override
            public void onConfirm(CommonEnum.GenerateOutlineMode selectedMode, String theme) {
                // A logged-in user goes straight to moderation with the dialog's theme; the VIP,
                // trial and empty-input checks in createOutline are not run on this path.
                if (UserManager.getInstance().isLogin()) {
                    EventTracker.track("ImportFileDialog_confirm");
                    outlineMode = selectedMode;
                    viewModel.wordToPptMode.setValue(true);//word转PPT模式
                    isLocalMode = false;
                    checkAndCreateOutline(theme);
                } else {
                    // Cancel and error do nothing. On success the same steps run as for a
                    // logged-in user, and the avatar refreshes 500 ms later.
                    LoginHelper.login(getActivity(), new UserManager.Callback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                            ThreadUtils.runOnUiThreadDelayed(() -> refreshUi(), 500L);
                            EventTracker.track("ImportFileDialog_confirm");
                            outlineMode = selectedMode;
                            viewModel.wordToPptMode.setValue(true);//word转PPT模式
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
                EventTracker.track("ImportFileDialog_import");
                // Opens the file chooser limited to word and text file types; the dialog stays
                // open so importFileAsTheme can fill it later.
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
        // Returns early if the activity is gone, so no loading popup or toast is shown on a dead
        // activity.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        //根据文件格式生成主题
        if (fileInfo.suffix.isEmpty()) {
            ToastUtils.showLong("未获取到文件格式");
            return;
        }
        //打点统计
        EventTracker.trackAction("HomePage", "import_file_create_outline");
        // The loading popup is dismissed on both the success and failure paths below.
        BasePopupView basePopupView = DialogPopups.showLoading(getActivity(), "正在导入文档...");
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public void onSuccess(Object result) {
                applyImportedText((String) result);
            }

            public void applyImportedText(String theme) {
                basePopupView.dismiss();
                // Null means doInBackground found no matching reader for the suffix, so an
                // unsupported suffix and an empty file get the same toast.
                if (theme == null || theme.isEmpty()) {
                    ToastUtils.showShort("文件内容是空的");
                    return;
                }

                // The limit is 5000 characters: 5000 is accepted, and a 5001-character document is
                // rejected.
                if (theme.length() > 5000) {
                    ToastUtils.showShort("文件过大，请减少内容后重试");
                    return;
                }

                if (importDialog != null) {
                    importDialog.setTheme(theme);
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                basePopupView.dismiss();
                ToastUtils.showShort("导入失败");
            }

            @Override
            public String doInBackground() {
                // Text suffixes are read as plain text. For word suffixes, "docx" in any letter
                // case goes to readDocx and every other word suffix goes to readDoc.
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

    /**
     * Runs its gates in order: VIP for word-to-PPT, click guard, free trial, login (skipped in
     * local mode), then input checks. Any gate that fails ends the call without moderation or
     * navigation.
     */
    private void createOutline() {
        //打点统计
        EventTracker.trackActionState("HomePage",
                "create_outline",
                isLocalMode,
                viewModel.wordToPptMode.getValue());

        // Word-to-PPT mode requires VIP before the click guard or the trial check runs.
        if (viewModel.wordToPptMode.getValue() && !CouponManager.isVip()) {
            LoginGuard.openVip(viewModel.wordToPptMode.getValue() ? "word_to_ppt" : "create_ppt");
            return;
        }
        // A retry from the guard calls createOutline again from the top, so tracking and every
        // gate run again.
        if (!ClickGuard.check(this::createOutline)) {
            return;
        }
        if (!CouponManager.canUseFreeTrial()) {
            LoginGuard.openVip(viewModel.wordToPptMode.getValue() ? "word_to_ppt" : "create_ppt");
            return;
        }
        // Only online mode needs a login, so tag taps (always local) skip this step.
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
                    ThreadUtils.runOnUiThreadDelayed(this::refreshUi, 500L);
                    // After login the whole method runs again, which repeats the VIP and trial
                    // checks with the new user state.
                    createOutline(); // 登录完成后自动继续执行
                }

                private void refreshUi() {
                    refreshUserState();
                }
            });
            return;
        }

        // Guards the login-success re-entry, which can run after the view is destroyed and binding
        // is null.
        if (binding == null) {
            return;
        }

        if (binding.inputText.getText() == null || binding.inputText.getText().toString().isEmpty()) {
            ToastUtils.showShort("请输入主题");
            return;
        }

        // The typed text is sent as-is; only a zero-length input is rejected, so whitespace-only
        // text passes.
        checkAndCreateOutline(binding.inputText.getText().toString());
    }
}
