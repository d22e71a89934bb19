/*
 * Builds a login dialog that the user cannot close with the back key, lets them pick a login
 * channel, and passes the choice to the matching AccountAdapter. create must run first: it
 * inflates the layout, stores the dialog and the four channel button containers in fields, and
 * applies the static visibility flags through the setters, which depend on those fields. The
 * dialog opens in one of two modes. When UserInfoManager reports a previous channel, it shows a
 * single "last login way" row. Otherwise it shows the full platform list. One shared click
 * listener sends every tap into login, which closes the dialog after an adapter reports success or
 * just before the phone login screen is launched.
 */
package com.wm.common.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.util.ToastUtil;

public final class LoginDialog {
    /**
     * Request code for startActivityForResult when the phone login activity is launched, so the
     * host activity can recognise that result in onActivityResult. It is public and not final, so
     * callers may replace it before a launch.
     */
    public static int LOGIN_CODE = 7777;

    /**
     * Default visibility for each channel button, read by every create call. These are static, so
     * a change affects all dialogs created after it, not ones already built.
     */
    public static boolean weixinVisible = true;
    public static boolean alipayVisible = true;
    public static boolean qqVisible = false;
    public static boolean weiboVisible = false;

    /**
     * Assigned in create. show, dismiss and every adapter success callback go through this field.
     */
    private AlertDialog loginDialog;

    /**
     * Channel button containers (rl_* ids), found in create and toggled by the visibility setters.
     * Taps are caught on the inner iv_* icons, not on these containers.
     */
    private View wxBtn;
    private View aliBtn;
    private View qqBtn;
    private View weiboBtn;

    public final LoginDialog create(final Activity activity, final AccountAdapter wxAdapter, final AccountAdapter aliAdapter,
                                    final AccountAdapter qqAdapter, final AccountAdapter weiboAdapter, final UserManager.Callback callback) {
        // Inflated with a null parent because the dialog attaches the view itself through setView.
        final View root = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_login, null);

        // The dialog is stored before any listener is attached, because the close branch and the
        // success callbacks dismiss it through this field.
        loginDialog = new AlertDialog.Builder(activity).setView(root).create();
        // The back key cannot cancel the dialog. It closes through the close icon, a successful
        // adapter login, or the phone route.
        loginDialog.setCancelable(false);

        final LinearLayout llLastLoginWay = root.findViewById(R.id.ll_last_login_way);
        final LinearLayout llPlatforms = root.findViewById(R.id.ll_platforms);
        final RelativeLayout rlPhoneLogin = root.findViewById(R.id.rl_phone_login);

        wxBtn = root.findViewById(R.id.rl_wx);
        aliBtn = root.findViewById(R.id.rl_ali);
        qqBtn = root.findViewById(R.id.rl_qq);
        weiboBtn = root.findViewById(R.id.rl_weibo);

        // The setters run only after the four button fields above are assigned, since each one
        // calls setVisibility on its field.
        setAlipayVisible(alipayVisible);
        setWeixinVisible(weixinVisible);
        setQQVisible(qqVisible);
        setWeiboVisible(weiboVisible);

        // Hidden when no phone login activity is configured. The lastLoginWay branch below sets
        // this row's visibility again in both modes.
        if (CommonConfig.getInstance().getPhoneLoginActivity() == null) {
            rlPhoneLogin.setVisibility(View.GONE);
        }

        final TextView tvLogin = root.findViewById(R.id.tv_login);
        // 1 支付宝, 2 微信, 3 手机, 4 QQ, 5 微博; 小于等于0表示无上次登录方式
        final int lastLoginWay = UserInfoManager.getLastLoginWay();
        // This one listener is attached to every clickable view and branches on the view id. Each
        // login branch passes all four adapters plus the caller's callback, and login picks the
        // one it needs.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog. The caller's callback is not told, so
                // callers see no onCancel for this path.
                if (v.getId() == R.id.iv_close) {
                    //取消
                    loginDialog.dismiss();
                } else if (v.getId() == R.id.iv_wx) {
                    //微信登录
                    login(activity, UserInfoManager.WX_LOGIN_WAY, wxAdapter, aliAdapter, qqAdapter, weiboAdapter, callback);
                } else if (v.getId() == R.id.iv_ali) {
                    //支付宝登录
                    login(activity, UserInfoManager.ALI_LOGIN_WAY, wxAdapter, aliAdapter, qqAdapter, weiboAdapter, callback);
                } else if (v.getId() == R.id.iv_qq) {
                    //QQ登录
                    login(activity, UserInfoManager.QQ_LOGIN_WAY, wxAdapter, aliAdapter, qqAdapter, weiboAdapter, callback);
                } else if (v.getId() == R.id.iv_weibo) {
                    //微博登录
                    login(activity, UserInfoManager.WB_LOGIN_WAY, wxAdapter, aliAdapter, qqAdapter, weiboAdapter, callback);
                } else if (v.getId() == R.id.tv_login || v.getId() == R.id.ll_last_login_way) {
                    //使用上次登录方式登录
                    login(activity, lastLoginWay, wxAdapter, aliAdapter, qqAdapter, weiboAdapter, callback);
                } else if (v.getId() == R.id.tv_login_change) {
                    //选择其他方式登录
                    llLastLoginWay.setVisibility(View.GONE);
                    // Switches from last-way mode to the full list. The phone row follows the same
                    // configured-activity check used at startup, so it never appears without an
                    // activity to launch.
                    llPlatforms.setVisibility(View.VISIBLE);
                    if (CommonConfig.getInstance().getPhoneLoginActivity() == null) {
                        rlPhoneLogin.setVisibility(View.GONE);
                    } else {
                        rlPhoneLogin.setVisibility(View.VISIBLE);
                    }
                } else if (v.getId() == R.id.rl_phone_login) {
                    //手机登录
                    login(activity, UserInfoManager.PHONE_LOGIN_WAY, wxAdapter, aliAdapter, qqAdapter, weiboAdapter, callback);
                }
            }
        };

        // Both the last-way row and tv_login start the stored last way. tv_change swaps to the
        // full list.
        root.findViewById(R.id.iv_close).setOnClickListener(l);
        root.findViewById(R.id.ll_last_login_way).setOnClickListener(l);
        tvLogin.setOnClickListener(l);
        root.findViewById(R.id.tv_login_change).setOnClickListener(l);
        root.findViewById(R.id.iv_wx).setOnClickListener(l);
        root.findViewById(R.id.iv_ali).setOnClickListener(l);
        root.findViewById(R.id.iv_qq).setOnClickListener(l);
        root.findViewById(R.id.iv_weibo).setOnClickListener(l);
        rlPhoneLogin.setOnClickListener(l);

        // A non-positive stored way means no previous login, so the full list and, if configured,
        // the phone row are shown at once.
        if (lastLoginWay <= 0) {
            llLastLoginWay.setVisibility(View.GONE);
            llPlatforms.setVisibility(View.VISIBLE);
            rlPhoneLogin.setVisibility(CommonConfig.getInstance().getPhoneLoginActivity() == null ? View.GONE : View.VISIBLE);
        } else {
            // Last-way mode hides the list and the phone row until tv_login_change is tapped.
            llLastLoginWay.setVisibility(View.VISIBLE);
            llPlatforms.setVisibility(View.GONE);
            rlPhoneLogin.setVisibility(View.GONE);

            ImageView ivIcon = root.findViewById(R.id.iv_last_login_way);
            TextView tvWay = root.findViewById(R.id.tv_last_login_way);

            // Each branch sets the icon and fills two format strings with the channel's display
            // name. For example, a stored way equal to PHONE_LOGIN_WAY shows the phone drawable,
            // and both texts receive wm_login_dialog_phone.
            String way;
            if (lastLoginWay == UserInfoManager.WX_LOGIN_WAY) {
                ivIcon.setImageResource(R.drawable.wm_ic_wx_1);
                tvWay.setText(activity.getString(R.string.wm_login_dialog_last_login_way, activity.getString(R.string.wm_login_dialog_wx)));
                way = activity.getString(R.string.wm_login_dialog_use_last_login_way, activity.getString(R.string.wm_login_dialog_wx));
            } else if (lastLoginWay == UserInfoManager.PHONE_LOGIN_WAY) {
                ivIcon.setImageResource(R.drawable.wm_ic_phone_1);
                tvWay.setText(activity.getString(R.string.wm_login_dialog_last_login_way, activity.getString(R.string.wm_login_dialog_phone)));
                way = activity.getString(R.string.wm_login_dialog_use_last_login_way, activity.getString(R.string.wm_login_dialog_phone));
            } else if (lastLoginWay == UserInfoManager.ALI_LOGIN_WAY) {
                ivIcon.setImageResource(R.drawable.wm_ic_ali_1);
                tvWay.setText(activity.getString(R.string.wm_login_dialog_last_login_way, activity.getString(R.string.wm_login_dialog_ali)));
                way = activity.getString(R.string.wm_login_dialog_use_last_login_way, activity.getString(R.string.wm_login_dialog_ali));
            }else if (lastLoginWay == UserInfoManager.QQ_LOGIN_WAY) {
                ivIcon.setImageResource(R.drawable.wm_ic_qq);
                tvWay.setText(activity.getString(R.string.wm_login_dialog_last_login_way, activity.getString(R.string.wm_login_dialog_qq)));
                way = activity.getString(R.string.wm_login_dialog_use_last_login_way, activity.getString(R.string.wm_login_dialog_qq));
            } else if (lastLoginWay == UserInfoManager.WB_LOGIN_WAY) {
                ivIcon.setImageResource(R.drawable.wm_ic_weibo);
                tvWay.setText(activity.getString(R.string.wm_login_dialog_last_login_way, activity.getString(R.string.wm_login_dialog_weibo)));
                way = activity.getString(R.string.wm_login_dialog_use_last_login_way, activity.getString(R.string.wm_login_dialog_weibo));
            } else {
                // A positive way that matches no known constant returns without setting tvLogin's
                // text, so it keeps the layout's default. Tapping it calls login with that value,
                // which matches no branch.
                return this;
            }
            tvLogin.setText(way);
        }
        return this;
    }

    /**
     * Dispatches on loginWay. For the four adapter channels, a null adapter shows a toast.
     * Otherwise the adapter's login runs with a wrapper callback. The wrapper closes the dialog
     * only on success, so cancel or error leaves it open for another try. The caller's callback
     * may be null and is then skipped.
     */
    private void login(Activity activity, int loginWay, AccountAdapter wxAdapter, AccountAdapter aliAdapter,
                       AccountAdapter qqAdapter, AccountAdapter weiboAdapter, UserManager.Callback callback) {
        if (loginWay == UserInfoManager.ALI_LOGIN_WAY) {
            if (aliAdapter != null) {
                aliAdapter.login(activity, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        // The dialog is closed before the caller's onSuccess runs, so that code
                        // sees it already gone.
                        loginDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            } else {
                // With no adapter for the chosen channel, the user gets a toast and the dialog
                // stays open.
                ToastUtil.show(activity.getString(R.string.wm_login_missing));
            }
        } else if (loginWay == UserInfoManager.WX_LOGIN_WAY) {
            if (wxAdapter != null) {
                wxAdapter.login(activity, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        loginDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            } else {
                ToastUtil.show(activity.getString(R.string.wm_login_missing));
            }
        } else if (loginWay == UserInfoManager.QQ_LOGIN_WAY) {
            if (qqAdapter != null) {
                qqAdapter.login(activity, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        loginDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            } else {
                ToastUtil.show(activity.getString(R.string.wm_login_missing));
            }
        } else if (loginWay == UserInfoManager.WB_LOGIN_WAY) {
            if (weiboAdapter != null) {
                weiboAdapter.login(activity, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        loginDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            } else {
                ToastUtil.show(activity.getString(R.string.wm_login_missing));
            }
        } else if (loginWay == UserInfoManager.PHONE_LOGIN_WAY) {
            // The dialog closes before the configuration check. If no phone activity is
            // configured, it closes and nothing is launched.
            loginDialog.dismiss();
            if (CommonConfig.getInstance().getPhoneLoginActivity() != null) {
                // The phone route reports back only through the activity result with LOGIN_CODE.
                // The callback passed to create is never invoked on this path.
                activity.startActivityForResult(new Intent(activity,
                        CommonConfig.getInstance().getPhoneLoginActivity()), LOGIN_CODE);
            }
        }

    }

    /**
     * Each setter returns this for chaining and needs create to have run, since the button fields
     * are set only there.
     */
    public final LoginDialog setWeixinVisible(boolean visible) {
        wxBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final LoginDialog setAlipayVisible(boolean visible) {
        aliBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final LoginDialog setQQVisible(boolean visible) {
        qqBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final LoginDialog setWeiboVisible(boolean visible) {
        weiboBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * show and dismiss do nothing before create has assigned loginDialog.
     */
    public final void show() {
        if (loginDialog != null) {
            loginDialog.show();
        }
    }

    public final void dismiss() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
}
