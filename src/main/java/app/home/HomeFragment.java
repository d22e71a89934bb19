/*
 * Hosts the home screen where a user types a topic or picks a preset tag, chooses audience, scene
 * and tone, and is routed to the outline page. Entry points are the data-bound ClickHandler, tag
 * views, the hot-template grid, the import dialog and importFile. They share localMode, guideMode,
 * wordToPptMode and selectedTagView, and generateOutline reads these to decide which checks apply.
 * A topic passes through generateOutline and then checkContentThenOutline, which runs content
 * moderation unless in local mode, before openOutline navigates. Creating a blank deck copies a
 * template on an IO thread, records it, uploads it when it has no file id, then opens it.
 */
package app.home;

import com.alibaba.android.arouter.launcher.ARouter;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.bean.BaiduContentModerationBean;
import com.wm.common.user.UserManager;
import com.wm.commonLib.activity.FileChooseActivity;
import com.wm.commonLib.activity.FileRetrieveActivity;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.constants.AudienceType;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.constants.SceneType;
import com.wm.commonLib.constants.ToneType;
import com.wm.commonLib.dialog.ImportFileDialog;
import com.wm.commonLib.dialog.DialogPopups;
import com.wm.commonLib.dialog.SixthAnniversaryDialogV2;
import com.wm.commonLib.wps.WebOfficeHelper;

import ppt.template.HotTemplateAdapter;

import analytics.ClickThrottle;
import analytics.CryptoUtils;
import analytics.EventTracker;
import analytics.FeatureFlags;

import app.databinding.DataBindingIds;
import app.databinding.TemplateEditBinding;

import java.util.ArrayList;
import java.util.List;

import helper.ClickGuard;
import helper.ContentModerator;
import helper.LoginGuard;

import parser.OutlineParser;

import viewmodel.HomeViewModel2;

import app.vip.CouponManager;
import app.vip.LoginHelper;
import app.vip.PptRepository;

import app.ppt.PptGenerator;

import cloud.CloudFileService;

import storage.StoragePaths;
import task.BackgroundRunner;

import base.BaseFragment;
import base.FragmentConfig;

public class HomeFragment extends BaseFragment<TemplateEditBinding> {
    /**
     * Set only while onTagClick runs, so that openOutline can find the tag's markdown by the index
     * stored in the view's tag; cleared right after.
     */
    public TextView selectedTagView;
    private HomeViewModel2 viewModel;
    /**
     * True for tag-driven local generation, which skips the login, network and moderation checks;
     * set by startOutline and reset to false by import confirmation.
     */
    private boolean localMode = false;
    /**
     * Forwarded to the outline page; onResume sets it when the "guide1IsShowed" preference is
     * unset and the user is not VIP, and showGuide sets it to true.
     */
    private boolean guideMode = false;
    /**
     * Sub-mode chosen in the import dialog; its enum name is sent to the outline page only when
     * the view model's word-to-PPT flag is true.
     */
    CommonEnum.GenerateOutlineMode wordToPptMode = CommonEnum.GenerateOutlineMode.normal;
    ImportFileDialog importDialog;

    AudienceType audienceType = AudienceType.PUBLIC;
    SceneType sceneType = SceneType.COMMON;
    ToneType toneType = ToneType.DEFAULT;

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // Binds the viewModel field as it is when this runs, so it relies on initViewModel having
        // assigned it; the presenter is a new ClickHandler each time.
        return new FragmentConfig(R.layout.fragment_home_v3, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new ClickHandler());
    }

    /**
     * Click targets bound from the layout; each public action first passes ClickGuard.check with a
     * way to re-run itself and returns when the check fails.
     */
    public class ClickHandler {
        public void showAudiencePicker() {
            if (!ClickGuard.check(this::showAudiencePicker)) {
                return;
            }

            EventTracker.trackAction("HomePage", "audience");
            // Passing only the current audience and null for scene and tone opens the picker for
            // that one setting; a null result, such as a dismissal, leaves everything unchanged.
            DialogPopups.showChatConfigTips(getActivity(), AudienceType.getCurrent(), null, null, (audienceType1, sceneType1, toneType1,type) -> {
                if (audienceType1 == null) return;
                audienceType = audienceType1;
                binding.firstText.setText("受众：" + audienceType.getLabel());
                // Stores the choice globally as well, so refreshSelectors reads it back the next
                // time the views are built.
                AudienceType.setCurrent(audienceType1);
            });
        }

        public void showScenePicker() {
            if (!ClickGuard.check(this::showScenePicker)) {
                return;
            }

            EventTracker.trackAction("HomePage", "scene");
            DialogPopups.showChatConfigTips(getActivity(), null, SceneType.getCurrent(), null, (audienceType1, sceneType1, toneType1,type) -> {
                if (sceneType1 == null) return;
                sceneType = sceneType1;
                binding.fourthText.setText("场景：" + sceneType.getLabel());
                SceneType.setCurrent(sceneType1);
            });
        }

        public void showTonePicker() {
            if (!ClickGuard.check(this::showTonePicker)) {
                return;
            }

            EventTracker.trackAction("HomePage", "tone");
            DialogPopups.showChatConfigTips(getActivity(), null, null, ToneType.getCurrent(), (audienceType1, sceneType1, toneType1,type) -> {
                if (toneType1 == null) return;
                toneType = toneType1;
                binding.eighthText.setText("语气：" + toneType.getLabel());
                ToneType.setCurrent(toneType1);
            });
        }

        /**
         * Clears the word-to-PPT flag before any guard, so a typed or tag topic never inherits the
         * mode left by an earlier import confirmation.
         */
        public void startOutline(boolean isLocalMode) {
            localMode = isLocalMode;
            viewModel.wordToPptMode.setValue(false);
            // The retry goes through retryOutline, which calls startOutline again, so localMode
            // and the flag reset are applied again on retry.
            if (!ClickGuard.check(() -> retryOutline(isLocalMode))) {
                return;
            }
            // Drops a second tap that arrives too soon after the first, so one outline request is
            // made per tap.
            if (ClickThrottle.isRapidClick())
                return;

            generateOutline();
        }

        public void importWord() {
            if (!ClickGuard.check(this::importWord)) {
                return;
            }

            // Non-VIP users are sent to the VIP page with source "word_to_ppt" and never see the
            // import dialog.
            if (!CouponManager.isVip()) {
                LoginGuard.openVip("word_to_ppt");
                return;
            }

            showImportDialog();
        }

        public void importLocalPpt() {
            if (!ClickGuard.check(this::importLocalPpt)) {
                return;
            }

            EventTracker.trackAction("HomePage", "importLocalFile");
            if (!CouponManager.isVip()) {
                LoginGuard.openVip("importLocalFile");
                return;
            }

            // 18 is the request code passed to the chooser; the word import path uses 17.
            FileChooseActivity.launch(activity, 18, CommonEnum.FileTypeEnum.ppt);
        }

        public void importWxPpt() {
            if (!ClickGuard.check(this::importWxPpt)) {
                return;
            }

            EventTracker.trackAction("HomePage", "importWxFile");

            if (!CouponManager.isVip()) {
                LoginGuard.openVip("importWxFile");
                return;
            }

            FileRetrieveActivity.launch(activity, 18,
                    CommonEnum.FileAppleTypeEnum.WeChat, CommonEnum.FileTypeEnum.ppt);
        }

        public void createNewFile() {
            if (!ClickGuard.check(this::createNewFile)) {
                return;
            }

            EventTracker.trackAction("HomePage", "newFile");

            // When logged out, login is shown first and createNewPpt runs only from onSuccess;
            // cancel or error leaves nothing created.
            if (!UserManager.getInstance().isLogin()) {
                LoginHelper.login(getActivity(), new UserManager.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess() {
                        createNewPpt();
                    }
                });
                return;
            }

            createNewPpt();
        }

        public void hideKeyboard() {
            // Clearing focus first keeps the field from holding the cursor once the keyboard is
            // hidden; the window token identifies the window to hide the keyboard from.
            binding.searchEdit.clearFocus();
            InputMethodManager imm = ContextCompat.getSystemService(getActivity(), InputMethodManager.class);
            if(imm != null){
                imm.hideSoftInputFromWindow(binding.searchEdit.getWindowToken(), 0);
            }
        }

        private void createNewPpt() {
            LoadingPopupView loadingPopup = DialogPopups.showLoading(getActivity(), "正在新建文件...");
            // The copy, existence checks and database insert run on an IO thread; onSuccess
            // dismisses the loading popup on completion.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
                @Nullable
                @Override
                public Boolean doInBackground() {
                    try {
                        String saveDir = StoragePaths.pptOutputDir;
                        if (!FileUtils.createOrExistsDir(saveDir))
                            return false;

                        // Finds a free file name by appending a counter: if the base name exists
                        // it tries name + "1.pptx", then name + "2.pptx", and so on until a path
                        // is free.
                        String uniquePath = saveDir + "/新建演示文稿.pptx";
                        String name = FileUtils.getFileNameNoExtension("新建演示文稿.pptx");
                        int index = 0;
                        while (FileUtils.isFileExists(uniquePath))
                            uniquePath = saveDir + "/" + name + (++index) + ".pptx";

                        String fileName = FileUtils.getFileName(uniquePath);

                        // Only a successful template copy creates the record; a failed copy falls
                        // through and returns false, which shows the failure toast.
                        if (PptGenerator.copyTemplate("新建演示文稿.pptx", uniquePath)) {
                            PPTInfoBean pptInfoBean = new PPTInfoBean();
                            pptInfoBean.setIcon("");
                            pptInfoBean.setFilePath(uniquePath);
                            pptInfoBean.setPageCount(0);
                            pptInfoBean.setCreateTime(TimeUtils.getNowString());
                            pptInfoBean.setFileName(fileName);
                            PptRepository.getInstance().insert(pptInfoBean);
                            // Called from the IO thread; openOrSync itself moves the open onto the
                            // UI thread or hands the upload to BackgroundRunner.
                            openOrSync(pptInfoBean,true);
                            return true;
                        }
                    } catch (Exception e) {
                        // An exception shows the message and then returns false, so onSuccess
                        // shows a second, general failure toast.
                        ToastUtils.showShort("演示文稿创建失败:" + e.getMessage());
                    }
                    return false;
                }

                @Override
                public void onSuccess(@Nullable Boolean result) {
                    loadingPopup.dismiss();
                    if (!result) {
                        ToastUtils.showShort("演示文稿创建失败");
                        return;
                    }

                    ToastUtils.showShort("演示文稿创建成功");
                }
            });
        }

        /**
         * A null or empty file id means the deck has not been uploaded yet, so it is uploaded
         * first and opened once an id comes back; with an id it opens at once on the UI thread. A
         * null bean does nothing.
         */
        private void openOrSync(PPTInfoBean bean, boolean isNewPpt) {
            if (bean != null) {
                if (bean.getFileId() == null || bean.getFileId().isEmpty()) {
                    BackgroundRunner.execute(() -> syncPpt(bean, isNewPpt));
                } else {
                    ThreadUtils.runOnUiThread(() -> openPpt(bean, isNewPpt));
                }
            }
        }

        private void syncPpt(PPTInfoBean pptInfoBean, boolean isNewPpt) {
            CloudFileService.getInstance().upload(pptInfoBean, new CloudFileService.CloudResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                }

                @Override
                public void onComplete(String data) {
                    // The upload's returned id is written onto the bean; only when
                    // WebOfficeHelper.updatePPTInfo returns true is the record saved and the deck
                    // opened, otherwise nothing opens.
                    super.onComplete(data);
                    pptInfoBean.setFileId(data);
                    if (WebOfficeHelper.updatePPTInfo(pptInfoBean)) {
                        PptRepository.getInstance().update(pptInfoBean);
                        ThreadUtils.runOnUiThread(() -> openPpt(pptInfoBean, isNewPpt));
                    }
                }
            });
        }

        private void openPpt(PPTInfoBean pptInfoBean, boolean isNewPpt) {
            // The isNewPpt flag is passed through unchanged from createNewPpt's call (true) to
            // LoginGuard.openPpt.
            LoginGuard.openPpt(getActivity(), pptInfoBean, isNewPpt, true);
        }

        /**
         * Retry target for startOutline's ClickGuard check; re-enters startOutline with the same
         * mode.
         */
        private void retryOutline(boolean isLocalMode) {
            startOutline(isLocalMode);
        }

        public void startHomePage() {
            // The throttle runs before the guard here, the reverse of startOutline's order.
            if (ClickThrottle.isRapidClick())
                return;

            if (!ClickGuard.check(this::startHomePage)) {
                return;
            }

            LoginGuard.openVip("home_page");
        }
    }

    public void onResume() {
        super.onResume();
        // Read again on each resume, so guideMode tracks both the preference and VIP status as
        // they change.
        guideMode = !SPUtils.getInstance().getBoolean("guide1IsShowed", false) && !CouponManager.isVip();
        updateImportVisibility();
    }

    private TextView firstTagView = null;

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(HomeViewModel2.class);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Tags are built before the anniversary dialog is shown, because showGuide, run as its
        // callback, needs firstTagView.
        addTagViews();
        initPlaceholder();
        initHotTemplates();

        refreshSelectors();
        SixthAnniversaryDialogV2.showIfEligible(getActivity(), this::showGuide);

        // sixthText is visible only when FeatureFlags.isEnabled returns true, and hidden with GONE
        // otherwise.
        binding.sixthText.setVisibility(FeatureFlags.isEnabled() ? View.VISIBLE : View.GONE);

        binding.searchEdit.setFocusable(true);
        binding.searchEdit.setFocusableInTouchMode(true);
        // Focus is requested so the topic field holds the cursor when the screen opens.
        binding.searchEdit.requestFocus();
    }

    private void generateOutline() {
        // Checks run in this order: VIP for word-to-PPT, click guard, free-trial eligibility,
        // login unless local, then the topic text; each failure returns without generating.
        EventTracker.trackActionState("HomePage", "create_outline", localMode, viewModel.wordToPptMode.getValue());

        if (viewModel.wordToPptMode.getValue() && !CouponManager.isVip()) {
            LoginGuard.openVip(viewModel.wordToPptMode.getValue() ? "word_to_ppt" : "create_ppt");
            return;
        }

        if (!ClickGuard.check(this::generateOutline)) {
            return;
        }

        // When canUseFreeTrial returns false, the VIP page opens, tagged "word_to_ppt" or
        // "create_ppt" after the current mode.
        if (!CouponManager.canUseFreeTrial()) {
            LoginGuard.openVip(viewModel.wordToPptMode.getValue() ? "word_to_ppt" : "create_ppt");
            return;
        }

        // Local mode does not need login; otherwise a successful login refreshes the import icon
        // after 500 ms and re-runs this method from the start.
        if (!UserManager.getInstance().isLogin() && !localMode) {
            LoginHelper.login(getActivity(), new UserManager.Callback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onSuccess() {
                    ThreadUtils.runOnUiThreadDelayed(() -> updateImportVisibility(), 500L);
                    generateOutline();
                }
            });
            return;
        }

        // The binding may already be gone when the login callback returns, so this check avoids
        // touching released views.
        if (binding == null)
            return;

        // An empty or null topic shows a prompt toast and stops here.
        if (binding.searchEdit.getText() == null ||
                binding.searchEdit.getText().toString().isEmpty()) {
            ToastUtils.showShort("请输入主题");
            return;
        }

        checkContentThenOutline(binding.searchEdit.getText().toString());
    }

    private void checkContentThenOutline(String content) {
        // Without a network connection only local mode may continue, since moderation and the
        // remote outline need the network.
        if (!NetworkUtils.isConnected() && !localMode) {
            ToastUtils.showShort("无网络连接，请检查网络状态");
            return;
        }

        EventTracker.track("ThemeCollection",
                "content", content,
                "textCount", "" + content.length());

        // Local mode skips moderation and opens the outline synchronously; onTagClick depends on
        // this when it clears the text and selectedTagView right after.
        if (localMode) {
            openOutline(content);
            return;
        }

        // 调用内容审核
        ContentModerator.check(content, new ContentModerator.ModerationCallback() {
            @Override
            public void onError(String errorMessage) {
                ToastUtils.showShort(errorMessage);
            }

            @Override
            public void onResult(BaiduContentModerationBean result) {
                // Conclusion types 1 and 3 let the topic through; any other value shows a toast
                // asking the user to change the topic. The continuation is posted to the UI thread
                // before navigating.
                if (result.getConclusionType() == 1 || result.getConclusionType() == 3) {
                    // 审核通过，打开大纲页
                    ThreadUtils.runOnUiThread(() -> proceedWithContent(content));
                } else {
                    // 内容不合规，提示用户修改
                    ToastUtils.showShort("主题或内容不合规，请修改后重试");
                }
            }

            private void proceedWithContent(String content) {
                openOutline(content);
            }
        });
    }

    private void refreshSelectors() {
        // Reloads the three settings from their global current values, so labels match choices
        // made earlier.
        audienceType = AudienceType.getCurrent();
        sceneType = SceneType.getCurrent();
        toneType = ToneType.getCurrent();

        binding.eighthText.setText("语气：" + toneType.getLabel());
        binding.fourthText.setText("场景：" + sceneType.getLabel());
        binding.firstText.setText("受众：" + audienceType.getLabel());
    }

    @SuppressLint("ResourceAsColor")
    private void addTagViews() {
        // Each tag view stores its position in the list as its tag; openOutline uses that index on
        // getHotLabels().getData(), so both lists must be in the same order.
        List<String> tags = viewModel.getTagNames();
        int currentIndex = 0;
        for (String tag : tags) {
            // 创建TextView
            TextView tagView = new TextView(getActivity());
            tagView.setText(tag);
            tagView.setTextColor(-35056); // 橙色文字
            tagView.setTextSize(11);
            // The Integer index stored here is cast back to int in openOutline.
            tagView.setTag(currentIndex);

            // 设置背景
            tagView.setBackgroundResource(R.drawable.tag_background);
            // Padding and margins are raw pixel values, not dp.
            tagView.setPadding(20, 15, 20, 15);

            // 设置布局参数
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 8, 8, 8);
            tagView.setLayoutParams(params);

            // 添加点击事件
            binding.tagsLayout.addView(tagView);
            tagView.setOnClickListener(view -> onTagClick(view));
            // The first tag is kept as the target that showGuide highlights and clicks.
            if (currentIndex == 0)
                firstTagView = tagView;
            currentIndex++;
        }
    }

    private void initPlaceholder() {
    }

    private void initHotTemplates() {
        // 创建适配器
        HotTemplateAdapter adapter = new HotTemplateAdapter(new ArrayList<>(),
                true,
                6);

        // 设置点击监听
        adapter.setOnTemplateClickListener(new HotTemplateAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(PPTInfoBean template) {
                // ClickGuard's retry target, proceedWithTemplate, calls onTemplateClick again with
                // the same template.
                super.onTemplateClick(template);
                if (!ClickGuard.check(() -> proceedWithTemplate(template))) {
                    return;
                }

                EventTracker.track("HomeHotTemplateClick", "name", template.getFileName());
                // Opens the template detail page with the template passed as a serializable extra.
                ARouter.getInstance().build("/app/template_detail")
                        .withSerializable("pptInfoBean", template)
                        .navigation();
            }

            private void proceedWithTemplate(PPTInfoBean template) {
                onTemplateClick(template);
            }
        });

        // 设置RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Two columns; nested scrolling is turned off so the grid scrolls with its parent.
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(adapter);
        binding.listView.setNestedScrollingEnabled(false);

        // The "more templates" text opens the main page at tab index 1.
        binding.thirdText.setOnClickListener(view -> openTemplates(view));

        // Observing with the view lifecycle owner stops updates once the view is destroyed; each
        // emission replaces the adapter's list.
        viewModel.getHotTemplates().observe(getViewLifecycleOwner(), templates -> updateTemplates(adapter, templates));

    }

    private void onTagClick(View view) {
        // A non-VIP user gets one free tag use: the first click sets the
        // "use_one_free_count_new99" flag and proceeds, and later clicks open the VIP page.
        if (!CouponManager.isVip()) {
            if (SPUtils.getInstance().getBoolean("use_one_free_count_new99", false)) {
                LoginGuard.openVip("hot_to_ppt");
                return;
            } else
                SPUtils.getInstance().put("use_one_free_count_new99", true);
        }

        TextView tagView = (TextView) view;
        // The tag text becomes the topic and the view is remembered, so openOutline can add the
        // tag's markdown.
        binding.searchEdit.setText(tagView.getText().toString());
        selectedTagView = tagView;

        // Runs in local mode, which reaches openOutline synchronously when every check passes, so
        // the field and selection can be cleared on the next lines.
        new ClickHandler().startOutline(true);
        binding.searchEdit.setText("");
        selectedTagView = null;
    }

    private static void openTemplates(View view) {
        // The guard's retry re-sends the click to the view, which calls this method again.
        if (!ClickGuard.check(view::performClick)) {
            return;
        }

        ARouter.getInstance()
                .build("/app/main")
                .withInt("selectedTabIndex", 1)
                .navigation();
    }

    private static void updateTemplates(HotTemplateAdapter adapter, List<PPTInfoBean> list) {
        adapter.submitList(list);
    }

    private void onGuideNext(Controller controller, View view) {
        // Clicking the first tag from the guide starts its local outline flow before the guide is
        // removed.
        firstTagView.performClick();
        controller.remove();
    }

    private void updateImportVisibility() {
        if (binding == null)
            return;

        // 非会员时显示
        binding.moreIcon.setVisibility(CouponManager.isVip() ? View.GONE : View.VISIBLE);
    }

    private void showGuide() {
        // Does nothing when no tag was built, for example when getTagNames returned an empty list.
        if (firstTagView != null) {
            HighlightOptions.Builder highlightBuilder = new HighlightOptions.Builder();
            HighlightOptions options = highlightBuilder.build();

            // The guide layout is placed below the highlighted tag with no offset.
            RelativeGuide guideOptions = new RelativeGuide(com.wm.commonLib.R.layout.view_guide_1, Gravity.BOTTOM, 0);
            GuidePage guidePage = GuidePage.newInstance()
                    .addHighLightWithOptions(firstTagView, options)
                    .addHighLight(firstTagView, HighLight.Shape.ROUND_RECTANGLE, SizeUtils.dp2px(10.0F), 10, guideOptions)
                    .setEverywhereCancelable(true);

            Controller controller = NewbieGuide.with(getActivity())
                    .setLabel("guide1")
                    .addGuidePage(guidePage)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                            // Clicks the first tag as soon as the guide appears, so the guided
                            // flow starts immediately.
                            firstTagView.performClick();
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                        }
                    })
                    .show();
            // Marks the session as guided so that openOutline forwards isGuideMode as true.
            guideMode = true;
            highlightBuilder.setOnClickListener(view -> onGuideNext(controller, view));
        }
    }

    private void showImportDialog() {
        EventTracker.track("ImportFileDialog_show");

        // The dialog is kept in importDialog so importFile can fill its theme once a document is
        // read.
        importDialog = DialogPopups.showImportFile(getActivity(), new ImportFileDialog.ImportFileCallback() {
            @Override
            public void onConfirm(CommonEnum.GenerateOutlineMode mode, String theme) {
                // Confirmation bypasses generateOutline's checks; it sets word-to-PPT mode, turns
                // off local mode and goes straight to moderation, logging in first if needed.
                if (!UserManager.getInstance().isLogin()) {
                    LoginHelper.login(getActivity(), new UserManager.Callback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                            ThreadUtils.runOnUiThreadDelayed(() -> updateImportVisibility(), 500L);
                            EventTracker.track("ImportFileDialog_confirm");
                            wordToPptMode = mode;
                            viewModel.wordToPptMode.setValue(true);
                            localMode = false;
                            checkContentThenOutline(theme);
                        }
                    });
                } else {
                    EventTracker.track("ImportFileDialog_confirm");
                    wordToPptMode = mode;
                    viewModel.wordToPptMode.setValue(true);
                    localMode = false;
                    checkContentThenOutline(theme);
                }
            }

            @Override
            public void onImport() {
                EventTracker.track("ImportFileDialog_import");
                // Opens the file chooser for word and text files with request code 17.
                FileChooseActivity.launch(activity, 17, CommonEnum.FileTypeEnum.word, CommonEnum.FileTypeEnum.text);
            }
        });
    }

    private void openOutline(String theme) {
        // Stays empty unless a tag started the flow, in which case it holds that tag's markdown.
        String markdown = "";
        if (selectedTagView != null) {
            markdown = viewModel.getHotLabels().getData().get((int) selectedTagView.getTag()).getMarkdown();
        }
        // Both branches open the same outline route; only the word-to-PPT branch adds the
        // sub-mode's enum name.
        if (Boolean.TRUE.equals(viewModel.wordToPptMode.getValue())) {
            ARouter.getInstance().build("/app/outline")
                    .withString("theme", theme)
                    .withString("markdownString", markdown)
                    .withBoolean("isLocalMode", localMode)
                    .withBoolean("isGuideMode", guideMode)
                    .withString("wordToPptTypeName", wordToPptMode.name())
                    .withBoolean("isWordToPpt", Boolean.TRUE.equals(viewModel.wordToPptMode.getValue()))
                    .navigation();
        } else {
            ARouter.getInstance().build("/app/outline")
                    .withString("theme", theme)
                    .withString("markdownString", markdown)
                    .withBoolean("isLocalMode", localMode)
                    .withBoolean("isGuideMode", guideMode)
                    .withBoolean("isWordToPpt", Boolean.TRUE.equals(viewModel.wordToPptMode.getValue()))
                    .navigation();
        }
    }

    @SuppressLint("SetTextI18n")
    public void importFile(FileInfoBean fileInfoBean) {
        // Returns early when the activity is gone or closing, so no popup is shown on a dead
        // window.
        if (getActivity() == null
                || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }

        // Without a suffix the reader cannot be chosen, so the import stops with a toast.
        if (fileInfoBean.suffix.isEmpty()) {
            ToastUtils.showLong("未获取到文件格式");
            return;
        }

        EventTracker.trackAction("HomePage", "import_file_create_outline");
        BasePopupView loadingPopup = DialogPopups.showLoading(getActivity(), "正在导入文档...");

        // 读取文档内容
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Nullable
            @Override
            public String doInBackground() {
                // Text suffixes are read with CryptoUtils.readText; word suffixes use readDocx for
                // "docx" (any case) and readDoc otherwise; any other suffix gives null.
                if (CommonEnum.FileTypeEnum.text.getSuffixes().contains(fileInfoBean.suffix)) {
                    return CryptoUtils.readText(fileInfoBean.filePath);
                } else if (CommonEnum.FileTypeEnum.word.getSuffixes().contains(fileInfoBean.suffix)) {
                    return fileInfoBean.suffix.equalsIgnoreCase("docx") ?
                            OutlineParser.readDocx(fileInfoBean.filePath) : OutlineParser.readDoc(fileInfoBean.filePath);
                } else return null;
            }

            @Override
            public void onSuccess(@Nullable String result) {
                loadingPopup.dismiss();

                // Null and empty content both show the same empty-file toast.
                if (result == null || result.isEmpty()) {
                    ToastUtils.showShort("文件内容是空的");
                    return;
                }

                // Content over 5000 characters is rejected: a 5001-character document shows the
                // too-large toast and never reaches the dialog.
                if (result.length() > 5000) {
                    ToastUtils.showShort("文件过大，请减少内容后重试");
                    return;
                }

                // 显示导入成功的主题
                if (importDialog != null)
                    importDialog.setTheme(result);
            }

            @Override
            public void onFail(Throwable t) {
                // On failure the loading popup is closed as well, so it never stays on screen.
                super.onFail(t);
                loadingPopup.dismiss();
                ToastUtils.showShort("导入失败");
            }
        });
    }
}
