/*
 * Collects free-text feedback and a contact email and posts them as form fields through HttpUtil,
 * or opens an email app addressed to a fixed mailbox instead. onCreate binds the views and styles
 * the commit button by subject type. commit checks the network and input, builds the parameter
 * map, and closes the screen only when the server answers with code "200". Each onStop runs an
 * anti-hijacking check.
 */
package com.wm.common.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.util.AntiHijackingUtil;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.HttpUtil;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * Recipient of the mailto link built in jumpEmail.
     */
    private static final String EMAIL = "feedback@support.example";

    private EditText content;

    private EditText contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_feedback);

        content = findViewById(R.id.et_feedback_content);
        contact = findViewById(R.id.et_contact);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        findViewById(R.id.email).setOnClickListener(this);
        Button btn  = findViewById(R.id.btn_commit);
        // Subject types 1 to 4 each pick a button background, and type 4 also switches the text to
        // black; other values keep the layout's styling.
        switch(CommonConfig.getInstance().getSubjectType()){
            case 1:
                btn.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                break;
            case 2:
                btn.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                break;
            case 3:
                btn.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                break;
            case 4:
                btn.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                btn.setTextColor(getResources().getColor(R.color.black));
                break;
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close) {
            finish();
        }else if(v.getId() == R.id.btn_commit) {
            commit();
        }else if(v.getId() == R.id.email){
            jumpEmail();
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI targets email apps. The subject is the app name followed by
     * its version in angle brackets, and the chooser asks the user to pick an app each time.
     */
    private void jumpEmail(){
        Uri uri = Uri.parse("mailto:" + EMAIL);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, CommonConfig.getInstance().getAppName() + "<" + AppInfoUtil.getVersionName(this) + ">");
        startActivity(Intent.createChooser(intent, getString(R.string.wm_feedback_please_select_email_app)));
    }

    private boolean verifyInput(){
        String content = this.content.getText().toString();
        String contactWay = this.contact.getText().toString();

        if(TextUtils.isEmpty(content)){
            ToastUtil.show(getString(R.string.wm_feedback_content_input_tip));
            return false;
        }

        if(TextUtils.isEmpty(contactWay)){
            ToastUtil.show(getString(R.string.wm_feedback_contact_input_tip));
            return false;
        }

        if(!contactWay.matches("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")){
            ToastUtil.show(getString(R.string.wm_feedback_contact_input_not_match));
            return false;
        }

        return true;
    }

    private void commit(){
        if(!NetUtil.isNetworkConnected()){
            ToastUtil.show(getString(R.string.wm_internet_connection_unavailable));
            return;
        }

        if(!verifyInput()) return;

        Map<String, String> param = new HashMap<>(10);
        param.put("product_name", CommonConfig.getInstance().getAppName());
        param.put("package_name", AppInfoUtil.getPackageName());
        param.put("device_type", AppInfoUtil.getDeviceType());
        param.put("product_type", "Android");
        param.put("comments", content.getText().toString()); //意见反馈内容
        param.put("comments_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())); //意见反馈日期
        param.put("feedback_email", contact.getText().toString()); //意见反馈联系方式
        // This is sent as the literal string "null", not as an absent field.
        param.put("device_id", "null"); //设备号
        param.put("product_version", AppInfoUtil.getVersionName(this)); //版本号
        param.put("region", AppInfoUtil.getRegionCode()); //地区
        param.put("product_language", AppInfoUtil.getLanguageCode()); //语言
        // Subject type 5 leaves out companyType; any other value is sent as its decimal string.
        if(CommonConfig.getInstance().getSubjectType() != 5) {
            param.put("companyType", String.valueOf(CommonConfig.getInstance().getSubjectType()));
        }
        //apiUrl, header, param
        HttpUtil.post(FeedbackManager.getInstance().getFeedbackUrl(), null, param, new HttpUtil.Callback() {
            @Override
            public void onStart() {
                LoadingUtil.showLoading(FeedbackActivity.this, getString(R.string.wm_feedback_commit_loading_text));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.e(TAG, response);
                LoadingUtil.dismissLoading();

                // Non-JSON responses, or responses without a code field, fall back to "-1" and
                // count as a failure.
                String code;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    code = jsonObject.getString("code");
                } catch (JSONException e) {
                    code = "-1";
                    e.printStackTrace();
                }
                // Only code "200" finishes the activity. Any other code keeps the form filled, so
                // the user can submit again.
                if(TextUtils.equals(code, "200")){
                    ToastUtil.show(getString(R.string.wm_feedback_success));
                    finish();
                }else{
                    ToastUtil.show(getString(R.string.wm_feedback_fail));
                }
            }

            @Override
            public void onError() {
                LoadingUtil.dismissLoading();
                ToastUtil.show(getString(R.string.wm_network_error));
            }
        });
    }

    /**
     * The check runs on every stop, after super, using the application-wide context from
     * CommonConfig rather than this activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //防劫持检测
        AntiHijackingUtil.check(CommonConfig.getInstance().getContext());
    }

}
