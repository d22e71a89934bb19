/*
 * Drives a phone-number login dialog: it turns the dialog's agreement text into tappable,
 * theme-colored links and moves the user between one-key login and SMS-code login. The constructor
 * takes the phone login module from UserManager. changeToOneKeyLogin and verifyOneKeyIsOk either
 * verify a stored local number or ask the module for the SIM type and number, then report back
 * through ILoginView. Login and code requests go to the same module, and successes are forwarded
 * to the view. The static localPhoneBean and isVerifyOK are shared by every instance, so one
 * dialog's verification result carries over to the next.
 */
package com.wm.common.user.view.loginDialog.mvp;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.WebActivity;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.view.GetCodeCountDown2;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.user.view.loginDialog.PhoneInfoBean;
import com.wm.common.user.view.loginDialog.phoneAdapter.PhoneLogin;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements LoginInterface.ILoginPresenter {
    /**
     * Carrier-name strings compared against the stored SIM type, each paired with the agreement
     * page for that carrier, which the terms-of-service link opens.
     */
    public interface ThirdProtocol{
        String LIAN_TONG = "联通";
        String YI_DONG = "移动";
        String DIAN_XIN = "电信";

        String LIAN_TONG_PROTOCOL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        String YI_DONG_PROTOCOL = "https://wap.cmpassport.com/resources/html/contract.html";
        String DIAN_XIN_PROTOCOL = "https://e.189.cn/_agreements.html";

    }

    /**
     * Used for string and color lookups, loading dialogs and every phone login call, including
     * where a method is handed a different Activity.
     */
    private final Activity mActivity;
    /**
     * Receives every result; each callback checks it for null before use.
     */
    private LoginInterface.ILoginView iLoginView;
    /**
     * Never null after construction, because the constructor throws when UserManager has no phone
     * login module.
     */
    private PhoneLogin phoneLogin;

    /**
     * Stays null until initCountDownTime runs; sendVerificationCode and onDestroy skip it while
     * null.
     */
    private GetCodeCountDown2 getCodeCountDown;

    /**
     * Filled from LocalPhoneInfoSP by changeToOneKeyLogin and read by the terms-of-service links
     * and the verify callback, so changeToOneKeyLogin has to run before those are used.
     */
    public static PhoneInfoBean localPhoneBean;

    /**
     * Set to true whenever any agreement link is tapped.
     */
    public boolean isInvalidate = false;


    /**
     * Once true, changeToOneKeyLogin reports the cached phone info without showing a loader or
     * calling the module; nothing in this class sets it back to false.
     */
    public static boolean isVerifyOK=false;
    /**
     * Single-link form: every optional section gets -1 indices and a null click, so only the first
     * span and its color are applied.
     */
    private void sectionClick(final TextView protocolTV, String content, ClickableSpan privateProtocolClick, int privateProtocolStart, int privateProtocolEnd) {
       sectionClick(protocolTV,content,privateProtocolClick,null,null,null,privateProtocolStart,privateProtocolEnd,-1,-1,-1,-1,-1,-1);
    }


    /**
     * Attaches click spans, then same-range color spans, to the given text, and turns on link
     * movement so the spans receive taps. Each optional section is applied only when both of its
     * indices differ from -1. A click is also skipped when its handler is null, but the color
     * still goes on in that case. Ends are exclusive: a 4-character label starting at index 6
     * covers positions 6 to 9.
     */
    private void sectionClick(final TextView protocolTV, String content, ClickableSpan privateProtocolClick, ClickableSpan privacyPolicyClick,ClickableSpan contentGenerationClick,ClickableSpan termsOfServiceClick, int privateProtocolStart, int privateProtocolEnd, int privacyPolicyStart, int privacyPolicyEnd,int contentGenerationStart,int contentGenerationEnd,int termsOfServiceStart,int termsOfServiceEnd) {
        // Blue by default; subject types 1 to 4 choose green, orange, purple or yellow, and any
        // other value keeps the default.
        int color = R.color.blue_28f;
        switch (CommonConfig.getInstance().getSubjectType()){
            case 1:
                color = R.color.wm_color_green;
                break;
            case 2:
                color = R.color.wm_color_orange;
                break;
            case 3:
                color = R.color.wm_color_purple;
                break;
            case 4:
                color = R.color.wm_color_yellow;
                break;
        }
        SpannableStringBuilder builder=new SpannableStringBuilder();
        builder.append(content);
        builder.setSpan(privateProtocolClick, privateProtocolStart, privateProtocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (privacyPolicyStart!=-1&&privacyPolicyEnd!=-1&&privacyPolicyClick!=null){
            builder.setSpan(privacyPolicyClick, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (contentGenerationStart!=-1&&contentGenerationEnd!=-1&&contentGenerationClick!=null){
            builder.setSpan(contentGenerationClick, contentGenerationStart, contentGenerationEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (termsOfServiceStart!=-1&&termsOfServiceEnd!=-1&&termsOfServiceClick!=null){
            builder.setSpan(termsOfServiceClick, termsOfServiceStart, termsOfServiceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolTV.setText(builder);

        // Every located section gets the same theme color, built from the shared app context.
        builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(color)), privateProtocolStart, privateProtocolEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (privacyPolicyStart!=-1&&privacyPolicyEnd!=-1){
            builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(color)), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (contentGenerationStart!=-1&&contentGenerationEnd!=-1){
            builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(color)), contentGenerationStart, contentGenerationEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (termsOfServiceStart!=-1&&termsOfServiceEnd!=-1){
            builder.setSpan(new ForegroundColorSpan(CommonConfig.getInstance().getContext().getResources().getColor(color)), termsOfServiceStart, termsOfServiceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Sets the text again now that the builder carries the color spans as well as the click
        // spans.
        protocolTV.setText(builder);

        //如果要实现textView的点击事件，就必须进行下面设置
        protocolTV.setMovementMethod(LinkMovementMethod.getInstance());
        //高亮显示设置成透明色
        protocolTV.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Throws at construction when the phone login library is absent, so callers get an immediate
     * failure rather than nulls later.
     */
    public LoginPresenter(Activity mActivity, LoginInterface.ILoginView iLoginView
    ) {
        this.mActivity = mActivity;
        this.iLoginView = iLoginView;
        phoneLogin = UserManager.getInstance().getPhoneLogin();
        if (phoneLogin==null){
            throw new NullPointerException("请添加 手机号登录库之后进行操作 具体请看 common文档  http://docs.example:8082  手机号登录模块");
        }
    }
    /**
     * Stops the code countdown so it cannot keep running after the dialog is gone.
     */
    @Override
    public void onDestroy() {
       if (getCodeCountDown!=null){
           getCodeCountDown.cancel();
       }
    }

    /**
     * With a stored number, shows the loader and verifies it through verifyOneKeyIsOk. Without
     * one, it logs login_start and asks the module for the SIM type and number. On success it logs
     * login_success with the stored isNewUser value, marks isVerifyOK, and passes the result to
     * the view with the first flag set to true. On error it switches the view to code login. Once
     * isVerifyOK is set, it reports the cached bean immediately, with an empty prefix and the flag
     * set to false.
     */
    public void changeToOneKeyLogin() {
        localPhoneBean = LocalPhoneInfoSP.getPhoneInfo();
        String localPhone = localPhoneBean.getLocalPhone();
        if (!isVerifyOK){
            LoadingUtil.showLoading(mActivity, mActivity.getString(R.string.wm_loading));

            if (!TextUtils.isEmpty(localPhone)){
                verifyOneKeyIsOk(localPhone);
                return;
            }


            JSONObject object = new JSONObject();
            try {
                object.put("type", "phone_one_key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_start", object);
            LoadingUtil.showLoading(mActivity, mActivity.getString(R.string.wm_loading));
            phoneLogin.getSimTypeAndLocalPhoneNumber(mActivity, new PhoneLogin.Callback() {
                @Override
                public void onGetSimTypeAndPhoneNumber(String simType, String prePhoneNumber, String phoneNumber) {

                    JSONObject object = new JSONObject();
                    try {
                        object.put("type", "phone_one_key");
                        object.put("isNewPeople", SPUtil.getString("isNewUser"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_success", object);
                    LoadingUtil.dismissLoading();
                    isVerifyOK =true;
                    if (iLoginView!=null){
                        iLoginView.getLocalSimTypeAndPhoneNumber(true ,simType, prePhoneNumber,phoneNumber);
                    }}
                @Override
                public void onGetSimTypeAndPhoneNumberError(int code, String msg) {
                    if (iLoginView!=null){
                        iLoginView.onChangeToVerifyCodeLoginWay();
                    }
                    LoadingUtil.dismissLoading();
                }
            },0);
        }else {
            if (iLoginView!=null){
                iLoginView.getLocalSimTypeAndPhoneNumber(false,localPhoneBean.getSimType(),"",localPhoneBean.getLocalPhone());
            }
        }
    }
    /**
     * The countdown runs 60000 ms (one minute) on the given view. It is started only when a code
     * is sent, so this has to be called before sendVerificationCode for the button to count down.
     */
    public void initCountDownTime(TextView view) {
        getCodeCountDown = new GetCodeCountDown2(mActivity, 60000, view);
    }

    /**
     * Finds the first occurrence of each of the four localized link labels in the trimmed text and
     * makes each one clickable. Labels that are absent keep -1. The text is rewritten from the
     * trimmed copy, so indices match what ends up displayed. Example: if the privacy label is 6
     * characters long and starts at index 10, its span covers 10 to 16.
     */
    public void initProtocolClickAndTextColor(TextView tvProtocol){
        String content = tvProtocol.getText().toString().trim();
        String privateProtocolStr = mActivity.getString(R.string.wm_user_protocol);
        String privacyPolicyStr =mActivity. getString(R.string.wm_privacy_policy);
        String contentGenerationStr =mActivity. getString(R.string.wm_content_generation_agreement);
        String termsOfServiceStr = mActivity.getString(R.string.wm_terms_of_service);

        int privateProtocolStart = -1;
        int privateProtocolEnd = -1;
        int privacyPolicyStart = -1;
        int privacyPolicyEnd = -1;
        int contentGenerationStart = -1;
        int contentGenerationEnd = -1;
        int termsOfServiceStart = -1;
        int termsOfServiceEnd = -1;

        if (content.contains(privateProtocolStr)) {
            privateProtocolStart = content.indexOf(privateProtocolStr);
            privateProtocolEnd = privateProtocolStart + privateProtocolStr.length();
            LogUtil.e("login_dialog2", "privateProtocol:" + content.substring(privateProtocolStart, privateProtocolEnd));
        }
        if (content.contains(privacyPolicyStr)) {
            privacyPolicyStart = content.indexOf(privacyPolicyStr);
            privacyPolicyEnd = privacyPolicyStart + privacyPolicyStr.length();
            LogUtil.e("login_dialog2", "privacyPolicy:" + content.substring(privacyPolicyStart, privacyPolicyEnd));
        }

        if (content.contains(contentGenerationStr)) {
            contentGenerationStart = content.indexOf(contentGenerationStr);
            contentGenerationEnd = contentGenerationStart + contentGenerationStr.length();
            LogUtil.e("login_dialog2", "contentGeneration:" + content.substring(contentGenerationStart, contentGenerationEnd));
        }

        if (content.contains(termsOfServiceStr)) {
            termsOfServiceStart = content.indexOf(termsOfServiceStr);
            termsOfServiceEnd = termsOfServiceStart + termsOfServiceStr.length();
            LogUtil.e("login_dialog2", "termsOfService:" + content.substring(termsOfServiceStart, termsOfServiceEnd));
        }



        sectionClick(tvProtocol, content, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                isInvalidate = true;
                PrivacyManager.getInstance().toUserProtocolWeb(mActivity);

            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                isInvalidate = true;
                PrivacyManager.getInstance().toPrivacyPolicyWeb(mActivity);

            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                isInvalidate = true;
                PrivacyManager.getInstance().toContentGenerationWeb(mActivity);

            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                isInvalidate = true;
                // Opens the carrier page only when both the stored phone and SIM type are
                // non-empty. If the SIM type matches none of the three carriers, the URL stays an
                // empty string.
                if (!TextUtils.isEmpty(localPhoneBean.getLocalPhone())&&!TextUtils.isEmpty(localPhoneBean.getSimType())){
                    StringBuilder url = new StringBuilder();
                    if (ThirdProtocol.LIAN_TONG.equals(localPhoneBean.getSimType())) {
                        url.append(ThirdProtocol.LIAN_TONG_PROTOCOL);
                    } else if (ThirdProtocol.YI_DONG.equals(localPhoneBean.getSimType())) {
                        url.append(ThirdProtocol.YI_DONG_PROTOCOL);
                    } else if (ThirdProtocol.DIAN_XIN.equals(localPhoneBean.getSimType())) {
                        url.append(ThirdProtocol.DIAN_XIN_PROTOCOL);
                    }

                    WebActivity.toWeb(mActivity,url.toString(),mActivity.getString(R.string.wm_terms_of_service),null);
                }
            }
        }, privateProtocolStart, privateProtocolEnd, privacyPolicyStart, privacyPolicyEnd,contentGenerationStart,contentGenerationEnd,termsOfServiceStart,termsOfServiceEnd);

    }

    /**
     * Links only the terms-of-service label, and does nothing when the text lacks it. It reuses
     * the single-link sectionClick overload, so this label fills the first span slot.
     */
    public void initTermOfServiceClickAndTextColor(TextView tvProtocol){
        String content = tvProtocol.getText().toString().trim();
        String termsOfServiceStr = mActivity.getString(R.string.wm_terms_of_service);

        int termsOfServiceStart = -1;
        int termsOfServiceEnd = -1;
        if (content.contains(termsOfServiceStr)) {
            termsOfServiceStart = content.indexOf(termsOfServiceStr);
            termsOfServiceEnd = termsOfServiceStart + termsOfServiceStr.length();
            LogUtil.e("login_dialog2", "termsOfService:" + content.substring(termsOfServiceStart, termsOfServiceEnd));
            sectionClick(tvProtocol, content, new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    isInvalidate = true;
                    // Unlike the four-link version, this handler refreshes the bean from storage
                    // when the phone or SIM type is blank, and then always opens the web page,
                    // even if no carrier matched.
                    if (TextUtils.isEmpty(localPhoneBean.getLocalPhone())||TextUtils.isEmpty(localPhoneBean.getSimType())){
                        localPhoneBean = LocalPhoneInfoSP.getPhoneInfo();
                    }
                    StringBuilder url = new StringBuilder();
                    if (ThirdProtocol.LIAN_TONG.equals(localPhoneBean.getSimType())) {
                        url.append(ThirdProtocol.LIAN_TONG_PROTOCOL);
                    } else if (ThirdProtocol.YI_DONG.equals(localPhoneBean.getSimType())) {
                        url.append(ThirdProtocol.YI_DONG_PROTOCOL);
                    } else if (ThirdProtocol.DIAN_XIN.equals(localPhoneBean.getSimType())) {
                        url.append(ThirdProtocol.DIAN_XIN_PROTOCOL);
                    }

                    WebActivity.toWeb(mActivity,url.toString(),mActivity.getString(R.string.wm_terms_of_service),null);
                }
            }, termsOfServiceStart, termsOfServiceEnd);


        }
    }


    /**
     * Asks the module whether one-key login is available, without a toast.
     */
    public boolean isCanOneKeyLogin(){
      return  phoneLogin.checkOneKeyLoginIsEnableNoToast(mActivity);
    }



    public void oneKeyLogin(String phoneNumber,UserManager.Callback callback) {
        phoneLogin.oneKeyLogin(mActivity, phoneNumber, callback);
    }

    /**
     * Passes an empty string as the third argument to the module's combined verify-and-login call.
     */
    public void verificationCodeAndOneKeyLogin(String phoneNumber,UserManager.Callback callback) {
        phoneLogin.verificationCodeAndOneKeyLogin(mActivity,phoneNumber,"",callback);
    }



    /**
     * On success, marks isVerifyOK and reports the cached bean to the view. On error, it clears
     * the stored phone info and runs changeToOneKeyLogin again, which re-reads storage after the
     * clear. Cancel only hides the loader.
     */
    public void verifyOneKeyIsOk(String localPhone){
        phoneLogin.oneKeyVerify(mActivity, localPhone, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                LoadingUtil.dismissLoading();
                isVerifyOK =true;
                if (iLoginView!=null){
                    iLoginView.getLocalSimTypeAndPhoneNumber(false,localPhoneBean.getSimType(),"",localPhoneBean.getLocalPhone());
                }
            }

            @Override
            public void onError() {
                LocalPhoneInfoSP.clearLocalPhoneInfo();
                LoadingUtil.dismissLoading();
                changeToOneKeyLogin();
            }

            @Override
            public void onCancel() {
                LoadingUtil.dismissLoading();
            }
        });
    }

    /**
     * The countdown and the view notification happen only when the module reports the code as
     * sent; errors and cancels do nothing here.
     */
    @Override
    public void sendVerificationCode(String phoneNumber) {
        if (phoneLogin!=null){
            phoneLogin.getCode(mActivity, phoneNumber, new AuthAdapter.Callback() {
                @Override
                public void onSuccess() {
                    if (getCodeCountDown!=null)
                    getCodeCountDown.start();
                    if (iLoginView!=null){
                        iLoginView.onSendVerificationCodeSuccess();
                    }
                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onCancel() {

                }
            },1);
        }
    }

    /**
     * A type of 0 verifies the code before logging in, 1 logs in directly with the code, and 2
     * runs one-key login. Any other value does nothing. Only success reaches the view.
     */
    @Override
    public void phoneNumberLogin(String phoneNumber, String securityCode, int type) {
        if (type== 0){
            verifyPhoneAndSecurityCode(mActivity,phoneNumber,securityCode);
        }else if (type==1){
            phoneLogin.login(mActivity, phoneNumber, securityCode, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    if (iLoginView!=null){
                        iLoginView.onPhoneNumberLoginSuccess(phoneNumber);
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }
            } ,type);
        }else if (type==2){
            oneKeyLogin(phoneNumber, new UserManager.Callback() {
                @Override
                public void onSuccess() {
                    if (iLoginView!=null){
                        iLoginView.onPhoneNumberLoginSuccess(phoneNumber);
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Uses mActivity instead of the activity argument, and runs login with type 0 only after the
     * phone and code pass verification, so a failed check never reaches login.
     */
    @Override
    public void verifyPhoneAndSecurityCode(Activity activity, String phone, String securityCode) {
        phoneLogin.verifyPhoneAndSecurityCode(mActivity, phone, securityCode,new UserManager.Callback() {
            @Override
            public void onSuccess() {
                phoneLogin.login(mActivity, phone, securityCode, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        if (iLoginView!=null){
                            iLoginView.onPhoneNumberLoginSuccess(phone);
                        }
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                },0);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


}
