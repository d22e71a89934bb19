/*
 * Collects a complaint with details, a phone number, an optional order number and one optional
 * attached file, then uploads it as a multipart request. onCreate binds the views and styles the
 * commit button by the configured subject type. Tapping the file area runs openFileSelector, which
 * secures storage access first: all-files access on Android R and later, the runtime read
 * permission before that. It then launches a content picker whose result reaches onActivityResult,
 * which resolves the chosen URI into filePath and shows either a thumbnail or a generic icon.
 * commit checks the network, login and input, then hands the form and filePath to
 * MultipartRequest, whose progress and done messages come back through uploadHandler.
 */
package com.wm.common.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.permission.PermissionManager;
import com.wm.common.permission.PermissionWithTips;
import com.wm.common.user.UserManager;
import com.wm.common.user.UserInfoManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.GetFilePathFromUri;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.MultipartRequest;
import com.wm.common.util.NetUtil;
import com.wm.common.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ComplainActivity.class.getSimpleName();

    /**
     * Request code for the content picker; onActivityResult handles a selection only when this
     * code arrives together with RESULT_OK.
     */
    private static final int ACTION_ATTACH_FILE = 100;

    /**
     * Request code for the runtime read permission asked from onActivityResult, matched again in
     * onRequestPermissionsResult.
     */
    private static final int ATTACH_FILE_PERMISSIONS = 1;

    private ImageView ivFile;

    private ImageView ivDelete;

    private RelativeLayout rlFile;

    private EditText etComplainDetails;

    private EditText etPhone;

    private EditText etOrderNumber;

    private Button btnCommit;

    /**
     * Absolute path of the attached file, or null when none is attached. It is set in
     * onActivityResult and cleared by the delete icon or a failed load. It is passed as-is to
     * MultipartRequest, so null sends the complaint without a file.
     */
    private String filePath;

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_complain);

        TextView tvAppName = findViewById(R.id.tv_app_name);
        etComplainDetails = findViewById(R.id.et_complain_details);
        etPhone = findViewById(R.id.et_phone);
        etOrderNumber = findViewById(R.id.et_order_number);
        ivFile = findViewById(R.id.iv_file);
        ivDelete = findViewById(R.id.iv_delete);
        rlFile = findViewById(R.id.rl_file);
        layoutComplain = findViewById(R.id.layout_complain);
        layoutSuccess = findViewById(R.id.layout_success);
        btnCommit = findViewById(R.id.btn_commit);
        findViewById(R.id.iv_close).setOnClickListener(this);
        ivFile.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        rlFile.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        tvAppName.setText(CommonConfig.getInstance().getAppName());

        // Subject types 1 to 4 each pick a button background, and type 4 also switches the text to
        // black; any other value keeps the layout's default styling.
        switch(CommonConfig.getInstance().getSubjectType()){
            case 1:
                btnCommit.setBackgroundResource(R.drawable.wm_bg_green_28f_radius_8);
                break;
            case 2:
                btnCommit.setBackgroundResource(R.drawable.wm_bg_orange_28f_radius_8);
                break;
            case 3:
                btnCommit.setBackgroundResource(R.drawable.wm_bg_purple_28f_radius_8);
                break;
            case 4:
                btnCommit.setBackgroundResource(R.drawable.wm_bg_yellow_28f_radius_8);
                btnCommit.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }
    /**
     * Form container. Its visibility doubles as a state flag in onClick: while it is visible the
     * button submits, and once it is hidden the same button closes the screen.
     */
    private LinearLayout layoutComplain;

    private LinearLayout layoutSuccess;

    /**
     * Progress label returned by LoadingUtil.showProgressLoading in commit. It is null before the
     * first submission or when the loader returns none, which the handler checks before writing to
     * it.
     */
    private TextView tvProgress;

    /**
     * Receives MultipartRequest's messages on the looper of the thread that builds the activity.
     * WHAT_DONE carries the raw response string; WHAT_PROGRESS carries a percentage.
     */
    private final Handler uploadHandler = new Handler(msg -> {
        if(msg.what == MultipartRequest.WHAT_DONE){
            String response = (String) msg.obj;
            LogUtil.e(TAG, response);
            LoadingUtil.dismissLoading();

            // A response that is not JSON, or that lacks a code field, falls back to "-1" and is
            // then reported as a failure like any other non-200 code.
            String code;
            try {
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.getString("code");
            } catch (JSONException e) {
                code = "-1";
                e.printStackTrace();
            }
            // Success hides the form, shows the success layout and relabels the button, so its
            // next tap finishes the activity through onClick.
            if(TextUtils.equals(code, "200")){
                layoutComplain.setVisibility(View.GONE);
                layoutSuccess.setVisibility(View.VISIBLE);
                btnCommit.setText(R.string.wm_complaint_ok);
            }else{
                ToastUtil.show(getString(R.string.wm_complaint_fail));
            }
        }else if(msg.what == MultipartRequest.WHAT_PROGRESS){
            // arg1 is the percentage; for example 42 renders as the loading text, a newline, then
            // "42%".
            int progress = msg.arg1;
            if(tvProgress != null){
                StringBuilder sb = new StringBuilder(getString(R.string.wm_complaint_commit_loading_text))
                        .append("\n")
                        .append(progress)
                        .append("%");
                tvProgress.setText(sb);
            }
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        return false;
    });

    private void openFileSelector(Activity activity){
        if(activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // checkPermission returns true when access is missing, so this branch only asks for access
        // and returns; the picker opens once access is present.
        if(checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
            // On R and later, all-files access can be granted only from the system settings page.
            // The tip dialog sends the user there with request code 1011, and onActivityResult
            // reopens the selector on return if access was granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PermissionManager.getInstance().showPermissionTipDialog(activity, "\u5b58\u50a8\u6743\u9650\uff1a\n\u9700\u8981\u8bbf\u95ee\u60a8\u7684\u5b58\u50a8\u6743\u9650\u624d\u80fd\u8bfb\u53d6\u60a8\u6240\u9700\u8981\u4e0a\u4f20\u7684\u6587\u4ef6\uff0c\u4e0d\u6388\u4e88\u4e0a\u8ff0\u6743\u9650\u60a8\u5c06\u65e0\u6cd5\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u4e0d\u5f71\u54cdAPP\u5176\u4ed6\u529f\u80fd\u4f7f\u7528\u3002", new PermissionManager.Callback() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, 1011);
                    }
                });
            }else{
                // Before R the runtime read permission is requested through PermissionWithTips. A
                // grant re-enters this method, which then passes the check and opens the picker; a
                // denial offers a jump to the app's system settings.
                new PermissionWithTips().with(this)
                        .granted(() -> openFileSelector(this))
                        .denied(permissionList -> PermissionManager.getInstance().showPermissionTipDialog(this, "\u60a8\u5df2\u62d2\u7edd\u5b58\u50a8\u6743\u9650\uff0c\u53ef\u901a\u8fc7\u8df3\u8f6c\u7cfb\u7edf\u8bbe\u7f6e\u624b\u52a8\u5f00\u542f", new PermissionManager.Callback() {
                            @Override
                            public void onSure() {
                                if(!isFinishing() && !isDestroyed()) {
                                    PermissionManager.getInstance().toAppSystemSetting(ComplainActivity.this);
                                }
                            }
                        }))
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, "\u5b58\u50a8\u6743\u9650", "\u9700\u8981\u8bbf\u95ee\u60a8\u7684\u5b58\u50a8\u6743\u9650\u624d\u80fd\u8bfb\u53d6\u60a8\u6240\u9700\u8981\u4e0a\u4f20\u7684\u6587\u4ef6\uff0c\u4e0d\u6388\u4e88\u4e0a\u8ff0\u6743\u9650\u60a8\u5c06\u65e0\u6cd5\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u4e0d\u5f71\u54cdAPP\u5176\u4ed6\u529f\u80fd\u4f7f\u7528\u3002");
            }
            return;
        }
        // ACTION_GET_CONTENT with any MIME type and CATEGORY_OPENABLE offers only items that can
        // be opened as a stream, which both the bounds probe and ImageSizeCompress rely on.
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, ACTION_ATTACH_FILE);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "Unable to open file chooser" + e);
        }
    }

    /**
     * 检查权限,
     *
     * @return true代表没有权限
     */
    public boolean checkPermission(Activity activity, String permission) {
        // The permission argument is ignored on R and later, where the answer depends only on
        // all-files access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return !Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than a successful pick ends here. Request code 1011 marks the return from
        // the all-files settings page, and the selector reopens only if access is now present.
        if (resultCode != RESULT_OK || requestCode != ACTION_ATTACH_FILE) {
            if(requestCode == 1011 && !checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openFileSelector(this);
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if(isFinishing() || isDestroyed()) return;

        // Access is checked again at this point. If it is missing, the runtime permission is
        // requested and this pick is dropped; onRequestPermissionsResult reopens the selector on a
        // grant.
        boolean permission = checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if(permission){
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSIONS);
            return;
        }
        if (data != null && data.getData() != null) {
            // The URI is turned into a filesystem path because MultipartRequest receives a path
            // rather than a URI. A null path rejects the attachment.
            filePath = GetFilePathFromUri.getFileAbsolutePath(this, data.getData());

            if (filePath == null) {
                ToastUtil.show(getString(R.string.wm_complaint_choose_file_fail));
                return;
            }

            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding reads just the header and allocates no pixels. Any stream
                // that yields a positive width and height is treated as an image.
                options.inJustDecodeBounds = true;
                try (InputStream probe = getContentResolver().openInputStream(data.getData())) {
                    BitmapFactory.decodeStream(probe, new Rect(), options);
                }
                boolean BitmapResult = (options.outWidth > 0 && options.outHeight > 0); //判断是否是图片
                if (BitmapResult) {
                    // Images get a downsampled thumbnail and other files get a generic upload
                    // icon. In both cases the delete icon becomes visible, which stops rl_file
                    // taps from reopening the picker.
                    Bitmap bitmap = ImageSizeCompress(data.getData());
                    ivFile.setImageBitmap(bitmap);
                    ivFile.setBackgroundResource(R.drawable.wm_shape_complain_file);
                } else {
                    ivFile.setImageResource(R.drawable.wm_ic_upload_file);
                    ivFile.setBackgroundColor(getColor(R.color.transparent));
                }
                ivDelete.setVisibility(View.VISIBLE);
                ivFile.setVisibility(View.VISIBLE);
                rlFile.setBackgroundColor(getColor(R.color.transparent));
            }catch (Throwable throwable){
                throwable.printStackTrace();
                filePath = null;
                ToastUtil.show(getString(R.string.wm_complaint_choose_file_fail));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ATTACH_FILE_PERMISSIONS:
                // An empty result array, as from an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileSelector(this);
                } else {
                    PermissionManager.getInstance().showPermissionTipDialog(this, "\u60a8\u5df2\u62d2\u7edd\u5b58\u50a8\u6743\u9650\uff0c\u53ef\u901a\u8fc7\u8df3\u8f6c\u7cfb\u7edf\u8bbe\u7f6e\u624b\u52a8\u5f00\u542f", new PermissionManager.Callback() {
                        @Override
                        public void onSure() {
                            if(!isFinishing() && !isDestroyed()) {
                                PermissionManager.getInstance().toAppSystemSetting(ComplainActivity.this);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the image at the URI shrunk to about screen size. A bounds-only pass reads its
     * dimensions, then a second stream is decoded with inSampleSize set to the larger of the
     * rounded-up height and width ratios. For example, a 3000-wide by 4000-high picture on a
     * 1080x2340 screen gives ceil(1.71)=2 and ceil(2.78)=3, so inSampleSize is 3. Returns null
     * when anything fails.
     */
    private Bitmap ImageSizeCompress(Uri uri) {
        Bitmap resizeBmp = null;
        InputStream is = null;
        InputStream isBm = null;
        try {
            is = getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int windowH = metrics.heightPixels;
            int windowW = metrics.widthPixels;
            int picH = opts.outHeight;
            int picW = opts.outWidth;
            float scales = picH / (float) windowH;
            float scalew = picW / (float) windowW;
            // A picture no larger than the screen gets a scale of 1, so inSampleSize stays unset
            // and it decodes at full size.
            float scale = Math.max((int) Math.ceil(scales), (int) Math.ceil(scalew));
            // 实际的缩放比例
            if (scale > 1) {
                opts.inSampleSize = (int) scale;
            }
            opts.inJustDecodeBounds = false;
            // A fresh stream is opened because the bounds pass has already consumed the first one.
            isBm = getContentResolver().openInputStream(uri);
            resizeBmp = BitmapFactory.decodeStream(isBm, null, opts);

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(is != null) {
                    is.close();
                }
                if(isBm != null) {
                    isBm.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resizeBmp;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close){
            finish();
        }else if(v.getId() == R.id.btn_commit){
            if(layoutComplain.getVisibility() == View.VISIBLE){
                commit();
            }else{
                finish();
            }
        }else if(v.getId() == R.id.rl_file){
            //如果还未显示，就重新选择文件，如果已经显示，则什么都不做
            if(ivDelete.getVisibility() == View.GONE){
                openFileSelector(this);
            }
        }else if(v.getId() == R.id.iv_delete){
            // Clearing filePath removes the attachment from the next upload. The views go back to
            // the empty add-file state, so rl_file opens the picker again.
            filePath = null;
            ivDelete.setVisibility(View.GONE);
            ivFile.setVisibility(View.GONE);
            rlFile.setBackgroundResource(R.drawable.wm_ic_complaint_add);
        }
    }

    /**
     * Only the details and the phone are required, and the order number may be empty.
     * Whitespace-only text passes, because isEmpty checks only the length.
     */
    private boolean verifyInput(){
        String content = etComplainDetails.getText().toString();
        String phone = etPhone.getText().toString();

        if(TextUtils.isEmpty(content)){
            ToastUtil.show(getString(R.string.wm_complaint_details_input_tip));
            return false;
        }

        if(TextUtils.isEmpty(phone)){
            ToastUtil.show(getString(R.string.wm_input_phone_hint));
            return false;
        }

        return true;
    }

    /**
     * The checks run in order: network, then login, then the form. Each failed check shows a toast
     * and sends nothing.
     */
    private void commit(){
        if(!NetUtil.isNetworkConnected()){
            ToastUtil.show(getString(R.string.wm_internet_connection_unavailable));
            return;
        }

        if(!UserManager.getInstance().isLogin()){
            ToastUtil.show(getString(R.string.wm_login_first));
            return;
        }

        if(!verifyInput()) return;

        Map<String, String> param = new HashMap<>(10);
        param.put("appName", CommonConfig.getInstance().getAppName());
        param.put("appBundle", AppInfoUtil.getPackageName());
        param.put("systemType", "android");
        param.put("userId", UserInfoManager.getUserId());
        param.put("orderNo", etOrderNumber.getText().toString());
        param.put("phoneNo", etPhone.getText().toString());
        param.put("reasons", etComplainDetails.getText().toString());
        // Subject type 5 leaves out companyType entirely; any other value is sent as its decimal
        // string.
        if(CommonConfig.getInstance().getSubjectType() != 5) {
            param.put("companyType", String.valueOf(CommonConfig.getInstance().getSubjectType()));
        }
        tvProgress = LoadingUtil.showProgressLoading(this);
        if(tvProgress != null) {
            tvProgress.setText(getString(R.string.wm_complaint_commit_loading_text));
        }
        // Results come back through uploadHandler. filePath may be null, which sends a complaint
        // without a file.
        new MultipartRequest(FeedbackManager.getInstance().getComplainUrl(), param, uploadHandler, filePath).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending upload messages so they cannot update the views of a destroyed
        // activity.
        uploadHandler.removeCallbacksAndMessages(null);
    }
}
