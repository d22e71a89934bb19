/*
 * Wires the third-party login buttons of a login dialog to account adapters looked up by name, and
 * gates each tap on the protocol-consent checkbox. initView must run first: it stores the
 * activity, the outer callback and the provider map, and attaches one shared listener to all ten
 * buttons. A tap maps the view id to a login way. thirdLogin then picks the adapter for that way
 * and, on success, records the way, notifies the outer callback and dismisses the dialog. If
 * consent is missing, showNoticePop asks for it and replays the same tap once the user agrees.
 */
package com.wm.common.user.view.loginDialog.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserManager;
import com.wm.common.util.ToastUtil;

import java.util.Map;

/**
 * 登录弹窗的第三方登录部分（微信、支付宝、QQ、微博、华为）与协议提示.
 */
public abstract class ThirdLoginDialog extends AbstractLoginDialog {

    protected Activity mActivity;
    protected UserManager.Callback mCallBack;
    protected AlertDialog loginDialog;
    protected TextView tvPrivateProtocolTips;
    protected View popView;
    protected TextView tvErrMsg;
    protected boolean isShowErrMsg;
    protected View rlLoginByWx, rlLoginByAli, rlLoginByHW;
    protected View ivWxLogin, ivAliLogin, ivLoginHuawei, ivQQLogin, ivWeiboLogin, ivLoginByWeibo, ivLoginByQQ;
    private Map<String, AccountAdapter> providers;

    /**
     * Shared by every login button. tvPrivateProtocolTips, which initView does not assign, must be
     * set by the subclass before any tap, because its selected state stands for consent.
     */
    private final View.OnClickListener thirdLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (!tvPrivateProtocolTips.isSelected()) {
                showNoticePop(new PrivacyManager.Callback() {
                    @Override
                    public void onSure() {
                        // Replays the original tap. showNoticePop marks the checkbox selected
                        // before calling onSure, so this second pass gets past the check.
                        onClick(v);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                showErrMsg(R.string.wm_auth_tips);
                return;
            }
            int id = v.getId();
            // The large and small variant of each button map to the same way, e.g. rl_login_by_wx
            // and iv_wx_login both give 3. Any other id, including the two Huawei buttons, falls
            // through to 7.
            int way = id == R.id.iv_wx_login || id == R.id.rl_login_by_wx ? 3
                    : id == R.id.iv_ali_login || id == R.id.rl_login_by_ali ? 4
                    : id == R.id.iv_weibo_login || id == R.id.iv_login_by_weibo ? 5
                    : id == R.id.iv_qq_login || id == R.id.iv_login_by_qq ? 6 : 7;
            // The same value is used for the login and for what is saved afterwards.
            thirdLogin(way, way);
        }
    };

    public abstract int getDialogLayout();

    protected abstract void saveLoginType(int loginWay);

    protected void initView(Activity activity, View view, Map<String, AccountAdapter> providers, UserManager.Callback callback) {
        mActivity = activity;
        mCallBack = callback;
        this.providers = providers;
        popView = view.findViewById(R.id.wm_layout_pop);
        rlLoginByWx = view.findViewById(R.id.rl_login_by_wx);
        rlLoginByAli = view.findViewById(R.id.rl_login_by_ali);
        rlLoginByHW = view.findViewById(R.id.rl_login_by_hw);
        ivWxLogin = view.findViewById(R.id.iv_wx_login);
        ivAliLogin = view.findViewById(R.id.iv_ali_login);
        ivLoginHuawei = view.findViewById(R.id.iv_login_huawei);
        ivQQLogin = view.findViewById(R.id.iv_qq_login);
        ivWeiboLogin = view.findViewById(R.id.iv_weibo_login);
        ivLoginByWeibo = view.findViewById(R.id.iv_login_by_weibo);
        ivLoginByQQ = view.findViewById(R.id.iv_login_by_qq);
        // Each of these ids must exist in the layout, since a missing view would make
        // setOnClickListener fail on null.
        for (View button : new View[]{rlLoginByWx, rlLoginByAli, rlLoginByHW, ivWxLogin, ivAliLogin, ivLoginHuawei,
                ivQQLogin, ivWeiboLogin, ivLoginByWeibo, ivLoginByQQ}) {
            button.setOnClickListener(thirdLoginClick);
        }
    }

    public void show() {
        // loginDialog is not created here, so show does nothing until it is set. The call is also
        // skipped for a finishing activity, because showing a dialog there can fail with a bad
        // window token.
        if (loginDialog != null && !mActivity.isFinishing()) {
            loginDialog.show();
        }
    }

    public void dismiss(Activity activity) {
        if (loginDialog != null && loginDialog.isShowing() && !activity.isFinishing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * 第三方登录
     * @param loginWay 登录方式：3 微信, 4 支付宝, 5 微博, 6 QQ, 7 华为
     * @param saveLoginWay 登录成功后记下的登录方式
     */
    protected void thirdLogin(int loginWay, final int saveLoginWay) {
        // A null map, or no adapter under the chosen key, ends in a toast and no login. Any way
        // other than 3 to 6 is looked up as "huawei".
        AccountAdapter adapter = providers == null ? null
                : providers.get(loginWay == 3 ? "weixin" : loginWay == 4 ? "alipay" : loginWay == 5 ? "weibo" : loginWay == 6 ? "qq" : "huawei");
        if (adapter == null) {
            ToastUtil.show(mActivity.getString(R.string.wm_login_missing));
            return;
        }
        adapter.login(mActivity, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                // Order on success: the static login way is set, the subclass persists it, the
                // outer callback runs, and only then is the dialog closed.
                AbstractLoginDialog.loginWayType = saveLoginWay;
                saveLoginType(saveLoginWay);
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
                dismiss(mActivity);
            }

            @Override
            public void onError() {
                if (mCallBack != null) {
                    mCallBack.onError();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** 未勾选协议：提示气泡，并请用户同意协议后继续. */
    protected void showNoticePop(final PrivacyManager.Callback callback) {
        // The bubble is shown with a shake on every call, and it stays visible if the user cancels
        // the consent dialog.
        popView.setVisibility(View.VISIBLE);
        popView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.wm_shake));
        PrivacyManager.getInstance().showAgreeBeforeLoginDialog(mActivity, new PrivacyManager.Callback() {
            @Override
            public void onSure() {
                popView.setVisibility(View.GONE);
                // Consent is marked before the callback so that a replayed click sees the box
                // selected.
                tvPrivateProtocolTips.setSelected(true);
                callback.onSure();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    protected void showErrMsg(int stringRes) {
        // Nothing is shown unless a subclass has set both isShowErrMsg and tvErrMsg.
        if (isShowErrMsg && tvErrMsg != null) {
            tvErrMsg.setText(stringRes);
            tvErrMsg.setVisibility(View.VISIBLE);
        }
    }
}
