/*
 * refresh reads the saved account through UserInfoManager and sets the bound name, VIP text and
 * login flag. Nothing here listens for account changes, so refresh must be called again whenever
 * the account may have changed.
 */
package viewmodel;

import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.StringUtils;
import com.evsavel.ppttemplate.R;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.view.loginDialog.mvp.LastLoginPresenter;

/**
 * 我的：登录用户的名字与会员状态，取自本地保存的账号数据.
 */
public class MineViewModel extends ViewModel {

    public final ObservableField<String> userName = new ObservableField<>();
    public final ObservableField<String> vipText = new ObservableField<>();
    public final ObservableBoolean loggedIn = new ObservableBoolean();

    public void refresh() {
        boolean login = UserInfoManager.isLogin();
        loggedIn.set(login);
        if (!login) {
            userName.set("点击登录");
            vipText.set("登录后开通会员");
            return;
        }
        String phone = UserInfoManager.getPhone();
        // The display name is the first one available: the nickname, then the phone number as
        // changPhoneNumber formats it, then "ID:" followed by the user id.
        if (!TextUtils.isEmpty(UserInfoManager.getNickName())) {
            userName.set(UserInfoManager.getNickName());
        } else if (!TextUtils.isEmpty(phone)) {
            userName.set(LastLoginPresenter.changPhoneNumber(phone));
        } else {
            userName.set("ID:" + UserInfoManager.getUserId());
        }
        // Permanent VIP is checked before isVip, so it never shows a dated expiry. A non-VIP who
        // has a stored expiry is shown as overdue, and one with no expiry is shown the prompt to
        // join.
        if (UserInfoManager.isPermanentVip()) {
            vipText.set(StringUtils.getString(R.string.wm_vip_timeExpire, StringUtils.getString(R.string.wm_vip_timeExpire_permanent)));
        } else if (UserInfoManager.isVip()) {
            vipText.set(StringUtils.getString(R.string.wm_vip_timeExpire, UserInfoManager.getTimeExpire()));
        } else if (!TextUtils.isEmpty(UserInfoManager.getTimeExpire())) {
            vipText.set(StringUtils.getString(R.string.wm_vip_timeExpire_overdue));
        } else {
            vipText.set("开通会员");
        }
    }
}
