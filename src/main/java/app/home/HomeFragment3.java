/*
 * Turns a typed theme, a clicked tag or an imported text or Word file into a trip to the outline
 * page, and also builds the home screen's tag cloud, two-column hot template grid, character
 * counter and first-run guide. Input goes through createOutline, then submitTheme (network check,
 * then content moderation unless in local mode), then generateOutline, which routes to
 * "/app/outline" directly or after a word-to-PPT mode dialog. The fields localMode, guideMode and
 * selectedTagView, plus TagViewModel's themeText, wordText, themeMode and wordToPptMode, are
 * shared across these steps. The last four let one input box switch between a theme draft and a
 * word-to-PPT draft. homeViewModel is handed to the binding config, so initViewModel has to set it
 * before getDataBindingConfig builds that config.
 */
package app.home;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.SizeUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.databinding.DataBindingIds;
import app.databinding.FlexTagsBaseBinding;
import app.vip.CouponManager;
import app.vip.LoginHelper;

import analytics.ClickThrottle;
import analytics.CryptoUtils;
import analytics.EventTracker;
import analytics.FeatureFlags;
import com.blankj.utilcode.util.SPUtils;

import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.evsavel.ppttemplate.bean.BaiduContentModerationBean;
import com.evsavel.ppttemplate.bean.HotLabelBean;
import com.wm.common.user.UserManager;
import com.wm.commonLib.activity.FileChooseActivity;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.dialog.DialogPopups;
import com.wm.commonLib.dialog.SixthAnniversaryDialogV2;

import ppt.template.HotTemplateAdapter;

import helper.ClickGuard;
import helper.ContentModerator;
import helper.LoginGuard;

import parser.OutlineParser;

import viewmodel.HomeViewModel;
import viewmodel.TagViewModel;

import base.BaseFragment;
import base.FragmentConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment3 extends BaseFragment<FlexTagsBaseBinding> {

    /**
     * Screen-level view model that holds tag names, hot labels, hot templates and the two input
     * drafts with their mode flags.
     */
    private TagViewModel homeViewModel;
    /**
     * Taken from the host activity's ViewModelProvider, so setting currentPage here reaches the
     * activity and any other fragment that shares it.
     */
    private HomeViewModel activityViewModel;
    /**
     * Set by a tag click and read once by generateOutline, which clears it. Its view tag holds the
     * index into the hot label list.
     */
    public TextView selectedTagView;
    /**
     * When true, createOutline skips login and submitTheme skips moderation. It is also passed on
     * as the isLocalMode extra.
     */
    private  boolean localMode=false;
    /**
     * Recomputed on every onResume, set true after the guide is shown, cleared by
     * prepareWordToPpt, and sent as the isGuideMode extra.
     */
    private boolean guideMode=false;
    /**
     * First tag view built by initTags; the guide highlights it and clicks it.
     */
    private TextView firstTagView =null;
    /**
     * Reads the chosen file on an IO thread and then, on the main thread, submits its text as the
     * theme. Plain text goes through CryptoUtils.readText, "docx" through OutlineParser.readDocx,
     * and any other Word suffix through readDoc. A suffix in neither type leaves content null, so
     * the user sees the "file is empty" toast.
     */
    public void importFile(FileInfoBean fileInfoBean) {
        // The loading popup needs a live activity, so a finishing or destroyed one aborts before
        // anything is shown.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // An empty suffix can't be matched against any file type, so the import stops here with a
        // toast.
        if (fileInfoBean.suffix.isEmpty()){
            ToastUtils.showLong("未获取到文件格式");
            return;
        }
        EventTracker.trackAction("HomePage", "import_file_create_outline");
        BasePopupView loadingPopup = DialogPopups.showLoading(getActivity(), "正在导入文档...");
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public void onSuccess(Object result) {
                String content=(String)result;
                // The popup is dismissed before the checks, so the empty, too-large and submitted
                // outcomes all close it.
                loadingPopup.dismiss();
                if (content == null || content.isEmpty()) {
                    ToastUtils.showShort("文件内容是空的");
                    return;
                }
                // 5000 is the same cap the input counter shows: a 5001-character document is
                // rejected and 5000 is accepted.
                if (content.length()>5000){
                    ToastUtils.showShort("文件过大，请减少内容后重试");
                    return;
                }
                submitTheme(content);
            }

            @Override
            public String doInBackground() {
                String content=null;
                // contains() matches the suffix exactly, while the docx branch below ignores case;
                // any Word suffix that is not "docx" falls through to readDoc.
                if (CommonEnum.FileTypeEnum.text.getSuffixes().contains(fileInfoBean.suffix)) {
                    content = CryptoUtils.readText(fileInfoBean.filePath);
                } else if (CommonEnum.FileTypeEnum.word.getSuffixes().contains(fileInfoBean.suffix)) {
                    if(fileInfoBean.suffix.equalsIgnoreCase("docx")){
                        content=OutlineParser.readDocx(fileInfoBean.filePath);

                    }else {
                        content = OutlineParser.readDoc(fileInfoBean.filePath);
                    }
                }
                return content;
            }
        });

    }

    /**
     * Presenter bound into the layout as DataBindingIds.presenter. Each handler passes itself, or
     * a retry wrapper, to ClickGuard.check and returns at once when that check fails.
     */
    public class HomeActions {


        /**
         * Throttles rapid taps, then opens the VIP entry with the "home_page" source.
         */
        public void createPpt() {
            if (ClickThrottle.isRapidClick()){
                return;
            }

            if (!ClickGuard.check(this::createPpt)) {
                return;
            }
            LoginGuard.openVip("home_page");
        }

        /**
         * Setting currentPage to 1 on the activity-shared view model switches the host to its
         * template page.
         */
        public void openTemplateTab() {
            if (!ClickGuard.check(this::retryOpenTemplateTab)) {
                return;
            }
            activityViewModel.currentPage.setValue(1);
        }

        /**
         * localMode is stored before any guard, so createOutline reads the value for this request.
         * A logged-out user in non-local mode logs in first, and createOutline runs only from the
         * login success callback; tag clicks pass true and skip login here.
         */
        public void startCreateOutline(boolean isLocalMode) {
            localMode=isLocalMode;
            if (!ClickGuard.check(() -> retryCreateOutline(isLocalMode))) {
                return;
            }
            if(ClickThrottle.isRapidClick()){
                return;
            }
            if(!UserManager.getInstance().isLogin() && !isLocalMode){
                LoginHelper.login(getActivity(), new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        createOutline();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }else {
                createOutline();
            }

        }


        /**
         * No-argument wrapper so ClickGuard.check gets a plain callback that repeats this action.
         */
        private void retryOpenTemplateTab() {
            openTemplateTab();
        }

        /**
         * Captures isLocalMode so a repeated call keeps the same mode.
         */
        private void retryCreateOutline(boolean isLocalMode) {
            startCreateOutline(isLocalMode);
        }

        /**
         * On a fresh login the free-trial check gates access, while an already logged-in user is
         * gated on VIP status instead. Either path that passes switches to word mode and opens the
         * file chooser with request code 17 for Word and text files.
         */
        public void importWordFile(){
            if (!ClickGuard.check(this::importWordFile)) {
                return;
            }

            if(!UserManager.getInstance().isLogin()){
                LoginHelper.login(getActivity(), new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        if (!CouponManager.canUseFreeTrial()) {
                            LoginGuard.openVip("word_to_ppt");
                            return;
                        }
                        prepareWordToPpt();
                        FileChooseActivity.launch(activity, 17, CommonEnum.FileTypeEnum.word, CommonEnum.FileTypeEnum.text);

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }else {
                if (!CouponManager.isVip()) {
                    LoginGuard.openVip("word_to_ppt");
                    return;
                }
                prepareWordToPpt();
                FileChooseActivity.launch(activity, 17, CommonEnum.FileTypeEnum.word, CommonEnum.FileTypeEnum.text);
            }

        }

        /**
         * Saves the current box text as the theme draft and shows the stored word draft, so each
         * mode keeps its own text. For example, "work summary" typed in theme mode goes into
         * themeText, and restoreInputState later puts it back. Local and guide modes are turned
         * off because word-to-PPT does not use them.
         */
        public void prepareWordToPpt() {
            EventTracker.trackAction("HomePage", "wordToPPTClick");
            homeViewModel.themeText.setValue(binding.inputText.getText().toString());
            homeViewModel.themeMode.setValue(false);
            binding.inputText.setHint("请在此粘贴文本内容，或导入word文档，将自动将您的文本转换成PPT");
            binding.inputText.setText(homeViewModel.wordText.getValue());
            moveCursorToEnd();
            homeViewModel.wordToPptMode.setValue(true);
            guideMode=false;
            localMode=false;
        }

        public void resetInput() {
            restoreInputState();
        }

        /**
         * Persists the opened flag with a synchronous commit, so initViews hides the survey entry
         * on later launches too; the entry is also hidden right away.
         */
        public void showSurvey() {
            if (!ClickGuard.check(this::showSurvey)) {
                return;
            }
            SPUtils.getInstance().put("questionnaire_survey_is_opened", true, true);

            EventTracker.trackAction("HomePage", "questionnaire_survey");

            binding.secondIcon.setVisibility(View.GONE);
            binding.secondLabel.setVisibility(View.GONE);
            LoginGuard.openSurvey(getActivity());

        }


    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // homeViewModel must already be set here, since it is bound as the layout's viewModel.
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.fragment_home, DataBindingIds.viewModel, homeViewModel)
                .addBindingParam(DataBindingIds.presenter, new HomeActions());
    }

    @Override
    public void initViews() {
        super.initViews();
        // Tags are built before any guide can be shown, because showInputGuide depends on
        // firstTagView.
        initTags();
        // 初始化模板列表适配器
        initTemplateList();
        // 绑定监听器
        bindTextCounter();

        // Keeps the survey icon and label hidden once the survey has been opened.
        if (SPUtils.getInstance().getBoolean("questionnaire_survey_is_opened", false)) {
            binding.secondIcon.setVisibility(View.GONE);
            binding.secondLabel.setVisibility(View.GONE);
        }

        // The input guide is shown from this dialog's callback, so the guide appears only when
        // that callback fires.
        SixthAnniversaryDialogV2.showIfEligible(getActivity(), () -> {
            showInputGuide();

        });
    }

    @Override
    protected void initViewModel() {
        homeViewModel = getViewModel(TagViewModel.class);
        activityViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide flag is true only for non-VIP users whose "guide1IsShowed" preference is still
        // false, and it is re-checked each time the fragment resumes.
        guideMode=!SPUtils.getInstance().getBoolean("guide1IsShowed",false) && !CouponManager.isVip();
    }


    /**
     * Common end point for typed, tag and imported content. With no network it stops with a toast;
     * otherwise it logs the text and its length. Local mode goes straight to generateOutline, and
     * other content goes through moderation first.
     */
    private void submitTheme(String content) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("无网络连接，请检查网络状态");
            return;
        }

        EventTracker.track("ThemeCollection", "content", content,"textCount", String.valueOf(content.length()));
        if (localMode) {
            generateOutline(content);
            return;
        }
        ContentModerator.check(content, new ContentModerator.ModerationCallback() {

            @Override
            public void onResult(BaiduContentModerationBean bean) {
                // Only conclusion types 1 and 3 let generation go ahead; any other value shows the
                // non-compliant toast.
                if (bean.getConclusionType() == 1 ||
                        bean.getConclusionType() == 3) {
                    // generateOutline touches views, dialogs and navigation, so it is posted to
                    // the UI thread rather than run on the callback's thread.
                    ThreadUtils.runOnUiThread(()->generate(content));

                } else {
                    ToastUtils.showShort("主题或内容不合规，请修改后重试");
                }
            }
            private void generate(String finalContent) {
                generateOutline(finalContent);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
            }
        });
    }

    /**
     * Checks run in a fixed order: word mode for non-VIP users opens VIP, then ClickGuard, then
     * free-trial eligibility, then login unless local. The login success callback re-enters this
     * method, so every check runs again. Only after all of them does a non-empty input go to
     * submitTheme.
     */
    private void createOutline(){
        EventTracker.trackActionState("HomePage", "create_outline",
                localMode,
                homeViewModel.wordToPptMode.getValue());
        if(homeViewModel.wordToPptMode.getValue() && !CouponManager.isVip()){
            LoginGuard.openVip(homeViewModel.wordToPptMode.getValue()?"word_to_ppt":"create_ppt");
            return;
        }
        if (!ClickGuard.check(this::createOutline)) {
            return;
        }

        if(!CouponManager.canUseFreeTrial()){
            LoginGuard.openVip(homeViewModel.wordToPptMode.getValue()?"word_to_ppt":"create_ppt");
            return;
        }

        if(!UserManager.getInstance().isLogin() && !localMode){
            LoginHelper.login(getActivity(), new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    createOutline();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError() {

                }
            });
            return;
        }

        // The login callback can arrive after the view is gone, so a null binding stops here.
        if(binding==null){
            return;
        }
        if (binding.inputText.getText() != null && !binding.inputText.getText().toString().isEmpty()) {
            submitTheme(binding.inputText.getText().toString());
        } else {
            ToastUtils.showShort("请输入主题");
        }
    }


    /**
     * Adds one TextView per tag name, with padding and margins in raw pixels. Each view's tag
     * holds its position i, which generateOutline uses to index getHotLabels().getData(), so both
     * lists must be in the same order.
     */
    private void initTags() {
        int i=0;
        for (String tag : homeViewModel.getTagNames()) {
            TextView textView = new TextView(getActivity());
            textView.setText(tag);
            textView.setTextColor(0xFF333333);
            textView.setTextSize(13);
            textView.setTag(i);
            textView.setBackgroundResource(com.evsavel.ppttemplate.R.drawable.tag_background_new);
            textView.setPadding(20, 20, 20, 20);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(8, 8, 8, 8);
            textView.setLayoutParams(layoutParams);
            binding.tagsLayout.addView(textView);

            textView.setOnClickListener(v->onTagClicked(v));
            if(i==0){
                this.firstTagView =textView;
            }
            i++;
        }
    }

    /**
     * Switches back to theme mode first, then puts the tag text in the box and starts creation in
     * local mode, which skips login and moderation.
     */
    private void onTagClicked(View view) {
        restoreInputState();
        TextView clickedTag = (TextView) view;// 将选中的标签内容显示到输入框中
        binding.inputText.setText(clickedTag.getText().toString());
        moveCursorToEnd();// 将光标移动到输入框的末尾
        selectedTagView = clickedTag;
        // HomeActions keeps no state of its own, so a fresh instance works the same as the bound
        // one.
        new HomeActions().startCreateOutline(true);// 打开大纲页面
    }


    // 绑定文本变化监听器
    private void bindTextCounter() {
        // The counter shows the full text length against the 5000 cap on every change, for example
        // "12/5000".
        binding.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.firstLabel.setText(binding.inputText.getText().length() + "/5000");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initTemplateList() {
        // 创建热门模板适配器
        HotTemplateAdapter adapter = new HotTemplateAdapter(new ArrayList<>(), true, 6);
        // 设置模板点击监听器
        adapter.setOnTemplateClickListener(new HotTemplateAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(PPTInfoBean pptInfoBean) {
                super.onTemplateClick(pptInfoBean);
                if (!ClickGuard.check(()->clickAgain(pptInfoBean))) {
                    return;
                }
                EventTracker.track("HomeHotTemplateClick", "name", pptInfoBean.getFileName());
                ARouter.getInstance().build("/app/template_detail").withSerializable("pptInfoBean", pptInfoBean).navigation();


            }

            // Repeats the click with the same bean when ClickGuard asks for it.
            private void clickAgain(PPTInfoBean pptInfoBean) {
                onTemplateClick(pptInfoBean);
            }
        });

        // 设置 RecyclerView 的布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Vertical two-column grid, which the height calculation in updateTemplateListHeight
        // assumes.
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        binding.suggestionsList.setLayoutManager(layoutManager);
        binding.suggestionsList.setAdapter(adapter);
        // 观察模板数据变化并更新 UI
        homeViewModel.getHotTemplates().observe(this, list -> updateTemplateList(adapter, list));

    }

    /**
     * Sets the list height from the new count each time the observed data changes.
     */
    private void updateTemplateList(HotTemplateAdapter adapter, List<PPTInfoBean> list) {
        // 更新适配器中的数据
        adapter.submitList(list);
        // 动态调整 RecyclerView 的高度
        updateTemplateListHeight(list.size());
    }

    /**
     * The item image is 120dp wide scaled by 1086/960, and multiplying before dividing keeps
     * integer precision; 24dp is added for each item's extra space. At density 3: 1086*360/960 =
     * 407, plus 72 = 479 px. Rows are count/2 but at least 3, so 10 items give 5*479+15 = 2410 px
     * and 0 to 7 items give 3 rows.
     */
    private void updateTemplateListHeight(int itemCount) {
        // 计算单个项的高度
        int itemHeight = 1086 * SizeUtils.dp2px(120) / 960;
        itemHeight = SizeUtils.dp2px(24) + itemHeight;
        // 获取 RecyclerView 的布局参数
        ViewGroup.LayoutParams layoutParams = binding.suggestionsList.getLayoutParams();
        // 计算总高度（考虑两列布局）
        layoutParams.height = itemHeight * Math.max(itemCount / 2, 3) + SizeUtils.dp2px(5);
        // 应用布局参数
        binding.suggestionsList.setLayoutParams(layoutParams);
        // INVISIBLE, unlike GONE, keeps the reserved height when the list is empty.
        binding.suggestionsList.setVisibility(itemCount == 0 ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Runs only when at least one tag exists. It highlights the first tag with a rounded rectangle
     * (10dp corner, padding 10) and shows view_guide_1 below it; a tap anywhere cancels the guide.
     * When the guide is shown, the first tag is clicked, which starts local outline creation with
     * guideMode true.
     */
    private void showInputGuide() {
        if (this.firstTagView != null) {
            HighlightOptions.Builder highlightBuilder=new HighlightOptions.Builder();
            HighlightOptions options=highlightBuilder.build();
            RelativeGuide guideOptions=new RelativeGuide(com.wm.commonLib.R.layout.view_guide_1, Gravity.BOTTOM,0);
            GuidePage guidePage= GuidePage.newInstance().addHighLightWithOptions(this.firstTagView,options).addHighLight(this.firstTagView, HighLight.Shape.ROUND_RECTANGLE,SizeUtils.dp2px(10),10,guideOptions).setEverywhereCancelable(true);
            Controller guideController= NewbieGuide.with(getActivity())
                    .setLabel("guide1")
                    .addGuidePage(guidePage)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller guideController) {
                            firstTagView.performClick();
                        }
                        @Override
                        public void onRemoved(Controller guideController) {
                        }

                    })
                    .show();
            guideMode=true;
            // A tap on the highlight removes the guide and may click the first tag.
            highlightBuilder.setOnClickListener(v->dismissGuideAndClick(guideController,v));
        }
    }

    /**
     * When the feature flag is off, the first tag is clicked before the guide is removed; the
     * guide is removed in either case.
     */
    private void dismissGuideAndClick(Controller guideController, View v) {
        if(!FeatureFlags.isEnabled()){
            firstTagView.performClick();
        }
        guideController.remove();
    }

    /**
     * Called by the word-to-PPT mode dialog with the chosen mode. It sends the same extras as
     * generateOutline's direct route plus the mode name, and logs that name.
     */
    private void openOutlinePage(String theme, String tagMarkdown, CommonEnum.GenerateOutlineMode mode) {
        EventTracker.track("WordToPPTSelectionDialog", "event_type",mode.name());
        ARouter.getInstance().build("/app/outline")
                .withString("theme", theme)
                .withString("markdownString", tagMarkdown)
                .withBoolean("isLocalMode", localMode)
                .withBoolean("isGuideMode", guideMode)
                .withString("wordToPptTypeName", mode.name())
                .withBoolean("isWordToPpt", Boolean.TRUE.equals(homeViewModel.wordToPptMode.getValue()))
                .navigation();
    }
    /**
     * Places the cursor after the last character; an empty box is left as it is.
     */
    private void moveCursorToEnd() {
        if (binding.inputText.getText() != null && binding.inputText.getText().length() > 0) {
            binding.inputText.setSelection(binding.inputText.getText().length());
        }
    }

    /**
     * Mirror of prepareWordToPpt: saves the box text as the word draft, shows the theme draft and
     * clears word mode. It logs "themeToPPT" on every call, including each tag click.
     */
    private void restoreInputState() {
        EventTracker.trackAction("HomePage", "themeToPPT");
        homeViewModel.wordText.setValue(binding.inputText.getText().toString());

        homeViewModel.themeMode.setValue(true);
        binding.inputText.setHint("输入需要生成的PPT主题，比如工作总结");

        binding.inputText.setText(homeViewModel.themeText.getValue());
        moveCursorToEnd();
        homeViewModel.wordToPptMode.setValue(false);
    }

    /**
     * Adds the selected tag's markdown, if any, and clears the selection so a later typed theme
     * doesn't reuse it. Word mode first asks for a generation mode in a dialog; otherwise it
     * routes to the outline page directly.
     */
    private void generateOutline(String theme) {
        String tagMarkdown = "";
        if (selectedTagView != null) {
            // setTag(i) stored a boxed Integer, so the cast gives the tag's position in the hot
            // label list.
            HotLabelBean.Label selectedTag = homeViewModel.getHotLabels().getData().get((Integer) selectedTagView.getTag());
            tagMarkdown = selectedTag.getMarkdown();
            selectedTagView = null;
        }
        if(Boolean.TRUE.equals(homeViewModel.wordToPptMode.getValue())){
            EventTracker.track("WordToPPTSelectionDialog", "event_type","show");
            // Copied into an effectively final local so the dialog lambda can capture it.
            String finalTagMarkdown = tagMarkdown;
            DialogPopups.showWordToPptModeDialog(getActivity(),mode-> openOutlinePage(theme, finalTagMarkdown, mode));
        }else {
            ARouter.getInstance().build("/app/outline")
                    .withString("theme", theme)
                    .withString("markdownString", tagMarkdown)
                    .withBoolean("isLocalMode", localMode)
                    .withBoolean("isGuideMode", guideMode)
                    .withBoolean("isWordToPpt", Boolean.TRUE.equals(homeViewModel.wordToPptMode.getValue()))
                    .navigation();
        }

    }


}
