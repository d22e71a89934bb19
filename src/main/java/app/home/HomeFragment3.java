package app.home;

import a1.a_2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.databinding.FlexTagsBaseBinding;
import app.vip.CouponManager;
import app.vip.LoginHelper;

import analytics.ClickThrottle;
import analytics.CryptoUtils;
import analytics.EventTracker;
import analytics.FeatureFlags;
import analytics.KvStore;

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

import viewmodel.HomeViewModel3;
import viewmodel.TagViewModel;

import base.BaseFragment;
import base.FragmentConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment3 extends BaseFragment<FlexTagsBaseBinding> {

    private TagViewModel homeViewModel;
    private HomeViewModel3 activityViewModel;
    public TextView selectedTagView;
    private  boolean localMode=false;
    private boolean guideMode=false;
    private TextView firstTagView =null;
    public void importFile(FileInfoBean fileInfoBean) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (fileInfoBean.suffix.isEmpty()){
            ToastUtils.u("未获取到文件格式");
            return;
        }
        EventTracker.logEvent("HomePage", "import_file_create_outline");
        BasePopupView loadingPopup = DialogPopups.showLoading(getActivity(), "正在导入文档...");
        ThreadUtils.h(new ThreadUtils.d_2() {
            @Override
            public void j(Object result) {
                String content=(String)result;
                loadingPopup.q();
                if (content == null || content.isEmpty()) {
                    ToastUtils.t("文件内容是空的");
                    return;
                }
                if (content.length()>5000){
                    ToastUtils.t("文件过大，请减少内容后重试");
                    return;
                }
                submitTheme(content);
            }

            @Override
            public String d() {
                String content=null;
                if (CommonEnum.FileTypeEnum.text.getSuffixes().contains(fileInfoBean.suffix)) {
                    content = CryptoUtils.readFile(fileInfoBean.filePath);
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

    public class HomeActions {


        public void createPpt() {
            if (ClickThrottle.isRapidClick()){
                return;
            }

            if (!ClickGuard.allow(this::createPpt)) {
                return;
            }
            LoginGuard.showPaywall("home_page");
        }

        public void showGuideStep() {
            if (!ClickGuard.allow(this::retryGuide)) {
                return;
            }
            activityViewModel.currentPage.o(1);
        }

        public void startCreateOutline(boolean isFolder) {
            localMode=isFolder;
            if (!ClickGuard.allow(() -> retryCreateOutline(isFolder))) {
                return;
            }
            if(ClickThrottle.isRapidClick()){
                return;
            }
            if(!UserManager.getInstance().isLogin() && !isFolder){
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


        private void retryGuide() {
            showGuideStep();
        }

        private void retryCreateOutline(boolean isFolder) {
            startCreateOutline(isFolder);
        }

        public void importWordFile(){
            if (!ClickGuard.allow(this::importWordFile)) {
                return;
            }

            if(!UserManager.getInstance().isLogin()){
                LoginHelper.login(getActivity(), new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        if (!CouponManager.hasQuota()) {
                            LoginGuard.showPaywall("word_to_ppt");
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
                    LoginGuard.showPaywall("word_to_ppt");
                    return;
                }
                prepareWordToPpt();
                FileChooseActivity.launch(activity, 17, CommonEnum.FileTypeEnum.word, CommonEnum.FileTypeEnum.text);
            }

        }

        public void prepareWordToPpt() {
            EventTracker.logEvent("HomePage", "wordToPPTClick");
            homeViewModel.themeText.C(binding.inputEdit.getText().toString());
            homeViewModel.themeMode.C(false);
            binding.inputEdit.setHint("请在此粘贴文本内容，或导入word文档，将自动将您的文本转换成PPT");
            binding.inputEdit.setText(homeViewModel.wordText.B());
            moveCursorToEnd();
            homeViewModel.wordToPptMode.C(true);
            guideMode=false;
            localMode=false;
        }

        public void resetInput() {
            restoreInputState();
        }

        public void showSurvey() {
            if (!ClickGuard.allow(this::showSurvey)) {
                return;
            }
            KvStore.getInstance().putBoolean("questionnaire_survey_is_opened", true, true);

            EventTracker.logEvent("HomePage", "questionnaire_survey");

            binding.surveyIcon.setVisibility(View.GONE);
            binding.surveyLabel.setVisibility(View.GONE);
            LoginGuard.openSurvey(getActivity());

        }


    }

    @Override
    protected FragmentConfig createBindingConfig() {
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.fragment_home, 3, homeViewModel)
                .addBindingParam(1, new HomeActions());
    }

    @Override
    public void initView() {
        super.initView();
        initTags();
        // 初始化模板列表适配器
        initTemplateList();
        // 绑定监听器
        bindTextCounter();


        SixthAnniversaryDialogV2.showIfEligible(getActivity(), () -> {
            showInputGuide();

        });
    }

    @Override
    protected void initViewModel() {
        homeViewModel = obtainViewModel(TagViewModel.class);
        activityViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel3.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        guideMode=!KvStore.getInstance().getBoolean("guide1IsShowed",false) && !CouponManager.isVip();
    }


    private void submitTheme(String content) {
        if (!NetworkUtils.b()) {
            ToastUtils.t("无网络连接，请检查网络状态");
            return;
        }

        EventTracker.logEventParams("ThemeCollection", "content", content,"textCount", String.valueOf(content.length()));
        if (localMode) {
            String finalContent = content;
            generateOutline(finalContent);
            return;
        }
        ContentModerator.check(content, new ContentModerator.ModerationCallback() {

            @Override
            public void onResult(BaiduContentModerationBean bean) {
                if (bean.getConclusionType() == 1 ||
                        bean.getConclusionType() == 3) {
                    ThreadUtils.n(()->generate(content));

                } else {
                    ToastUtils.t("主题或内容不合规，请修改后重试");
                }
            }
            private void generate(String finalContent) {
                generateOutline(finalContent);
            }

            @Override
            public void onError(String error) {
                ToastUtils.t(error);
            }
        });
    }

    private void createOutline(){
        EventTracker.logEventWithFlags("HomePage", "create_outline",
                localMode,
                homeViewModel.wordToPptMode.B());
        if(homeViewModel.wordToPptMode.B() && !CouponManager.isVip()){
            LoginGuard.showPaywall(homeViewModel.wordToPptMode.B()?"word_to_ppt":"create_ppt");
            return;
        }
        if (!ClickGuard.allow(this::createOutline)) {
            return;
        }

        if(!CouponManager.hasQuota()){
            LoginGuard.showPaywall(homeViewModel.wordToPptMode.B()?"word_to_ppt":"create_ppt");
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

        if(binding==null){
            return;
        }
        if (binding.inputEdit.getText() != null && !binding.inputEdit.getText().toString().isEmpty()) {
            submitTheme(binding.inputEdit.getText().toString());
        } else {
            ToastUtils.t("请输入主题");
        }
    }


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
            binding.tagFlexbox.addView(textView);

            textView.setOnClickListener(v->onTagClicked(v));
            if(i==0){
                this.firstTagView =textView;
            }
            i++;
        }
    }

    private void onTagClicked(View view) {
        restoreInputState();
        TextView clickedTag = (TextView) view;// 将选中的标签内容显示到输入框中
        binding.inputEdit.setText(clickedTag.getText().toString());
        moveCursorToEnd();// 将光标移动到输入框的末尾
        selectedTagView = clickedTag;
        HomeActions action=new HomeActions();
        action.startCreateOutline(true);// 打开大纲页面
    }


    // 绑定文本变化监听器
    private void bindTextCounter() {
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.wordCount.setText(binding.inputEdit.getText().length() + "/5000");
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
                if (!ClickGuard.allow(()->clickAgain(pptInfoBean))) {
                    return;
                }
                EventTracker.logEventParams("HomeHotTemplateClick", "name", pptInfoBean.getFileName());
                a_2.c().a("/app/template_detail").withSerializable("pptInfoBean", pptInfoBean).navigation();


            }

            private void clickAgain(PPTInfoBean pptInfoBean) {
                onTemplateClick(pptInfoBean);
            }
        });

        // 设置 RecyclerView 的布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        binding.templateRecycler.setLayoutManager(layoutManager);
        binding.templateRecycler.setAdapter(adapter);
        // 观察模板数据变化并更新 UI
        homeViewModel.getHotTemplates().i(this, list -> updateTemplateList(adapter, list));

    }

    private void updateTemplateList(HotTemplateAdapter adapter, List<PPTInfoBean> list) {
        // 更新适配器中的数据
        adapter.setNewData(list);
        // 动态调整 RecyclerView 的高度
        updateTemplateListHeight(list.size());
    }

    private void updateTemplateListHeight(int itemCount) {
        // 计算单个项的高度
        int itemHeight = 1086 * com.blankj.utilcode.util.v_2.a(120) / 960;
        itemHeight = com.blankj.utilcode.util.v_2.a(24) + itemHeight;
        // 获取 RecyclerView 的布局参数
        ViewGroup.LayoutParams layoutParams = binding.templateRecycler.getLayoutParams();
        // 计算总高度（考虑两列布局）
        layoutParams.height = itemHeight * Math.max(itemCount / 2, 3) + com.blankj.utilcode.util.v_2.a(5);
        // 应用布局参数
        binding.templateRecycler.setLayoutParams(layoutParams);
        binding.templateRecycler.setVisibility(itemCount == 0 ? View.INVISIBLE : View.VISIBLE);

    }

    private void showInputGuide() {
        if (this.firstTagView != null) {
            com.app.hubert.guide.model.b_2.a_2 b2=new com.app.hubert.guide.model.b_2.a_2();
            com.app.hubert.guide.model.b_2 options=b2.a();
            d3.a_2 guideOptions=new d3.a_2(com.wm.commonLib.R.layout.view_guide_1, Gravity.BOTTOM,0);
            com.app.hubert.guide.model.a_2 b1= com.app.hubert.guide.model.a_2.m().c(this.firstTagView,options).a(this.firstTagView, HighLight.Shape.ROUND_RECTANGLE,com.blankj.utilcode.util.v_2.a(10),10,guideOptions).o(true);
            a3.b_2 guideController= z2.a_2.a(getActivity())
                    .c("guide1")
                    .a(b1)
                    .d(new c3.b_2() {
                        @Override
                        public void a(a3.b_2 guideController) {
                            firstTagView.performClick();
                        }
                        @Override
                        public void b(a3.b_2 guideController) {
                        }

                    })
                    .e();
            guideMode=true;
            b2.b(v->dismissGuideAndClick(guideController,v));
        }
    }

    private void dismissGuideAndClick(a3.b_2 guideController, View v) {
        if(!FeatureFlags.isEnabled()){
            firstTagView.performClick();
        }
        guideController.k();
    }

    private void openOutlinePage(String theme, String tagMarkdown, CommonEnum.GenerateOutlineMode mode) {
        EventTracker.logEventParams("WordToPPTSelectionDialog", "event_type",mode.name());
        a_2
                .c()
                .a("/app/outline")
                .withString("theme", theme)
                .withString("markdownString", tagMarkdown)
                .withBoolean("isLocalMode", localMode)
                .withBoolean("isGuideMode", guideMode)
                .withString("wordToPptTypeName", mode.name())
                .withBoolean("isWordToPpt", Boolean.TRUE.equals(homeViewModel.wordToPptMode.B()))
                .navigation();
    }
    private void moveCursorToEnd() {
        if (binding.inputEdit.getText() != null && binding.inputEdit.getText().length() > 0) {
            binding.inputEdit.setSelection(binding.inputEdit.getText().length());
        }
    }

    private void restoreInputState() {
        EventTracker.logEvent("HomePage", "themeToPPT");
        homeViewModel.wordText.C(binding.inputEdit.getText().toString());

        homeViewModel.themeMode.C(true);
        binding.inputEdit.setHint("输入需要生成的PPT主题，比如工作总结");

        binding.inputEdit.setText(homeViewModel.themeText.B());
        moveCursorToEnd();
        homeViewModel.wordToPptMode.C(false);
    }

    private void generateOutline(String theme) {
        String tagMarkdown = "";
        if (selectedTagView != null) {
            HotLabelBean.Label selectedTag = homeViewModel.getHotLabels().getData().get((Integer) selectedTagView.getTag());
            tagMarkdown = selectedTag.getMarkdown();
        }
        if(Boolean.TRUE.equals(homeViewModel.wordToPptMode.B())){
            EventTracker.logEventParams("WordToPPTSelectionDialog", "event_type","show");
            String finalTagMarkdown = tagMarkdown;
            DialogPopups.showWordToPptModeDialog(getActivity(),mode-> openOutlinePage(theme, finalTagMarkdown, mode));
        }else {
            a_2.c()
                    .a("/app/outline")
                    .withString("theme", theme)
                    .withString("markdownString", tagMarkdown)
                    .withBoolean("isLocalMode", localMode)
                    .withBoolean("isGuideMode", guideMode)
                    .withBoolean("isWordToPpt", Boolean.TRUE.equals(homeViewModel.wordToPptMode.B()))
                    .navigation();
        }

    }


}
