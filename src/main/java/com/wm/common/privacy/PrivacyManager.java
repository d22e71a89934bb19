/*
 * Shows and stores the app's privacy-consent flow. The dialogs are a first-run description dialog,
 * a policy check or update dialog, chained confirm dialogs after a refusal, a consent-withdrawal
 * dialog and a login-time prompt. Each is built from an inflated layout whose text is assembled in
 * a SpannableStringBuilder with themed, clickable links to the user protocol, privacy policy and
 * content-generation agreement pages. Consent lives in SPUtil preferences: the agree flag, the
 * update-agree flag, local and remote policy version numbers, a first-launch flag, and an int
 * under is_disagreeingPolicy that is set to 1 after agreeing and 2 after refusing. The single
 * instance holds custom dialog texts and the isInvalidate flag that links and checkbox handlers
 * share. The setPolicyDescriptionDialog methods must run before the matching dialog is shown. Most
 * choices reach the caller through Callback.onSure or onCancel.
 */
package com.wm.common.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.bean.PermissionBean;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.view.PrivacyReadCountDown;
import com.blankj.utilcode.util.SizeUtils;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.util.ToastUtil;

import java.util.List;

/**
 * Final singleton reached only through getInstance, so custom dialog texts and flags set on it
 * stay in place for the life of the process.
 */
public final class PrivacyManager {

    /**
     * Preference key read with default true, so a device with nothing stored counts as a first
     * launch; showPolicyUpdateAndCheckDialog clears it after its first run.
     */
    private static final String IS_FIRST_LAUNCHER = "isFirstLauncher";
    /**
     * 本地的隐私政策版本
     */
    private static final String LOCAL_PRIVACY_POLICY_VERSION = "localPrivacyPolicyVersion";
    /**
     * 远程的隐私政策版本
     */
    public static final String REMOTE_PRIVACY_POLICY_VERSION = "remotePrivacyPolicyVersion";
    /**
     * 是否显示隐私政策更新弹窗
     */
    public static final String IS_SHOW_UPDATE_PRIVACY_POLICY = "isShowUpdatePrivacyPolicy";
    /**
     * Key of an int preference holding a POLICY_STYLE value: agree handlers write 1
     * (POLICY_STYLE_DISAGREE_EXIT_APP), and refusal or withdrawal handlers write 2
     * (POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG). Those handlers use the literal string, which
     * equals this constant.
     */
    public static final String IS_DISAGREEINGPOLICY ="is_disagreeingPolicy" ;

    /**
     * 是否同意隐私政策
     */
    public static final String IS_PRIVACY_POLICY_AGREE = "isPrivacyPolicyAgree";
    /**
     * 拒绝隐私政策后，是否退出app
     */
    private static final String IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY = "isExitWhenDisagreePrivacyPolicy";
    /**
     * 隐私政策更新，是否同意
     */
    private static final String IS_PRIVACY_POLICY_UPDATE_AGREE = "isPrivacyPolicyUpdateAgree";


    /**
     * While true, each flag makes its dialog use the custom texts from the setter with the same
     * number instead of string resources: one for showPolicyDescriptionDialog, two for
     * showDisagreeConfirmDialogTwo2, there for showDisagreeConfirmDialogFunction2.
     */
    private boolean isOneDialog1 = false;  //是否是第一模式隐私政策弹窗
    private boolean isOneDialog2 = false;  //是否是第二模式隐私政策弹窗
    private boolean isOneDialog3 = false;  //是否是第三模式隐私政策弹窗
    /**
     * Custom texts grouped by suffix 1, 2 or 3, matching the setter and flag of the same number;
     * they stay null until that setter runs and are read only while its flag is true.
     */
    private String headlin1,headlin2,headlin3,subtitle1,headtextContent1,headtextContent2,headtextContent3,boomtextContent1,boomtextContent2,boomtextContent3,
                    agree1,agree2,agree3,disagree1,disagree2,disagree3,middleContent2,middleContent3; //隐私政策弹窗信息


    /**
     * Values returned by CommonConfig.getPolicyDialogStyle and switched on by the disagree
     * buttons: 0 shows a toast and keeps the dialog open, 1 dismisses it and finishes the
     * activity, 2 opens a follow-up confirm dialog. Values 1 and 2 are also stored under
     * is_disagreeingPolicy.
     */
    public static final int POLICY_STYLE_DISAGREE_ONLY_NOTICE = 0;//不同意展示提示
    public static final int POLICY_STYLE_DISAGREE_EXIT_APP = 1;//直接退出
    public static final int POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG = 2;//点击不同意弹出确认弹窗

    /**
     * 点击协议链接后，忽略本次勾选框的点击切换
     */
    private boolean isInvalidate = false;

    /**
     * Reads the same key as IS_PRIVACY_POLICY_AGREE through its literal value; false when nothing
     * has been stored yet.
     */
    public final boolean hasAgreePrivacyPolicy() {
        return SPUtil.getBoolean("isPrivacyPolicyAgree", false);
    }

    /**
     * Calls listener.onPrivacyAgree(fromType) only when consent is already stored. With a null
     * listener, or with no consent yet, it returns without any call, so a caller that needs to ask
     * the user must show one of the dialogs itself.
     */
    public final void privacyPolicyCheck(final PrivacyCheckListener listener, final int fromType) {
        if (listener == null) {
            return;
        }
        if (this.hasAgreePrivacyPolicy()) {
            listener.onPrivacyAgree(fromType);
        }
    }

    /**
     * Same as the two-argument form with fromType 0.
     */
    public final void privacyPolicyCheckAndInitThirdSdk(SdkInitListener listener) {
        this.privacyPolicyCheckAndInitThirdSdk(listener, 0);
    }
    /**
     * Wraps the SDK listener in an AbstractPrivacyCheckListener: initThirdsSdk forwards to
     * listener.initThirdSdk(fromType), and isInitAnalysis forwards to listener.isInitAnalysisSdk.
     * The wrapper goes through privacyPolicyCheck, so it receives its onPrivacyAgree call only
     * once consent is stored.
     */
    public final void privacyPolicyCheckAndInitThirdSdk(final SdkInitListener listener, final int fromType) {
        this.privacyPolicyCheck(new AbstractPrivacyCheckListener() {
            /**
             * 初始化第三方 SDK
             */
            public void initThirdsSdk() {
                if (listener != null){
                    listener.initThirdSdk(fromType);
                }
            }

            // A null SDK listener answers true, so analysis initialisation is requested by
            // default.
            public boolean isInitAnalysis() {
                if (listener == null) {
                    return true;
                }
                return listener.isInitAnalysisSdk();
            } }, fromType);
    }

    /**
     * Stores the texts for the custom mode of showPolicyDescriptionDialog and returns this for
     * chaining; passing false for isOneDialog1 keeps the resource texts even when strings are
     * given.
     */
    public final PrivacyManager setPolicyDescriptionDialogone(String headlin1,String subtitle1,String headtextContent1 ,String boomtextContent1,String agree1,String disagree1,boolean isOneDialog1) {
        this.headlin1 = headlin1;
        this.subtitle1 = subtitle1;
        this.headtextContent1 = headtextContent1;
        this.boomtextContent1 = boomtextContent1;
        this.agree1 = agree1;
        this.disagree1 = disagree1;
        this.isOneDialog1 = isOneDialog1;
        return this;
    }

    /**
     * 隐私政策二次弹窗2
     */
    public final PrivacyManager setPolicyDescriptionDialogtwo(String headlin2,String headtextContent2,String middleContent2 ,String boomtextContent2,String agree2,String disagree2,boolean isOneDialog2) {
        this.headlin2 = headlin2;
        this.headtextContent2 = headtextContent2;
        this.middleContent2 =middleContent2;
        this.boomtextContent2 = boomtextContent2;
        this.agree2 = agree2;
        this.disagree2 = disagree2;
        this.isOneDialog2 = isOneDialog2;
        return this;
    }

    /**
     * 功能弹窗（showFunctionDialog）的文案
     */
    public final PrivacyManager setPolicyDescriptionDialogthere(String headlin3,String headtextContent3,String middleContent3 ,String boomtextContent3,String agree3,String disagree3,boolean isOneDialog3) {
        this.headlin3 = headlin3;
        this.headtextContent3 = headtextContent3;
        this.middleContent3 =middleContent3;
        this.boomtextContent3 = boomtextContent3;
        this.agree3 = agree3;
        this.disagree3 = disagree3;
        this.isOneDialog3 = isOneDialog3;
        return this;
    }

    /**
     * Builds and shows the plain check or update consent dialog. Its body text has the user
     * protocol and privacy policy titles made clickable between fixed string pieces, and its agree
     * and disagree buttons store or refuse consent. The dialog is already showing when this
     * returns.
     */
    private AlertDialog createPolicyUpdateAndCheckDialog(Activity activity, boolean isUpdate, Callback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_update_and_check, null);
        AlertDialog puacDialog = new AlertDialog.Builder(activity).setView(view).create();
        // Back-key and outside-tap cancelling are off, so only the two buttons can close the
        // dialog.
        puacDialog.setCancelable(false);
        puacDialog.show();

        // The window is sized after show(), using the screen metrics from the application context
        // held by CommonConfig rather than from the activity.
        if (puacDialog.getWindow() != null) {
            DisplayMetrics displayMetrics = CommonConfig.getInstance().getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            if (screenWidth < screenHeight) {
                puacDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // In landscape the height is capped at eight tenths of the screen, e.g. a 1080 px
                // high screen gives 864 px, while the width still wraps content.
                puacDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight * 8 / 10);
            }
        }

        TextView tvContent = view.findViewById(R.id.tv_content);
        //显示隐私政策和用户协议
        int startIndex1 = 0;
        int endIndex1 = 0;
        int startIndex2 = 0;
        int endIndex2 = 0;
        int startIndex3 = 0;
        int endIndex3 = 0;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The update and check variants differ only in the surrounding string pieces; link
        // positions are found the same way in both.
        if(isUpdate){
            builder.append(activity.getString(R.string.wm_privacy_dialog_update_content_1));
            startIndex1 = builder.length();
            builder.append(activity.getString(R.string.wm_user_protocol));
            endIndex1 = builder.length();
            builder.append(activity.getString(R.string.wm_privacy_dialog_update_content_2));
            startIndex2 = builder.length();
            builder.append(activity.getString(R.string.wm_privacy_policy));
            endIndex2 = builder.length();
            builder.append(activity.getString(R.string.wm_privacy_dialog_update_content_3));

        }else{
            builder.append(activity.getString(R.string.wm_privacy_dialog_check_content_1));
            startIndex1 = builder.length();
            builder.append(activity.getString(R.string.wm_user_protocol));
            endIndex1 = builder.length();
            builder.append(activity.getString(R.string.wm_privacy_dialog_check_content_2));
            startIndex2 = builder.length();
            builder.append(activity.getString(R.string.wm_privacy_policy));
            endIndex2 = builder.length();
            builder.append(activity.getString(R.string.wm_privacy_dialog_check_content_3));
        }

        setSpan(activity, tvContent, builder, startIndex1, endIndex1+1, startIndex2, endIndex2,startIndex3,endIndex3);
        tvContent.setText(builder);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_disagree) {
                    // Reads the exit-on-refusal preference with default true. While it is true,
                    // disagree only shows a toast naming the app and the dialog stays open; only a
                    // stored false lets disagree dismiss the dialog and call onCancel.
                    final boolean isExitWhenExitPolicy = SPUtil.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true);
                    if (isExitWhenExitPolicy) {
                        ToastUtil.show(activity.getString(R.string.wm_privacy_dialog_disagree_tip, CommonConfig.getInstance().getAppName()));
                    } else {
                        puacDialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                } else if (view.getId() == R.id.tv_agree) {
                    puacDialog.dismiss();
                    // Agreeing copies the remote policy version into the local one, both
                    // defaulting to 1, so the newer-version test in showPolicyUpdateAndCheckDialog
                    // stays false until the remote value rises again; e.g. a remote 3 makes the
                    // local value 3.
                    SPUtil.putInt(PrivacyManager.LOCAL_PRIVACY_POLICY_VERSION, SPUtil.getInt(PrivacyManager.REMOTE_PRIVACY_POLICY_VERSION, 1));
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    // Records POLICY_STYLE_DISAGREE_EXIT_APP (1) under the is_disagreeingPolicy
                    // key once consent is given.
                    SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_EXIT_APP);
                    // Once set, the update-agree flag also stops the non-update check dialog,
                    // because showPolicyUpdateAndCheckDialog enables that dialog only while this
                    // flag is false.
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, true);
                    if (callback != null) {
                        callback.onSure();
                    }
                }
            }
        };

        view.findViewById(R.id.tv_disagree).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_agree).setOnClickListener(onClickListener);

        return puacDialog;
    }

    /**
     * Decides whether a check or update dialog is needed, shows it, then updates the first-launch
     * state. Normally a dialog appears only when this is not the first launch and the remote
     * version is above the local one; e.g. remote 3, local 2 and first-launch false give true. In
     * close-manage mode the versions are ignored, and a check call shows its dialog whenever the
     * update-agree flag is unset.
     */
    private AlertDialog showPolicyUpdateAndCheckDialog(Activity activity, boolean isUpdate, Callback callback) {
        final boolean isFirstLauncher = SPUtil.getBoolean(IS_FIRST_LAUNCHER, true);
        final boolean newVersion = SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1) > SPUtil.getInt(LOCAL_PRIVACY_POLICY_VERSION, 1);
        final boolean isHaveNewVersion = (!isFirstLauncher) && newVersion;
        // Close-manage mode holds when the exit-on-refusal preference is stored false and consent
        // has not been stored.
        final boolean isCloseManage = !SPUtil.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true) && !SPUtil.getBoolean(IS_PRIVACY_POLICY_AGREE, false);
        // Always false for update calls, so in close-manage mode an update call shows nothing.
        boolean isCheckDialogHasEnable = !isUpdate && !SPUtil.getBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, false);
        boolean showPuacDialog = isCloseManage ? isCheckDialogHasEnable : isHaveNewVersion;

        AlertDialog dialog = null;
        if (showPuacDialog) {
            if (!isUpdate) {
                dialog = createPolicyUpdateAndCheckDialog(activity, isUpdate, callback);
            } else if (SPUtil.getBoolean(IS_SHOW_UPDATE_PRIVACY_POLICY, false)) {//默认不显示隐私政策弹窗
                dialog = showUpdateDialog(activity, callback);
            }
        }

        // This runs after the dialog decision, so on the first launch isHaveNewVersion is false
        // whatever the version numbers are; only then is the flag cleared.
        if (isFirstLauncher) {
            SPUtil.putBoolean(IS_FIRST_LAUNCHER, false);
            // If consent already exists on the first launch, the local version is raised to the
            // remote one so a later launch does not treat the current policy as new.
            if (SPUtil.getBoolean(IS_PRIVACY_POLICY_AGREE)) {
                SPUtil.putInt(LOCAL_PRIVACY_POLICY_VERSION, SPUtil.getInt(REMOTE_PRIVACY_POLICY_VERSION, 1));
            }
        }

        //不显示检查弹窗时直接回调同意
        if (!showPuacDialog && !isUpdate) {
            // A check call that shows no dialog reports consent at once through onSure; an update
            // call that shows no dialog calls neither callback method.
            if (callback != null) {
                callback.onSure();
            }
        }
        // Null whenever no dialog was shown.
        return dialog;
    }

    /**
     * Makes the agreement titles inside a checkbox-style tips view clickable and coloured. It
     * searches the trimmed text for each title and keeps -1 for any title that is absent.
     * sectionClick skips the privacy-policy and content-generation ranges at -1 but applies the
     * user-protocol range without that check, so the tips text must contain the user protocol
     * title.
     */
    private void initProtocolClickAndTextColor(Activity mActivity, TextView textView) {
        String fullText = textView.getText().toString().trim();
        String privateProtocol = mActivity.getString(R.string.wm_user_protocol);
        String privacyPolicy = mActivity.getString(R.string.wm_privacy_policy);
        String contentGeneration = mActivity.getString(R.string.wm_content_generation_agreement);
        int privateStart = -1;
        int privateEnd = -1;
        int privacyAgreeStart = -1;
        int privacyAgree = -1;
        int start3 = -1;
        int end3 = -1;
        // indexOf finds only the first occurrence, so a title repeated in the text is linked once.
        if (fullText.contains(privateProtocol)) {
            privateStart = fullText.indexOf(privateProtocol);
            privateEnd = privateStart + privateProtocol.length();
            // Each matched title is logged at error level under the tag login_dialog2.
            LogUtil.e("login_dialog2", "privateProtocol:" + fullText.substring(privateStart, privateEnd));
        }

        if (fullText.contains(privacyPolicy)) {
            privacyAgreeStart = fullText.indexOf(privacyPolicy);
            privacyAgree = privacyAgreeStart + privacyPolicy.length();
            LogUtil.e("login_dialog2", "privacyPolicy:" + fullText.substring(privacyAgreeStart, privacyAgree));
        }
        if (fullText.contains(contentGeneration)) {
            start3 = fullText.indexOf(contentGeneration);
            end3 = start3 + contentGeneration.length();
            LogUtil.e("login_dialog2", "contentGeneration:" + fullText.substring(start3, end3));
        }

        //设置协议高亮
        sectionClick(mActivity, textView, fullText, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tells the tips view's click listener to clear this flag and skip one toggle, so
                // tapping a link does not tick or untick the box; the other two links do the same.
                isInvalidate = true;
                PrivacyManager.getInstance().toUserProtocolWeb(mActivity);
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                isInvalidate = true;
                PrivacyManager.getInstance().toPrivacyPolicyWeb(mActivity);
            }
        },new ClickableSpan() {
            @Override
            public void onClick(View view) {
                isInvalidate = true;
                PrivacyManager.getInstance().toContentGenerationWeb(mActivity);
            }
        }, privateStart, privateEnd, privacyAgreeStart, privacyAgree,start3, end3);
    }

    /**
     * Builds a new spannable from fullText instead of adding spans to the view's current text, so
     * the view ends up showing the trimmed string.
     */
    private void sectionClick(Activity mActivity, TextView textView, String fullText, ClickableSpan clickableSpan1, ClickableSpan clickableSpan2,ClickableSpan clickableSpan3, int privateStart, int privateEnd, int privacyAgreeStart, int privacyAgreeEnd,int start3,int end3) {
        // Subject types 1 to 4 pick green, orange, purple or yellow; 0 and any other value keep
        // the default blue.
        int subjectTheme = CommonConfig.getInstance().getSubjectType();
        int colorId = R.color.blue_28f;
        switch (subjectTheme) {
            case 0:

                break;
            case 1:
                colorId = R.color.wm_color_green;
                break;
            case 2:
                colorId = R.color.wm_color_orange;
                break;
            case 3:
                colorId = R.color.wm_color_purple;
                break;
            case 4:
                colorId = R.color.wm_color_yellow;
                break;
            default:
                break;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(fullText);
        spannable.setSpan(clickableSpan1, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (privacyAgreeStart != -1 && privacyAgreeEnd != -1 && clickableSpan2 != null) {
            spannable.setSpan(clickableSpan2, privacyAgreeStart, privacyAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (start3 != -1 && end3 != -1 && clickableSpan3 != null) {
            spannable.setSpan(clickableSpan3, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannable.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(colorId)), privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (privacyAgreeStart != -1 && privacyAgreeEnd != -1) {
            spannable.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(colorId)), privacyAgreeStart, privacyAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (start3 != -1 && end3 != -1) {
            spannable.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(colorId)), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // LinkMovementMethod is what delivers taps to each ClickableSpan's onClick; the
        // transparent highlight removes the coloured background shown while a link is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Public entry for the update variant; showPolicyUpdateAndCheckDialog decides whether anything
     * is shown at all.
     */
    public final AlertDialog showPolicyUpdateDialog(Activity activity, Callback callback) {
        return showPolicyUpdateAndCheckDialog(activity, true, callback);
    }

    /**
     * Shows the newer update dialog, built on the description layout. It has a title and body
     * naming the app, two privacy-policy links, a tips checkbox that must be selected before
     * agreeing, and disagree behaviour chosen by the policy dialog style.
     */
    private AlertDialog showUpdateDialog(Activity activity, Callback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_description, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity).setView(view).create();
        if (pdDialog.getWindow() != null) {
            // A transparent window background lets the layout's own drawable give the dialog its
            // shape.
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        pdDialog.setCancelable(false);
        pdDialog.show();

        if (pdDialog.getWindow() != null) {
            DisplayMetrics displayMetrics = CommonConfig.getInstance().getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            if (screenWidth < screenHeight) {
                pdDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // In landscape the root padding is removed before the height is capped at eight
                // tenths of the screen.
                view.setPadding(0, 0, 0, 0);
                pdDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight * 8 / 10);
            }
        }
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(activity.getString(R.string.wm_privacy_dialog_update_title_new, CommonConfig.getInstance().getAppName()));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(activity.getString(R.string.wm_privacy_dialog_update_content_new_1, CommonConfig.getInstance().getAppName()));
        builder.append(activity.getString(R.string.wm_privacy_dialog_update_content_new_2, CommonConfig.getInstance().getAppName()));
        // Both linked ranges cover the privacy policy title, which is appended twice between the
        // update-content pieces; setUpdateSpan links both ranges to the privacy policy page.
        int startIndex4 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_policy));
        int endIndex4 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_dialog_update_content_new_3));
        int startIndex5 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_policy));
        int endIndex5 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_dialog_update_content_new_4,CommonConfig.getInstance().getAppName()));
        setUpdateSpan(activity, tvContent, builder, startIndex4, endIndex4,startIndex5, endIndex5);
        tvContent.setText(builder);

        TextView tvPrivateProtocolTips = view.findViewById(R.id.tv_private_protocol_tips);
        tvPrivateProtocolTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that first hit a protocol link has already set isInvalidate, so this click
                // only resets the flag; any other tap flips the selected state that the agree
                // button checks.
                if (isInvalidate) {
                    isInvalidate = false;
                } else {
                    tvPrivateProtocolTips.setSelected(!tvPrivateProtocolTips.isSelected());
                }
            }
        });
        //初始化协议样式
        initProtocolClickAndTextColor(activity, tvPrivateProtocolTips);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_disagree) {
                    // Style 1 dismisses the dialog and finishes the activity, style 2 replaces it
                    // with the first refusal-confirm dialog, and style 0 only shows a toast; any
                    // other value does nothing.
                    int policyDialogStyle = CommonConfig.getInstance().getPolicyDialogStyle();
                    switch (policyDialogStyle) {
                        case POLICY_STYLE_DISAGREE_EXIT_APP:
                            pdDialog.dismiss();
                            activity.finish();
                            break;

                        case POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG:
                            pdDialog.dismiss();
                            showDisagreeConfirmDialog1(activity, callback);
                            break;

                        case POLICY_STYLE_DISAGREE_ONLY_NOTICE:
                            ToastUtil.show(activity.getString(R.string.wm_privacy_dialog_disagree_tip, CommonConfig.getInstance().getAppName()));
                            break;
                        default:
                            break;
                    }
                } else if (view.getId() == R.id.tv_agree) {
                    // Agreeing is refused with a toast while the tips box is not selected.
                    if (!tvPrivateProtocolTips.isSelected()) {
                        ToastUtil.show(activity.getString(R.string.wm_privacy_tips));
                        return;
                    }
                    pdDialog.dismiss();
                    // Stores consent the same way the check dialog does: local version set to
                    // remote, agree and update-agree flags true, style key 1.
                    SPUtil.putInt(PrivacyManager.LOCAL_PRIVACY_POLICY_VERSION, SPUtil.getInt(PrivacyManager.REMOTE_PRIVACY_POLICY_VERSION, 1));
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_EXIT_APP);
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, true);
                    if (callback != null) {
                        callback.onSure();
                    }
                }
            }
        };

        TextView tvDisagree = view.findViewById(R.id.tv_disagree);
        // Under the exit-app style the disagree button text states that it also exits.
        if (CommonConfig.getInstance().getPolicyDialogStyle() == POLICY_STYLE_DISAGREE_EXIT_APP) {
            tvDisagree.setText(activity.getString(R.string.wm_privacy_dialog_disagree_and_exit));
        }
        tvDisagree.setOnClickListener(onClickListener);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(onClickListener);

        // The read countdown is started on the agree button after both listeners are in place.
        new PrivacyReadCountDown(activity, tvAgree).start();

        return pdDialog;
    }

    /**
     * Adds two clickable, coloured ranges to builder in place, both opening the privacy policy
     * page; the caller sets the text on the view afterwards. Spans use SPAN_INCLUSIVE_INCLUSIVE,
     * so text inserted at a range edge would join the link.
     */
    private void setUpdateSpan(Activity mActivity, TextView textView, SpannableStringBuilder builder,int start1, int end1,int start2, int end2) {
        int subjectTheme = CommonConfig.getInstance().getSubjectType();
        int colorId = R.color.blue_28f;
        switch (subjectTheme) {
            case 0:

                break;
            case 1:
                colorId = R.color.wm_color_green;
                break;
            case 2:
                colorId = R.color.wm_color_orange;
                break;
            case 3:
                colorId = R.color.wm_color_purple;
                break;
            case 4:
                colorId = R.color.wm_color_yellow;
                break;
            default:
                break;
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyManager.getInstance().toPrivacyPolicyWeb(mActivity);
            }
        }, start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(colorId)), start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyManager.getInstance().toPrivacyPolicyWeb(mActivity);
            }
        }, start2, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(colorId)), start2, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }



    /**
     * Opens WebActivity with the URL and file name from CommonConfig and the agreement title as
     * the page title; the two methods below do the same for the content-generation agreement and
     * the user protocol.
     */
    public final void toPrivacyPolicyWeb(Activity activity) {
        WebActivity.toWeb(activity, CommonConfig.getInstance().getPolicyUrl(), activity.getString(R.string.wm_privacy_policy), CommonConfig.getInstance().getPolicyFileName());
    }
    public final void toContentGenerationWeb(Activity activity) {
        WebActivity.toWeb(activity, CommonConfig.getInstance().getContentGenerationUrl(), activity.getString(R.string.wm_content_generation_agreement), CommonConfig.getInstance().getContentGenerationFileName());
    }
    public final void toUserProtocolWeb(Activity activity) {
        WebActivity.toWeb(activity, CommonConfig.getInstance().getProtocolUrl(), activity.getString(R.string.wm_user_protocol), CommonConfig.getInstance().getProtocolFileName());
    }

    /**
     * Result of a dialog. onSure means the action the dialog asks for was accepted; in
     * showPolicyCancelDialog that action is withdrawing consent. onCancel means it was declined.
     * Some refusal paths finish the activity instead of calling either method.
     */
    public interface Callback {

        void onSure();

        void onCancel();
    }

    /**
     * The returned value is always null, because showDisagreeConfirmDialogFunction2 returns null;
     * the dialog closes itself from its own buttons.
     */
    public final AlertDialog showFunctionDialog(Activity activity, Callback callback) {
        return showDisagreeConfirmDialogFunction2(activity, callback);
    }
    /**
     * Check variant; when no dialog is needed it calls callback.onSure at once and returns null.
     */
    public final AlertDialog showPolicyCheckDialog(Activity activity, Callback callback) {
        return showPolicyUpdateAndCheckDialog(activity, false, callback);
    }

    /**
     * Shows the main consent dialog: a title, body text with linked agreement titles, an optional
     * list of permission rows, a tips checkbox that must be selected before agreeing, and agree
     * and disagree buttons. With isOneDialog1 set, the headline, subtitle, disagree text, body
     * lead-in and tail come from setPolicyDescriptionDialogone. Agreeing here stores only the
     * agree flag and style key, not the policy versions.
     */
    public final AlertDialog showPolicyDescriptionDialog(Activity activity, Callback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_description, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity).setView(view).create();
        if (pdDialog.getWindow() != null) {
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        pdDialog.setCancelable(false);
        pdDialog.show();
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDisagree = view.findViewById(R.id.tv_disagree);
        TextView tvHeadlin = view.findViewById(R.id.tv_headlin);
        // layoutPop is a hint shown when agree is pressed with the box unselected, and hidden
        // again once the box is toggled.
        View layoutPop = view.findViewById(R.id.wm_layout_pop);

        if (isOneDialog1) {
            tvDisagree.setText(disagree1);
            tvHeadlin.setText(headlin1);
        }

        // Outside custom mode the title is the resource title formatted with the app name.
        tvTitle.setText(isOneDialog1 ? subtitle1 : activity.getString(R.string.wm_privacy_dialog_title, CommonConfig.getInstance().getAppName()));

        List<PermissionBean> permissions = CommonConfig.getInstance().getPermissions();
        //显示隐私政策和用户协议
        int startIndex1 = 0;
        int endIndex1 = 0;
        int startIndex2 = 0;
        int endIndex2 = 0;
        int startIndex3 = 0;
        int endIndex3 = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // In custom mode the lead-in is headtextContent1 followed by the first update-content
        // string; otherwise it is a resource string formatted with the app name.
        builder.append(isOneDialog1 ? headtextContent1+activity.getString(R.string.wm_privacy_dialog_update_content_1) :
                activity.getString(R.string.wm_privacy_dialog_content_1, CommonConfig.getInstance().getAppName()));
        startIndex1 = builder.length();
        builder.append(activity.getString(R.string.wm_user_protocol));
        endIndex1 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_dialog_content_2));
        startIndex2 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_policy));
        endIndex2 = builder.length();

        // The content-generation agreement is appended and linked only when CommonConfig enables
        // it; otherwise startIndex3 and endIndex3 stay 0.
        if(CommonConfig.getInstance().isShowContentGeneration()){
            builder.append(activity.getString(R.string.wm_privacy_dialog_content_2));
            startIndex3 =builder.length();
            builder.append(activity.getString(R.string.wm_content_generation_agreement));
            endIndex3 =builder.length();
        }
        // With permissions, the tail text introduces them and rows list them below. With none,
        // content_3 is formatted with an empty second argument and no rows are added.
        if (permissions.size() > 0) {
            String tips = CommonConfig.getInstance().getCustomTips();
            // A non-empty custom tip is put on its own line ahead of the fourth content string.
            if (!TextUtils.isEmpty(tips)) {
                tips = "\n" + tips;
            } else {
                tips = "";
            }if (isOneDialog1) {
                builder.append(activity.getString(R.string.wm_privacy_dialog_update_content_4)+boomtextContent1);
            }else {
                builder.append(activity.getString(R.string.wm_privacy_dialog_content_3, CommonConfig.getInstance().getAppName(), tips + activity.getString(R.string.wm_privacy_dialog_content_4)));

            }
            // Each row is inflated with the container as parent, so it gets the container's layout
            // params, and is then attached by addView.
            LinearLayout llContent = view.findViewById(R.id.permission_container);
            for (int i = 0; i < permissions.size(); i++) {
                PermissionBean permission = permissions.get(i);
                View contentItem = LayoutInflater.from(activity).inflate(R.layout.wm_layout_permission_item, llContent, false);
                TextView tvTitleName = contentItem.findViewById(R.id.tv_permission_name);
                TextView tvMessage = contentItem.findViewById(R.id.tv_permission_desc);
                Switch switchTypeView = contentItem.findViewById(R.id.sw_recommend);
                // Rows are numbered from 1, e.g. the first permission shows as 1.Name.
                tvTitleName.setText((i + 1) + "." + permission.getPermissionName());
                tvMessage.setText(permission.getPermissionMessage());
                llContent.addView(contentItem);
                // The switch is made visible only for a permission marked as ad personalisation.
                if (permission.isAdPersonalized()) {
                    switchTypeView.setVisibility(View.VISIBLE);
                }
                // Checked means personalised ads are on, which is stored as the inverse flag. The
                // listener is set before setChecked, so when the initial setChecked changes the
                // state it writes the same value back to UserManager.
                switchTypeView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserManager.getInstance().setCloseAdPersonalizedState(!isChecked);
                    }
                });
                switchTypeView.setChecked(!UserManager.getInstance().isCloseAdPersonalizedState());

                // Switch tint by subject type: 1 to 4 pick green, orange, purple or yellow thumb
                // and track drawables, and 0 keeps the layout's drawables.
                int subjectTheme = CommonConfig.getInstance().getSubjectType();
                switch (subjectTheme) {
                    case 0:
                        break;
                    case 1:
                        switchTypeView.setThumbResource(R.drawable.setting_button_thumb_green);
                        switchTypeView.setTrackResource(R.drawable.setting_button_track_green);
                        break;
                    case 2:
                        switchTypeView.setThumbResource(R.drawable.setting_button_thumb_orange);
                        switchTypeView.setTrackResource(R.drawable.setting_button_track_orange);
                        break;
                    case 3:
                        switchTypeView.setThumbResource(R.drawable.setting_button_thumb_purple);
                        switchTypeView.setTrackResource(R.drawable.setting_button_track_purple);
                        break;
                    case 4:
                        switchTypeView.setThumbResource(R.drawable.setting_button_thumb_yellow);
                        switchTypeView.setTrackResource(R.drawable.setting_button_track_yellow);
                        break;
                    default:
                        break;
                }
            }
        } else{
            builder.append(activity.getString(R.string.wm_privacy_dialog_content_3, CommonConfig.getInstance().getAppName(),""));
        }
        // The third range gets endIndex3+1. With content generation off, start3 is 0, so setSpan's
        // non-zero test skips it even though end3 becomes 1.
        setSpan(activity, tvContent, builder, startIndex1, endIndex1+1, startIndex2, endIndex2, startIndex3, endIndex3+1);
        tvContent.setText(builder);

        TextView tvPrivateProtocolTips = view.findViewById(R.id.tv_private_protocol_tips);
        // When CommonConfig hides the checkbox it is also preselected, so the agree button's
        // selected test passes without any user action.
        if (CommonConfig.getInstance().isHideAgreeCheckBox()) {
            tvPrivateProtocolTips.setVisibility(View.GONE);
            tvPrivateProtocolTips.setSelected(true);
        }
        tvPrivateProtocolTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInvalidate) {
                    isInvalidate = false;
                } else {
                    tvPrivateProtocolTips.setSelected(!tvPrivateProtocolTips.isSelected());
                    layoutPop.setVisibility(View.GONE);
                }
            }
        });

        // The tips text is set before initProtocolClickAndTextColor, which reads it to find the
        // titles.
        tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration()?R.string.wm_login_private_protocol_tips_contains_content_generation:R.string.wm_login_private_protocol_tips);

        //初始化协议样式
        initProtocolClickAndTextColor(activity, tvPrivateProtocolTips);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_disagree) {
                    // With the exit-on-refusal preference true (the default), the policy dialog
                    // style decides what disagree does; a stored false dismisses the dialog and
                    // calls onCancel instead.
                    boolean exitApp = SPUtil.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true);
                    if (exitApp) {
                        int policyDialogStyle = CommonConfig.getInstance().getPolicyDialogStyle();
                        switch (policyDialogStyle) {
                            case POLICY_STYLE_DISAGREE_EXIT_APP:
                                pdDialog.dismiss();
                                activity.finish();
                                break;

                            case POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG:
                                pdDialog.dismiss();
                                // Style 2 replaces this dialog with the second refusal dialog,
                                // which uses the custom texts when isOneDialog2 is true.
                                showDisagreeConfirmDialogTwo2(activity,callback);
                                break;

                            case POLICY_STYLE_DISAGREE_ONLY_NOTICE:
                                ToastUtil.show(activity.getString(R.string.wm_privacy_dialog_disagree_tip, CommonConfig.getInstance().getAppName()));
                                break;
                            default:
                                break;
                        }
                    } else {
                        pdDialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                } else if (view.getId() == R.id.tv_agree) {
                    // An unselected box blocks agreeing: the box shakes and the hint pop-up
                    // appears.
                    if (!tvPrivateProtocolTips.isSelected()) {
                        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.wm_shake);
                        tvPrivateProtocolTips.startAnimation(shake);
                        layoutPop.setVisibility(View.VISIBLE);
                        return;
                    }
                    pdDialog.dismiss();
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_EXIT_APP);
                    if (callback != null) {
                        callback.onSure();
                    }
                }
            }
        };

        TextView tvDisagree2 = view.findViewById(R.id.tv_disagree);
        if (CommonConfig.getInstance().getPolicyDialogStyle() == POLICY_STYLE_DISAGREE_EXIT_APP) {
            tvDisagree2.setText(activity.getString(R.string.wm_privacy_dialog_disagree_and_exit));
        }
        tvDisagree2.setOnClickListener(onClickListener);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(onClickListener);
        // New-subject styling gives disagree a grey background with a 15 dp top and 10 dp bottom
        // margin, and gives agree a themed selector; type 4 also makes the agree text black, and
        // types outside 1 to 4 keep the layout's look.
        if (CommonConfig.getInstance().isUseNewSubject()) {
            tvDisagree2.setBackgroundResource(R.drawable.wm_bg_gray_radius_8);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) tvDisagree2.getLayoutParams();
            layoutParams2.topMargin = SizeUtils.dp2px(15.0F);
            layoutParams2.bottomMargin = SizeUtils.dp2px(10.0F);
            tvDisagree2.setLayoutParams(layoutParams2);

            int subjectTheme = CommonConfig.getInstance().getSubjectType();
            switch (subjectTheme) {
                case 4:
                    tvAgree.setBackgroundResource(R.drawable.wm_selector_yellow_agree);
                    tvAgree.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                    break;
                case 2:
                    tvAgree.setBackgroundResource(R.drawable.wm_selector_orange_agree);
                    break;
                case 3:
                    tvAgree.setBackgroundResource(R.drawable.wm_selector_purple_agree);
                    break;
                case 1:
                    tvAgree.setBackgroundResource(R.drawable.wm_selector_green_agree);
                    break;
                default:
                    break;
            }
        }

        PrivacyReadCountDown countDown;

        if (isOneDialog1) {
            countDown = new PrivacyReadCountDown(activity, tvAgree,isOneDialog1,agree1);
        } else {
            countDown = new PrivacyReadCountDown(activity, tvAgree,isOneDialog1,agree1);

        }

        // The countdown receives the agree button, the custom-mode flag and agree1 as its text.
        countDown.start();
        return pdDialog;
    }

    /**
     * Prompts for consent at login. Titles are located in the content string, with 0 as the
     * default position, and the layout's three-button row replaces its two-button row. Every agree
     * button calls onSure and every disagree button calls onCancel, and nothing is written to
     * preferences here, so storing consent is left to the callback.
     */
    public final void showAgreeBeforeLoginDialog(Activity activity, Callback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_disagree, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity).setView(view).create();
        if (pdDialog.getWindow() != null) {
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        pdDialog.setCancelable(false);
        pdDialog.show();

        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        TextView tvDisagree = view.findViewById(R.id.tv_disagree);

        LinearLayout llDisagree = view.findViewById(R.id.ll_disagree);
        RelativeLayout rldisagree3 = view.findViewById(R.id.rl_disagree3);
        TextView tvAgree3 = view.findViewById(R.id.tv_agree3);
        TextView tvDisagree3 = view.findViewById(R.id.tv_disagree3);

        // The content string mentions the content-generation agreement only when CommonConfig
        // enables it, matching the link set below.
        String content = activity.getString(CommonConfig.getInstance().isShowContentGeneration()?R.string.wm_privacy_dialog_login_content_contains_content_generation:R.string.wm_privacy_dialog_login_content);
        String agree = activity.getString(R.string.wm_privacy_dialog_disagree_agree);
        String disagree = activity.getString(R.string.wm_privacy_dialog_disagree_temporarily);

        String privateProtocol = activity.getString(R.string.wm_user_protocol);
        String privacyPolicy = activity.getString(R.string.wm_privacy_policy);
        String contentGeneration = activity.getString(R.string.wm_content_generation_agreement);
        // A title that is absent leaves its range at 0 to 0; setSpan then adds nothing for the
        // third range, while the first two get empty spans.
        int privateStart = 0;
        int privateEnd = 0;
        int privacyAgreeStart = 0;
        int privacyAgree = 0;
        int start3 = 0;
        int end3 = 0;
        if (content.contains(privateProtocol)) {
            privateStart = content.indexOf(privateProtocol);
            privateEnd = privateStart + privateProtocol.length();
        }

        if (content.contains(privacyPolicy)) {
            privacyAgreeStart = content.indexOf(privacyPolicy);
            privacyAgree = privacyAgreeStart + privacyPolicy.length();
        }
        if (content.contains(contentGeneration)) {
            start3 = content.indexOf(contentGeneration);
            end3 = start3 + contentGeneration.length();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        setSpan(activity, tvContent, builder, privateStart, privateEnd, privacyAgreeStart, privacyAgree,start3,end3);
        tvContent.setText(builder);

        tvAgree.setText(agree);
        tvAgree3.setText(agree);
        tvDisagree3.setText(disagree);

        // Only the row holding tv_agree3 and tv_disagree3 is visible, though the buttons in the
        // hidden row still get listeners.
        llDisagree.setVisibility(View.GONE);
        rldisagree3.setVisibility(View.VISIBLE);

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdDialog.dismiss();
                if (callback != null) {
                    callback.onSure();
                }
            }
        });
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdDialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        tvAgree3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdDialog.dismiss();
                if (callback != null) {
                    callback.onSure();
                }
            }
        });
        tvDisagree3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdDialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // New-subject styling gives both agree buttons a themed background; type 4 also makes
        // their text black, and types outside 1 to 4 keep the layout's look.
        if (CommonConfig.getInstance().isUseNewSubject()) {
            int subjectTheme = CommonConfig.getInstance().getSubjectType();
            switch (subjectTheme) {
                case 4:
                    tvAgree.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                    tvAgree3.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                    tvAgree.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                    tvAgree3.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                    break;

                case 2:
                    tvAgree.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                    tvAgree3.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                    break;

                case 3:
                    tvAgree.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                    tvAgree3.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                    break;

                case 1:
                    tvAgree.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                    tvAgree3.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks whether to withdraw consent. The cancel string is passed as the agree text and the
     * confirm string as the disagree text, so the button labelled confirm is the one that
     * withdraws.
     */
    public final AlertDialog showPolicyCancelDialog(Activity activity, Callback callback) {
        return showCancelDialog(activity,
                activity.getString(R.string.wm_privacy_dialog_cancel_title),
                activity.getString(R.string.wm_privacy_dialog_cancel_content, CommonConfig.getInstance().getAppName()),
                activity.getString(R.string.wm_update_dialog_cancel),
                activity.getString(R.string.wm_privacy_dialog_cancel_confirm),
                callback);
    }

    /**
     * Withdrawal dialog with plain, unlinked text. tv_disagree3 clears the agree flag, stores
     * style 2 under is_disagreeingPolicy and calls onSure; tv_agree3 keeps consent and calls
     * onCancel. The dialog is dismissed before either branch runs.
     */
    private AlertDialog showCancelDialog(Activity activity, String title, String content, String agree, String disagree, Callback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_disagree, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity).setView(view).create();
        if (pdDialog.getWindow() != null) {
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        pdDialog.setCancelable(false);
        pdDialog.show();

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        LinearLayout llDisagree = view.findViewById(R.id.ll_disagree);

        RelativeLayout rldisagree3 = view.findViewById(R.id.rl_disagree3);
        TextView tvAgree3 = view.findViewById(R.id.tv_agree3);
        TextView tvDisagree3= view.findViewById(R.id.tv_disagree3);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvAgree3.setText(agree);
        tvDisagree3.setText(disagree);

        llDisagree.setVisibility(View.GONE);
        rldisagree3.setVisibility(View.VISIBLE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdDialog.dismiss();
                if (view.getId() == R.id.tv_disagree3) {
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, false);
                    SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG);
                    if (callback != null) {
                        callback.onSure();
                    }
                } else if (view.getId() == R.id.tv_agree3) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }
        };

        tvDisagree3.setOnClickListener(onClickListener);
        tvAgree3.setOnClickListener(onClickListener);
        return pdDialog;
    }

    /**
     * First refusal-confirm dialog, opened when the update dialog's disagree is pressed under
     * style 2. The linked range runs from the end of content_1 to the end of content_3, so the
     * app-name sentence, the policy title and content_3 form one privacy-policy link. confirmNum 1
     * makes its disagree open the second confirm dialog.
     */
    private void showDisagreeConfirmDialog1(Activity activity, Callback callback) {
        int startIndex2 = 0;
        int endIndex2 = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_1));
        startIndex2 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_2, CommonConfig.getInstance().getAppName()));
        builder.append(activity.getString(R.string.wm_privacy_policy));
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_3));
        endIndex2 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_4));

        showDisagreeDialog(activity,
                activity.getString(R.string.wm_privacy_dialog_disagree_title_1, CommonConfig.getInstance().getAppName()),
                builder,
                activity.getString(R.string.wm_privacy_dialog_agree),
                activity.getString(R.string.wm_privacy_dialog_disagree_text),
                1,
                callback,
                startIndex2,
                endIndex2);
    }

    /**
     * Second confirm dialog, which adds a content_5 line naming the app; confirmNum 2 makes its
     * disagree finish the activity.
     */
    private void showDisagreeConfirmDialog2(Activity activity, Callback callback) {
        int startIndex2 = 0;
        int endIndex2 = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_1));
        startIndex2 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_2, CommonConfig.getInstance().getAppName()));
        builder.append(activity.getString(R.string.wm_privacy_policy));
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_3));
        endIndex2 = builder.length();
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_4));
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_5, CommonConfig.getInstance().getAppName()));


        showDisagreeDialog(activity,
                activity.getString(R.string.wm_privacy_dialog_disagree_title_2),
                builder,
                activity.getString(R.string.wm_privacy_dialog_disagree_agree),
                activity.getString(R.string.wm_privacy_dialog_disagree_exit),
                2,
                callback,
                startIndex2,
                endIndex2);
    }

    /**
     * Function dialog. In custom mode the lead-in is headtextContent3, the link covers the first
     * update-content string plus middleContent3 and content_3, and the title, tail and button
     * texts come from setPolicyDescriptionDialogthere. Otherwise it uses resource strings, with
     * the policy title inside the link. confirmNum 3 makes its disagree store a refusal and call
     * onCancel.
     */
    private AlertDialog showDisagreeConfirmDialogFunction2(Activity activity, Callback callback) {
        int startIndex2 = 0;
        int endIndex2 = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(isOneDialog3 ?headtextContent3: activity.getString(R.string.wm_privacy_dialog_disagree_content_1));
        startIndex2 = builder.length();
        builder.append(isOneDialog3 ?activity.getString(R.string.wm_privacy_dialog_update_content_1)+middleContent3 :activity.getString(R.string.wm_privacy_dialog_disagree_content_2, CommonConfig.getInstance().getAppName()));
        builder.append(isOneDialog3 ?"" :activity.getString( R.string.wm_privacy_policy));
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_3));
        endIndex2 = builder.length();
        builder.append(isOneDialog3 ?boomtextContent3:activity.getString(R.string.wm_privacy_dialog_disagree_content_4));

        showDisagreeDialog3(activity,
                isOneDialog3 ?headlin3:activity.getString(R.string.wm_privacy_dialog_disagree_title_3, CommonConfig.getInstance().getAppName()),
                builder,
                isOneDialog3 ?agree3:activity.getString(R.string.wm_privacy_dialog_agree_and_enter),
                isOneDialog3 ?disagree3:activity.getString(R.string.wm_privacy_dialog_disagree_temporarily),
                3,
                callback,
                startIndex2,
                endIndex2);
        // The dialog is created inside showDisagreeDialog3, which returns nothing, so null is
        // returned here.
        return null;
    }


    /**
     * Second refusal dialog for showPolicyDescriptionDialog. Custom mode puts headtextContent2 in
     * place of the two leading strings and drops the policy title, content_5 and content_6; the
     * title, tail and buttons then come from setPolicyDescriptionDialogtwo. With confirmNum 2 its
     * disagree stores the refusal and calls onCancel rather than finishing the activity.
     */
    private void showDisagreeConfirmDialogTwo2(Activity activity, Callback callback) {
        int startIndex2 = 0;
        int endIndex2 = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(isOneDialog2 ?headtextContent2: activity.getString(R.string.wm_privacy_dialog_disagree_content_0));
        builder.append(isOneDialog2 ?"" :activity.getString(R.string.wm_privacy_dialog_disagree_content_1));
        startIndex2 = builder.length();

        builder.append(isOneDialog2 ?activity.getString(R.string.wm_privacy_dialog_update_content_1)+middleContent2:activity.getString(R.string.wm_privacy_dialog_disagree_content_2, CommonConfig.getInstance().getAppName()));
        builder.append(isOneDialog2 ? "":activity.getString( R.string.wm_privacy_policy));
        builder.append(activity.getString(R.string.wm_privacy_dialog_disagree_content_3));

        endIndex2 = builder.length();
        builder.append(isOneDialog2 ?boomtextContent2: activity.getString(R.string.wm_privacy_dialog_disagree_content_4));
        builder.append(isOneDialog2 ?"" :activity.getString(R.string.wm_privacy_dialog_disagree_content_5, CommonConfig.getInstance().getAppName()));
        builder.append(isOneDialog2 ?"" :activity.getString(R.string.wm_privacy_dialog_disagree_content_6));

        showDisagreeDialog3(activity,
                isOneDialog2 ?headlin2:activity.getString(R.string.wm_privacy_dialog_disagree_title_1, CommonConfig.getInstance().getAppName()),
                builder,
                isOneDialog2 ?agree2:activity.getString(R.string.wm_privacy_dialog_disagree_agree),
                isOneDialog2 ?disagree2:activity.getString(R.string.wm_privacy_dialog_disagree3),
                2,
                callback,
                startIndex2,
                endIndex2);
    }

    /**
     * Two-button confirm dialog used by the two showDisagreeConfirmDialog methods. Only startIndex
     * to endIndex is linked to the privacy policy; the first range is 0 to 0 and the third is
     * skipped. Disagree opens the second dialog for confirmNum 1, or finishes the activity without
     * a callback for 2. Agree stores consent with style 1 and calls onSure.
     */
    private void showDisagreeDialog(Activity activity, String title, SpannableStringBuilder builder, String agree, String disagree, int confirmNum, Callback callback, int startIndex, int endIndex) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_disagree, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity).setView(view).create();
        if (pdDialog.getWindow() != null) {
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        pdDialog.setCancelable(false);
        pdDialog.show();

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        TextView tvDisagree = view.findViewById(R.id.tv_disagree);
        tvTitle.setText(title);
        setSpan(activity, tvContent, builder, 0, 0, startIndex, endIndex,0,0);

        tvContent.setText(builder);
        tvAgree.setText(agree);
        tvDisagree.setText(disagree);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so any follow-up dialog opens only after this one is gone.
                pdDialog.dismiss();
                if (view.getId() == R.id.tv_disagree) {
                    if (confirmNum == 1) {
                        showDisagreeConfirmDialog2(activity, callback);
                    } else if (confirmNum == 2) {
                        activity.finish();
                    }
                } else if (view.getId() == R.id.tv_agree) {
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_EXIT_APP);
                    if (callback != null) {
                        callback.onSure();
                    }
                }
            }
        };
        tvAgree.setOnClickListener(onClickListener);
        tvDisagree.setOnClickListener(onClickListener);
    }

    /**
     * Confirm dialog showing the three-button row. Its visible agree stores consent, the
     * update-agree flag and style 1, calls onSure, then runs privacyPolicyCheckAndInitThirdSdk
     * with a do-nothing listener that declines analysis init, passing fromType 1. Its visible
     * disagree opens the second dialog for confirmNum 1, or for 2 and 3 clears consent, stores
     * style 2 and calls onCancel. The hidden row's buttons keep handlers whose agree also
     * initialises BriefAnalysisManager.
     */
    private void showDisagreeDialog3(Activity activity, String title, SpannableStringBuilder builder, String agree, String disagree, int confirmNum, Callback callback, int startIndex, int endIndex) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_policy_disagree, null);
        AlertDialog pdDialog = new AlertDialog.Builder(activity).setView(view).create();
        if (pdDialog.getWindow() != null) {
            pdDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        pdDialog.setCancelable(false);
        pdDialog.show();

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvAgree = view.findViewById(R.id.tv_agree);
        TextView tvDisagree = view.findViewById(R.id.tv_disagree);
        LinearLayout llDisagree = view.findViewById(R.id.ll_disagree);
        RelativeLayout rlDisagree3 = view.findViewById(R.id.rl_disagree3);
        TextView tvAgree3 = view.findViewById(R.id.tv_agree3);
        TextView tvDisagree3 = view.findViewById(R.id.tv_disagree3);
        tvTitle.setText(title);
        setSpan(activity, tvContent, builder, 0, 0, startIndex, endIndex,0,0);

        tvContent.setText(builder);
        tvAgree.setText(agree);
        tvAgree3.setText(agree);
        tvDisagree3.setText(disagree);

        llDisagree.setVisibility(View.GONE);
        rlDisagree3.setVisibility(View.VISIBLE);

        // New-subject styling gives the visible disagree a grey background and a 15 dp top margin,
        // and gives both agree buttons a themed selector; type 4 also makes their text black.
        if (CommonConfig.getInstance().isUseNewSubject()) {
            tvDisagree3.setBackgroundResource(R.drawable.wm_bg_gray_radius_8);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) tvDisagree3.getLayoutParams();
            layoutParams2.topMargin = SizeUtils.dp2px(15.0F);
            tvDisagree3.setLayoutParams(layoutParams2);

            int subjectTheme = CommonConfig.getInstance().getSubjectType();
            switch (subjectTheme) {
                case 4:
                    tvAgree.setBackgroundResource(R.drawable.wm_selector_yellow_agree);
                    tvAgree.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                    tvAgree3.setBackgroundResource(R.drawable.wm_selector_yellow_agree);
                    tvAgree3.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                    break;

                case 2:
                    tvAgree.setBackgroundResource(R.drawable.wm_selector_orange_agree);
                    tvAgree3.setBackgroundResource(R.drawable.wm_selector_orange_agree);
                    break;

                case 3:
                    tvAgree.setBackgroundResource(R.drawable.wm_selector_purple_agree);
                    tvAgree3.setBackgroundResource(R.drawable.wm_selector_purple_agree);
                    break;

                case 1:
                    tvAgree.setBackgroundResource(R.drawable.wm_selector_green_agree);
                    tvAgree3.setBackgroundResource(R.drawable.wm_selector_green_agree);
                    break;
                default:
                    break;
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdDialog.dismiss();
                if (view.getId() == R.id.tv_disagree) {
                    if (confirmNum == 1) {
                        showDisagreeConfirmDialog2(activity, callback);
                    } else if (confirmNum == 2) {
                        activity.finish();
                    }
                } else if (view.getId() == R.id.tv_agree) {
                    BriefAnalysisManager.getInstance().init();
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_EXIT_APP);
                    if (callback != null) {
                        callback.onSure();
                    }
                }
            }
        };
        tvAgree.setOnClickListener(onClickListener);
        tvDisagree.setOnClickListener(onClickListener);

        View.OnClickListener onClickListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdDialog.dismiss();
                if (view.getId() == R.id.tv_agree3) {
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, true);
                    SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_EXIT_APP);
                    SPUtil.putBoolean(IS_PRIVACY_POLICY_UPDATE_AGREE, true);
                    SPUtil.getBoolean(IS_EXIT_WHEN_DISAGREE_PRIVACY_POLICY, true);
                    if (callback != null) {
                        callback.onSure();
                    }
                    // Consent was stored just above, so privacyPolicyCheck passes and hands
                    // fromType 1 to the wrapper's onPrivacyAgree.
                    PrivacyManager.getInstance().privacyPolicyCheckAndInitThirdSdk(new SdkInitListener() {
                        @Override
                        public void initThirdSdk(int i) {

                        }

                        @Override
                        public boolean isInitAnalysisSdk() {
                            return false;
                        }
                    }, PrivacyManager.POLICY_STYLE_DISAGREE_EXIT_APP);
                }
            }
        };
        tvAgree3.setOnClickListener(onClickListener3);

        View.OnClickListener onClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdDialog.dismiss();
                if (view.getId() == R.id.tv_disagree3) {
                    if (confirmNum == 1) {
                        showDisagreeConfirmDialog2(activity, callback);
                    } else if (confirmNum == 2) {
                        SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, false);
                        SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG);
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                    else if (confirmNum == 3){
                        SPUtil.putBoolean(IS_PRIVACY_POLICY_AGREE, false);
                        SPUtil.putInt("is_disagreeingPolicy",POLICY_STYLE_DISAGREE_SHOW_CONFIRM_DIALOG);
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }
            }
        };
        tvDisagree3.setOnClickListener(onClickListener2);
    }

    /**
     * Adds up to three clickable, coloured ranges to builder in place: start1 to end1 opens the
     * user protocol, start2 to end2 the privacy policy, and start3 to end3 the content-generation
     * agreement. The first two are always applied, so callers without a user-protocol link pass 0
     * and 0 to get an empty span. Colour follows the subject type as in sectionClick, and the
     * caller sets the builder on the view afterwards.
     */
    private void setSpan(Activity mActivity, TextView textView, SpannableStringBuilder builder,
                         int start1, int end1, int start2, int end2,int start3,int end3) {
        int subjectTheme = CommonConfig.getInstance().getSubjectType();
        int colorId = R.color.blue_28f;
        switch (subjectTheme) {
            case 0:

                break;
            case 1:
                colorId = R.color.wm_color_green;
                break;
            case 2:
                colorId = R.color.wm_color_orange;
                break;
            case 3:
                colorId = R.color.wm_color_purple;
                break;
            case 4:
                colorId = R.color.wm_color_yellow;
                break;
            default:
                break;
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyManager.getInstance().toUserProtocolWeb(mActivity);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour spans here are inclusive while the first and third click spans are exclusive,
        // so text inserted at an edge of those ranges would be coloured without being clickable.
        builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(colorId)), start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyManager.getInstance().toPrivacyPolicyWeb(mActivity);
            }
        }, start2, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(colorId)), start2, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The third range is applied only when both ends are non-zero, so 0 marks it as absent; a
        // real range starting at index 0 would also be skipped.
        if (start3!= 0 && end3 != 0) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PrivacyManager.getInstance().toContentGenerationWeb(mActivity);
                }
            }, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(colorId)), start3, end3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Returns the one instance created by the holder class.
     */
    public static PrivacyManager getInstance() {
        return PrivacyManagerHolder.INSTANCE;
    }

    private PrivacyManager() {
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, which creates the
     * instance lazily without explicit locking.
     */
    private static final class PrivacyManagerHolder {

        private static final PrivacyManager INSTANCE = new PrivacyManager();
    }
}
