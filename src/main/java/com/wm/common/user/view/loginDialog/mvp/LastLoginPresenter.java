/*
 * Shows the "log in the same way as last time" panel of the login dialog and keeps the last login
 * way and phone number in preferences. Each way is an int: 0 verify code, 1 account, 2 one key, 3
 * wechat, 4 alipay, 5 weibo, 6 qq, 7 huawei, and -1 means none. Every save writes both the new
 * preference key and the older UserInfoManager value, and reads fall back to the older value.
 * initLastLoginView must run before clicks or setOneKeyLoginVisible, because it caches the way and
 * the views they use. Clicks are reported to the ILoginView given at construction.
 */
package com.wm.common.user.view.loginDialog.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.user.view.loginDialog.dialog.AbstractLoginDialog;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;

public class LastLoginPresenter implements View.OnClickListener,
        LoginInterface.ILastLoginPresenter {
    /**
     * The way cached by initLastLoginView and reused by onClick, so a click acts on the way that
     * was shown even if the preferences change later.
     */
    private int lastLoginWay;
    private TextView tvOneKeyLogin2;
    private TextView tvLastLoginLocalPhoneNumber;
    private Activity mActivity;
    private LoginInterface.ILoginView iLoginView;
    /**
     * The whole last-login panel; each click handler hides it after handing control to the view.
     */
    private View lastLogin;

    public LastLoginPresenter(Activity activity, LoginInterface.ILoginView loginView) {
        this.iLoginView = loginView;
        this.mActivity = activity;
    }

    /**
     * Masks an 11-digit number for display, keeping the first 3 and the last 4 digits, e.g.
     * "13812345678" becomes "138****5678". Characters after the eleventh are dropped, and a number
     * of 10 or fewer characters gives an empty string.
     */
    public static String changPhoneNumber(String phoneNumber) {
        StringBuffer phoneNumberChanged = new StringBuffer();
        if (phoneNumber.length() > 10) {
            // Replacing the 4-character middle with "****" always yields "****", because the
            // target is the whole substring.
            return phoneNumberChanged.append(phoneNumber.substring(0, 3)).append(phoneNumber.substring(3, 7).replace(phoneNumber.substring(3, 7), "****")).append(phoneNumber.substring(7, 11)).toString();
        }
        return "";
    }

    /**
     * Maps a new way code to the older UserInfoManager constant. Codes 0, 1 and 2 all collapse to
     * PHONE_LOGIN_WAY, and any other code, -1 included, gives 0.
     */
    private int convertToOldLastLoginType(int type) {
        int ret = 0;
        switch (type) {
            case 0: // verify code
            case 2: // one key
            case 1: // account
                ret = UserInfoManager.PHONE_LOGIN_WAY;
                break;
            case 3: // wechat
                ret = UserInfoManager.WX_LOGIN_WAY;
                break;
            case 4: // alipay
                ret = UserInfoManager.ALI_LOGIN_WAY;
                break;
            case 6: // qq
                ret = UserInfoManager.QQ_LOGIN_WAY;
                break;
            case 5: // weibo
                ret = UserInfoManager.WB_LOGIN_WAY;
                break;
            case 7: // huawei
                ret = UserInfoManager.HUAWEI_LOGIN_WAY;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 读取新版保存的最后登录方式，没有时从旧版 UserInfoManager 的登录方式转换得到。
     *
     * @return
     */
    public static int getLastLoginway() {
        int newLastLoginWay = SPUtil.getInt(LastLoginKey.LAST_LOGIN_WAY, -1);
        // An old value of 0 counts as nothing stored, so clearLastLoginWay, which writes 0 to the
        // old store, is not undone by this fallback.
        if (newLastLoginWay == -1 && UserInfoManager.getLastLoginWay() != 0) {//SPUtil 无 并且 UserInfoManager 有,有的是旧版存储老的方式，启动后没有登陆过新版
            switch (UserInfoManager.getLastLoginWay()) {
                // The old store has one phone value for three new codes, so it always comes back
                // as 1 (account), never as 0 or 2.
                case UserInfoManager.PHONE_LOGIN_WAY: // old account
                    newLastLoginWay = 1;
                    break;
                case UserInfoManager.WX_LOGIN_WAY: // old wechat
                    newLastLoginWay = 3;
                    break;
                case UserInfoManager.ALI_LOGIN_WAY: // old alipay
                    newLastLoginWay = 4;
                    break;
                case UserInfoManager.QQ_LOGIN_WAY: // old qq
                    newLastLoginWay = 6;
                    break;
                case UserInfoManager.WB_LOGIN_WAY: // old weibo
                    newLastLoginWay = 5;
                    break;
                case UserInfoManager.HUAWEI_LOGIN_WAY: // old huawei
                    newLastLoginWay = 7;
                    break;
                // A nonzero old value not listed here leaves the result at -1.
                default:
                    break;
            }
        }
        return newLastLoginWay;
    }

    /**
     * 保存最后一次的登录方式为空
     */
    public void clearLastLoginWay() {
        saveLastLoginWay(-1);
    }

    @Override
    public boolean initLastLoginView(View rootView) {
        if (null == rootView) {
            return false;
        }
        // Looked up before the way is checked, so the panel can be hidden on every false return
        // that follows.
        lastLogin = rootView.findViewById(R.id.last_login);

        lastLoginWay = lastLoginWay();
        if (lastLoginWay != -1) {
            // 2: one key, 0: verify code, 1: account
            if (lastLoginWay == 2 ||
                    lastLoginWay == 0 ||
                    lastLoginWay == 1) {

                // Refreshes the shared LoginPresenter.localPhoneBean from saved SIM info, so the
                // check below and later screens see current data.
                LoginPresenter.localPhoneBean = LocalPhoneInfoSP.getPhoneInfo();
                boolean isLocalPhoneNumberEmpty = TextUtils.isEmpty(LoginPresenter.localPhoneBean.getLocalPhone());
                boolean isLastLoginPhoneNumberEmpty = TextUtils.isEmpty(lastLoginPhoneNumber());
                // A phone-based way needs a number to show. One key may fall back to the SIM's
                // number, but codes 0 and 1 need a saved last-login number. Example: way 2, no
                // saved number and a SIM number gives a visible panel, while way 1 with no saved
                // number is hidden.
                if (isLastLoginPhoneNumberEmpty && (isLocalPhoneNumberEmpty || lastLoginWay != 2)) {
                    lastLogin.setVisibility(View.GONE);
                    return false;
                }
            }
            lastLogin.setVisibility(View.VISIBLE);
            // Publishes the way in a static field of AbstractLoginDialog for other dialog code to
            // read.
            AbstractLoginDialog.loginWayType = lastLoginWay;
            TextView tvLastLoginPhoneTitle = rootView.findViewById(R.id.tv_last_login_phone_title);
            ImageView ivLastLoginWayIco = rootView.findViewById(R.id.iv_last_login_way_icon);
            LinearLayout llLastLoginPhoneNumber = rootView.findViewById(R.id.ll_last_login_phone_number);
            TextView tvLastLoginPrePhoneNumber = rootView.findViewById(R.id.tv_last_login_pre_phone_number);
            View localLastLoginPhoneNumberDivider = rootView.findViewById(R.id.local_last_login_phone_number_divider);
            tvLastLoginLocalPhoneNumber = rootView.findViewById(R.id.tv_last_login_local_phone_number);
            TextView tvLastLoginTips = rootView.findViewById(R.id.tv_last_login_tips);
            Button btnLastLogin = rootView.findViewById(R.id.btn_last_login);
            LinearLayout llPhoneNumberWay2 = rootView.findViewById(R.id.ll_phone_number_way2);
            TextView tvChangeAccount = rootView.findViewById(R.id.tv_change_account);
            tvOneKeyLogin2 = rootView.findViewById(R.id.tv_one_key_login2);
            // Subject types 1 to 4 pick a color theme for the button and the two text links. Type
            // 4 also turns the button text black, and any other type keeps the layout's colors.
            switch (CommonConfig.getInstance().getSubjectType()) {
                case 1:
                    btnLastLogin.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                    tvChangeAccount.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                    tvOneKeyLogin2.setTextColor(mActivity.getResources().getColor(R.color.wm_color_green));
                    break;
                case 2:
                    btnLastLogin.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                    tvChangeAccount.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                    tvOneKeyLogin2.setTextColor(mActivity.getResources().getColor(R.color.wm_color_orange));
                    break;
                case 3:
                    btnLastLogin.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                    tvChangeAccount.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                    tvOneKeyLogin2.setTextColor(mActivity.getResources().getColor(R.color.wm_color_purple));
                    break;
                case 4:
                    btnLastLogin.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                    tvChangeAccount.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                    tvOneKeyLogin2.setTextColor(mActivity.getResources().getColor(R.color.wm_color_yellow));
                    btnLastLogin.setTextColor(CommonConfig.getInstance().getContext().getResources().getColor(R.color.black));
                    break;
                default:
                    break;
            }

            // Stays " " for an unknown way, so the tip and button strings are formatted with a
            // blank name.
            String lastLoginTypeTips = " ";
            switch (lastLoginWay) {
                case 2: // one key
                case 1: // account
                case 0: // verify code
                    llLastLoginPhoneNumber.setVisibility(View.VISIBLE);
                    ivLastLoginWayIco.setVisibility(View.GONE);
                    tvLastLoginPrePhoneNumber.setVisibility(View.GONE);
                    localLastLoginPhoneNumberDivider.setVisibility(View.GONE);
                    tvLastLoginLocalPhoneNumber.setVisibility(View.VISIBLE);
                    lastLoginTypeTips = "手机号";
                    if (lastLoginWay == 2) {
                        // Reloads the saved phone info when the cached bean lacks the number or
                        // the SIM type.
                        if (TextUtils.isEmpty(LoginPresenter.localPhoneBean.getLocalPhone()) || TextUtils.isEmpty(LoginPresenter.localPhoneBean.getSimType())) {
                            LoginPresenter.localPhoneBean = LocalPhoneInfoSP.getPhoneInfo();
                        }
                        boolean isLocalPhoneNumberEmpty = TextUtils.isEmpty(LoginPresenter.localPhoneBean.getLocalPhone());
                        // Prefers the SIM's number and uses the saved last-login number only when
                        // the SIM has none.
                        tvLastLoginLocalPhoneNumber.setText(changPhoneNumber(isLocalPhoneNumberEmpty ? lastLoginPhoneNumber() : LoginPresenter.localPhoneBean.getLocalPhone()));
                        iLoginView.onLastOneKeyLoginWay();
                        // The text of this link also selects its action: onClick compares it with
                        // the password and one-key strings, so it must be set from those exact
                        // resources.
                        tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_password));
                    } else {
                        tvLastLoginLocalPhoneNumber.setText(changPhoneNumber(lastLoginPhoneNumber()));
                    }
                    break;
                case 3: // wechat
                    llLastLoginPhoneNumber.setVisibility(View.GONE);
                    ivLastLoginWayIco.setVisibility(View.VISIBLE);
                    // Every non-phone way offers a switch to one-key login through the same link.
                    tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_one_key));
                    lastLoginTypeTips = "微信";
                    ivLastLoginWayIco.setImageResource(R.drawable.ic_denglu_weixin);
                    break;
                case 4: // alipay
                    llLastLoginPhoneNumber.setVisibility(View.GONE);
                    ivLastLoginWayIco.setVisibility(View.VISIBLE);
                    tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_one_key));
                    lastLoginTypeTips = "支付宝";
                    ivLastLoginWayIco.setImageResource(R.drawable.ic_denglu_zhifubao);
                    break;
                case 6: // qq
                    llLastLoginPhoneNumber.setVisibility(View.GONE);
                    ivLastLoginWayIco.setVisibility(View.VISIBLE);
                    tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_one_key));
                    lastLoginTypeTips = "QQ";
                    ivLastLoginWayIco.setImageResource(R.drawable.ic_denglu_qq);
                    break;
                case 5: // weibo
                    llLastLoginPhoneNumber.setVisibility(View.GONE);
                    ivLastLoginWayIco.setVisibility(View.VISIBLE);
                    tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_one_key));
                    lastLoginTypeTips = "微博";
                    ivLastLoginWayIco.setImageResource(R.drawable.ic_denglu_weibo);
                    break;
                case 7: // huawei
                    llLastLoginPhoneNumber.setVisibility(View.GONE);
                    ivLastLoginWayIco.setVisibility(View.VISIBLE);
                    tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_one_key));
                    lastLoginTypeTips = "华为";
                    ivLastLoginWayIco.setImageResource(R.drawable.huawei_login_red);
                    break;
                default:
                    llLastLoginPhoneNumber.setVisibility(View.GONE);
                    ivLastLoginWayIco.setVisibility(View.VISIBLE);
                    tvOneKeyLogin2.setText(mActivity.getString(R.string.wm_login_one_key));
                    ivLastLoginWayIco.setImageResource(-1);
                    break;
            }

            btnLastLogin.setOnClickListener(this);
            tvChangeAccount.setOnClickListener(this);
            tvOneKeyLogin2.setOnClickListener(this);
            String accountLoginTypeTips = String.format(mActivity.getString(R.string.wm_login_way), lastLoginTypeTips);

            // Both tips insert the same way name into their own format strings, e.g. "微信" for way
            // 3.
            tvLastLoginTips.setText(String.format(mActivity.getString(R.string.wm_login_last_way), lastLoginTypeTips));
            // One key is labelled with the generic "this account" string instead of a way name.
            if (lastLoginWay == 2) {
                btnLastLogin.setText(mActivity.getString(R.string.wm_login_with_this_account));
            } else {
                btnLastLogin.setText(accountLoginTypeTips);
            }
            return true;
        } else {
            lastLogin.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public String lastLoginPhoneNumber() {
        return SPUtil.getString(LastLoginKey.LAST_LOGIN_PHONE_NUMBER, "");
    }

    @Override
    public int lastLoginWay() {
        return getLastLoginway();
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id, since one listener serves the button and both links.
        int vId = v.getId();
        if (vId == R.id.btn_last_login) {
            String localPhoneNumber = "";
            // The assignment runs only for way 2, because && stops early. It then refreshes the
            // shared bean and prefers the SIM's number, and any other way sends the saved
            // last-login number.
            if (lastLoginWay == 2 && !TextUtils.isEmpty((LoginPresenter.localPhoneBean = LocalPhoneInfoSP.getPhoneInfo()).getLocalPhone())) {
                localPhoneNumber = LoginPresenter.localPhoneBean.getLocalPhone();
            } else {
                localPhoneNumber = lastLoginPhoneNumber();
            }
            this.iLoginView.loginTheSameWithLast(lastLoginWay, localPhoneNumber);
        } else if (vId == R.id.tv_change_account) {
            if (iLoginView != null) {
                iLoginView.onLastChangeLoginWay();
            }
            lastLogin.setVisibility(View.GONE);
        } else if (vId == R.id.tv_one_key_login2) {
            // The link text set in initLastLoginView decides whether this means one-key or
            // password login. Text that matches neither string only hides the panel.
            String changeLoginWayTips = tvOneKeyLogin2.getText().toString().trim();
            if (mActivity.getString(R.string.wm_login_one_key).equals(changeLoginWayTips)) {
                if (iLoginView != null) {
                    iLoginView.onChangeToOneKeyLoginWay();
                }
            } else if (mActivity.getString(R.string.wm_login_password).equals(changeLoginWayTips)) {
                if (iLoginView != null) {
                    iLoginView.onLastPasswordLoginWay();
                }
            }
            lastLogin.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void saveLastLoginWay(int way) {
        // Writes the old value first and then the new key, so readers of either store see this
        // way.
        LogUtil.e("MainActivity","loginType:"+way);
        UserInfoManager.setLastLoginWay(convertToOldLastLoginType(way));//兼容老版登录配置
        SPUtil.putInt(LastLoginKey.LAST_LOGIN_WAY, way);
    }

    @Override
    public void saveLoginPhoneNumber(String string) {
        SPUtil.putString(LastLoginKey.LAST_LOGIN_PHONE_NUMBER, string);
    }

    /**
     * Does nothing before initLastLoginView has found the link. When the view reports one-key
     * login as unavailable, the link stays hidden whatever is asked.
     */
    public void setOneKeyLoginVisible(boolean visible) {
        if (tvOneKeyLogin2 != null) {
            if (iLoginView.isCanOneKeyLogin()) {
                tvOneKeyLogin2.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else {
                tvOneKeyLogin2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Preference keys shared by the read and save methods above.
     */
    interface LastLoginKey {
        String LAST_LOGIN_WAY = "wm_last_login_way";
        String LAST_LOGIN_PHONE_NUMBER = "wm_last_login_phone_number";
    }

}
