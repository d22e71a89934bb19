/*
 * Shows the login name and membership state. The constructor fills it in once, so callers must
 * call refresh after a login or membership change.
 */
package com.wm.commonLib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wm.common.user.UserInfoManager;
import com.wm.commonLib.R;

/**
 * 会员页顶部的用户信息：登录状态、账号与会员到期时间.
 */
public class UserInfoView extends LinearLayout {

    private final TextView nameText;
    private final TextView vipText;

    public UserInfoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_user_info, this);
        nameText = findViewById(R.id.tv_user_name);
        vipText = findViewById(R.id.tv_user_vip);
        refresh();
    }

    /** 按当前登录与会员状态刷新. */
    public void refresh() {
        if (!UserInfoManager.isLogin()) {
            nameText.setText("未登录");
            vipText.setText("登录后开通会员");
            return;
        }
        String phone = UserInfoManager.getPhone();
        // Shows the phone number when present, otherwise "ID " plus the user id.
        nameText.setText(TextUtils.isEmpty(phone) ? "ID " + UserInfoManager.getUserId() : phone);
        // Checked in order: permanent membership, then active membership with its expiry, then a
        // past expiry for a lapsed member, and otherwise no membership.
        if (UserInfoManager.isPermanentVip()) {
            vipText.setText("永久会员");
        } else if (UserInfoManager.isVip()) {
            vipText.setText("会员到期：" + UserInfoManager.getTimeExpire());
        } else if (!TextUtils.isEmpty(UserInfoManager.getTimeExpire())) {
            vipText.setText("会员已于" + UserInfoManager.getTimeExpire() + "到期");
        } else {
            vipText.setText("未开通会员");
        }
    }
}
