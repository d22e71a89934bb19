/*
 * Shows a notice when a logged-in user's membership has lapsed, offering a jump to a purchase
 * screen. The single instance is created on the first getInstance call, when the holder class is
 * initialised. A boolean preference under "showVipOverdueAgain" controls whether the notice
 * appears. Both buttons rewrite it from the checkbox, so once the user ticks it, later calls
 * return null.
 */
package com.wm.common.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.user.UserManager;
import com.wm.common.util.SPUtil;

public class OtherDialogManager {
    private static final String TAG = "OtherDialogManager";

    private OtherDialogManager() {

    }

    public static OtherDialogManager getInstance() {
        return OtherDialogManagerHolder.INSTANCE;
    }

    private static final class OtherDialogManagerHolder {
        private static final OtherDialogManager INSTANCE = new OtherDialogManager();
    }

    /**
     * 当会员过期的时候弹出提示框
     *
     * @param activity               当前页面
     * @param vipPurchaseActivityCls 会员购买界面class（点击前往时跳转至该界面）
     * @return 弹出的提示框，不满足弹出条件时返回 null
     */
    public AlertDialog showVipOverdueDialogWhenOverdue(Activity activity, Class vipPurchaseActivityCls) {
        // Returns null if any of these holds: the activity is finishing, no user is logged in,
        // there is no expiry text, the user is still a member, or the notice was switched off
        // earlier.
        if (activity.isFinishing()
                || !UserManager.getInstance().isLogin()
                || TextUtils.isEmpty(UserManager.getInstance().getVipTimeExpire())
                || UserManager.getInstance().isVip()
                || !SPUtil.getBoolean("showVipOverdueAgain", true)
        ) {
            return null;
        }
        View rootView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_vip_overdue_notice, null);
        TextView tvVipOverdueMsg = rootView.findViewById(R.id.tv_vipoverduemsg);
        // The expiry value is inserted into the message exactly as UserManager returns it.
        tvVipOverdueMsg.setText(activity.getString(R.string.wm_dialog_vip_overdue_notice_content, UserManager.getInstance().getVipTimeExpire()));
        CheckBox cbOk = rootView.findViewById(R.id.cb_ok);
        TextView tvKnow = rootView.findViewById(R.id.tv_vipoverdueknow);
        TextView tvGo = rootView.findViewById(R.id.tv_vipoverduego);
        AlertDialog vipOverdueDialog = new AlertDialog.Builder(activity).setView(rootView).create();
        // The back key cannot close the notice. The user must pick one of the two buttons, and
        // both record the checkbox state.
        vipOverdueDialog.setCancelable(false);

        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ticked box stores false, which makes the gate above return null from then on.
                // An unticked box stores true, so the notice can appear again.
                SPUtil.putBoolean("showVipOverdueAgain", !cbOk.isChecked());
                vipOverdueDialog.dismiss();
                // Launch failures are caught and printed, for example ActivityNotFoundException
                // when the class is not a registered activity. The notice is already dismissed by
                // then.
                try {
                    Intent intent = new Intent(activity, vipPurchaseActivityCls);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.putBoolean("showVipOverdueAgain", !cbOk.isChecked());
                vipOverdueDialog.dismiss();
            }
        });
        // Shown before it is returned, so the caller receives a dialog that is already visible.
        vipOverdueDialog.show();
        return vipOverdueDialog;
    }
}
