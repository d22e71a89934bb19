/*
 * Builds a payment dialog pinned to the bottom of the screen, where the user picks the ali or wx
 * method and confirms, which hands the order details to that method's AccountAdapter.pay. The
 * selected method is held in the static payWay. changePayWay mirrors it onto the two choice icons,
 * and the click listener, create and the visibility setters all write it. create picks the layout
 * from payWay_new and shows a price, falling back to CommonConfig when the given price is not
 * positive. Last, it applies the visibility flags, which can change the preselected method. The
 * shorter overloads pass price 0, so they always show the configured price.
 */
package com.wm.common.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.Map;

public final class PayDialog {
    // 1 支付宝支付, 2 微信支付
    public static int payWay = 1;
    /**
     * Static defaults applied at the end of every create call. Hiding one method forces the
     * selection onto the other.
     */
    public static boolean aliPayVisible = true;
    public static boolean weixinVisible = true;

    /**
     * The dialog and its view are assigned in create. show and dismiss do nothing until then.
     */
    private AlertDialog payDialog;
    private View payDialogView;

    private View wxBtn;
    private View aliBtn;
    /**
     * Selection icons, public so callers can reach them. changePayWay swaps their drawables.
     */
    public ImageView aliChoose;
    public ImageView wxChoose;


    public final PayDialog create(final Activity activity, final String type,final double price, final AccountAdapter wxAdapter,
                                  final AccountAdapter aliAdapter, final UserManager.Callback callback,final String source, final Map<String, String> extraParams, final String payInfo, final int payWay_new, final boolean doubleEnded) {
        // payWay_new 1 selects the wx layout with wx preselected. 0 selects the default layout
        // with ali preselected. Because payWay is static, the write through this reaches every
        // PayDialog.
        if (payWay_new == 1) {
            this.payWay = 2;
            payDialogView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_wxpay, null);
        }else if(payWay_new ==0){
            this.payWay = 1;
            payDialogView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_pay, null);
        }
        payDialog = new AlertDialog.Builder(activity).setView(payDialogView).create();
        aliChoose = payDialogView.findViewById(R.id.iv_ali_choice);
        wxChoose = payDialogView.findViewById(R.id.iv_wx_choice);
        // Must run after the two choice icons are found above, since it sets their images.
        changePayWay();
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_close) {
                    //取消

                    payDialog.dismiss();
                } else if (v.getId() == R.id.rl_ali) {
                    //支付宝支付
                    payWay = 1;
                    changePayWay();
                } else if (v.getId() == R.id.rl_wx) {
                    //微信支付
                    payWay = 2;
                    changePayWay();
                } else if (v.getId() == R.id.tv_sure) {
                    //支付
                    payDialog.dismiss();
                    // Permanent members get a toast and no payment. The dialog is already
                    // dismissed by this point.
                    if (UserInfoManager.isPermanentVip()) {
                        ToastUtil.show(activity.getString(R.string.wm_pay_dialog_permanent_vip_tip));
                        return;
                    }
                    // The adapter receives the caller's price argument, not realPrice. With the
                    // overloads it gets 0.0, while the label shows the configured price.
                    if (payWay == 1) {
                        if (aliAdapter != null) {
                            aliAdapter.pay(activity,type, price, callback,source, extraParams, payInfo,doubleEnded);

                        }
                    } else if (payWay == 2) {
                        if (wxAdapter != null) {
                            wxAdapter.pay(activity,type, price, callback,source, extraParams, payInfo,doubleEnded);
                        }
                    }
                }
            }
        };

        // Example: price 0 with type "12" shows getOneYearPrice. A type missing from the switch
        // keeps the non-positive price, so the label shows something like "0.00".
        double realPrice = price;
        if (price <= 0) {
            //价格无效时使用本地配置的价格
            switch (type) {
                case "-1":
                    realPrice = CommonConfig.getInstance().getOneDayPrice();
                    break;
                case "-3":
                    realPrice = CommonConfig.getInstance().getThreeDaysPrice();
                    break;
                case "-7":
                    realPrice = CommonConfig.getInstance().getSevenDaysPrice();
                    break;
                case "1":
                    realPrice = CommonConfig.getInstance().getOneMonthPrice();
                    break;
                case "3":
                    realPrice = CommonConfig.getInstance().getThreeMonthsPrice();
                    break;
                case "6":
                    realPrice = CommonConfig.getInstance().getSixMonthsPrice();
                    break;
                case "12":
                    realPrice = CommonConfig.getInstance().getOneYearPrice();
                    break;
                case "24":
                    realPrice = CommonConfig.getInstance().getTwoYearsPrice();
                    break;
                case "13":
                    realPrice = CommonConfig.getInstance().getPermanentPrice();
                    break;
            }
        }
        TextView tvMoney = payDialogView.findViewById(R.id.tv_pay_money);
        // The pattern "0.00" always prints two decimals, so 9.9 becomes "9.90".
        tvMoney.setText(activity.getString(R.string.wm_pay_dialog_amount, new DecimalFormat("0.00").format(realPrice)));
        payDialogView.findViewById(R.id.iv_close).setOnClickListener(l);
        TextView tvSure = payDialogView.findViewById(R.id.tv_sure);
        // The button label depends on login state, but tapping it runs the same payment path
        // either way.
        tvSure.setText(activity.getString(UserInfoManager.isLogin() ? R.string.wm_pay_dialog_pay : R.string.wm_pay_dialog_login_pay));
        tvSure.setOnClickListener(l);

        wxBtn = payDialogView.findViewById(R.id.rl_wx);
        aliBtn = payDialogView.findViewById(R.id.rl_ali);

        wxBtn.setOnClickListener(l);
        aliBtn.setOnClickListener(l);

        // Applied in this order. With both flags false, the wx setter runs last and leaves payWay
        // at 1. With only aliPayVisible false, payWay becomes 2 even when payWay_new chose ali.
        setAlipayVisible(aliPayVisible);
        setWeixinVisible(weixinVisible);

        return this;
    }
    /**
     * Convenience overloads pass price 0.0, an empty payInfo, and default payWay_new 0 and
     * doubleEnded false unless given.
     */
    public final PayDialog create(Activity activity,String type,AccountAdapter wxAdapter, AccountAdapter aliAdapter, UserManager.Callback callback,String source, Map<String, String> extraParams) {
        return create(activity,type,0.0, wxAdapter, aliAdapter, callback,source, extraParams,"",0,false);
    }
    public final PayDialog create(Activity activity,String type,AccountAdapter wxAdapter, AccountAdapter aliAdapter, UserManager.Callback callback,String source, Map<String, String> extraParams,int payWay_new) {
        return create(activity,type,0.0, wxAdapter, aliAdapter, callback,source, extraParams,"",payWay_new,false);
    }

    public final PayDialog create(Activity activity,String type,AccountAdapter wxAdapter, AccountAdapter aliAdapter, UserManager.Callback callback,String source, Map<String, String> extraParams,boolean doubleEnded) {
        return create(activity,type,0.0, wxAdapter, aliAdapter, callback,source, extraParams,"",0,doubleEnded);
    }

    /**
     * payWay values other than 1 or 2 leave both icons unchanged.
     */
    private void changePayWay(){
        if (payWay == 1) {
            aliChoose.setImageResource(R.drawable.wm_ic_pay_choose);
            wxChoose.setImageResource(R.drawable.wm_ic_pay_no_choose);
        }else if (payWay == 2) {
            aliChoose.setImageResource(R.drawable.wm_ic_pay_no_choose);
            wxChoose.setImageResource(R.drawable.wm_ic_pay_choose);
        }
    }
    /**
     * Hiding a method moves the selection to the other one. Showing a method does not change the
     * current selection.
     */
    public final PayDialog setAlipayVisible(boolean visible) {
        if (!visible) {
            payWay = 2;
            changePayWay();
        }
        aliBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final PayDialog setWeixinVisible(boolean visible) {
        if (!visible) {
            payWay = 1;
            changePayWay();
        }
        wxBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final void show() {
        if (payDialog != null) {
            payDialog.show();
            // Window settings are applied after show(): bottom gravity, full width, content
            // height, and a transparent background so the layout's own background is what shows.
            Window dialogWindow = payDialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final void dismiss() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }
}
