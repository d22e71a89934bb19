/*
 * Lists local files so the user can pick one, then returns the picked item as the activity result.
 * launch() sends an app-type enum and a file-type array with action "Enum". onCreate checks
 * storage access, using all-files access on Android 11+ and a runtime permission below that.
 * onResume shows the spinner and reloads after one second. A load runs collectFiles on the IO
 * pool, which walks directories, sorts with FileComparator and converts the files to FileInfoBean,
 * then posts the list to the UI thread to stop the spinner and install a fresh adapter.
 */
package com.wm.commonLib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.wm.common.CommonConfig;
import com.wm.commonLib.R;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.dialog.DialogPopups;
import com.wm.commonLib.dialog.ManageAllFilesAccessDialog;

import analytics.AutoSizeUtils;
import analytics.PermissionChecker;

import viewmodel.FileRetrieveViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.FileListAdapter2;
import base.BaseActivity;
import base.FragmentConfig;
import app.databinding.DataBindingIds;
import permission.PermissionRequestBuilder;
import comparator.FileComparator;

public class FileRetrieveActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;
    RecyclerView fileList;
    private FileRetrieveViewModel viewModel;

    /**
     * 显示文件列表
     */
    private void showFiles(List<FileInfoBean> list) {
        // Each load builds a new adapter, so a reload replaces the whole list and drops the old
        // scroll position.
        FileListAdapter2 adapter = new FileListAdapter2(list);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onFileClicked(adapter, baseQuickAdapter, view, i));
        fileList.setAdapter(adapter);
    }

    /**
     * 判断文件结尾是否一致
     */
    private static boolean matchesEndsWith(String endsWith, File file) {
        // A null filter means no "fileEndsWith" extra was given, so every entry passes,
        // directories and empty files included.
        if (endsWith == null) {
            return true;
        }
        // Once a filter is active, directories and zero-length files are always rejected.
        if (file.isDirectory() || file.length() == 0L) {
            return false;
        }
        // This is a substring test on the whole filter string, not a list lookup: with "pdf,docx"
        // a ".doc" file also matches, because "docx" contains "doc". Files without an extension
        // are rejected explicitly.
        return FileUtils.getFileExtension(file).length() > 0 && endsWith.contains(FileUtils.getFileExtension(file));
    }

    /**
     * 判断文件类型是否匹配
     */
    private static boolean matchesFileType(CommonEnum.FileTypeEnum[] fileTypeEnums, File file) {
        if (fileTypeEnums == null) {
            return true;
        } else if (file.isDirectory() || file.length() == 0L) {
            return false;
        }
        // A file passes if its extension is in the suffixes of any listed type. An empty array
        // skips the loop and returns false, so nothing is listed.
        for (CommonEnum.FileTypeEnum fileType : fileTypeEnums) {
            if (FileUtils.getFileExtension(file).length() > 0 && fileType.getSuffixes().contains(FileUtils.getFileExtension(file))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on an IO-pool thread, so the RuntimeExceptions below are thrown there, not on the UI
     * thread.
     */
    private List collectFiles() {
        List<File> list;
        String action = getIntent().getStringExtra("action");
        if ("String".equals(action)) { // 调用方式2 ，自选文件夹，通用处理
            String folderPath = getIntent().getStringExtra("folderPath");
            if (folderPath == null || !new File(folderPath).exists()) {
                throw new RuntimeException("folderPath 路径不存在");
            }
            String endsWith = getIntent().getStringExtra("fileEndsWith");
            // The final true makes the listing recurse into subfolders.
            list = FileUtils.listFilesInDirWithFilter(folderPath, file -> {
                return matchesEndsWith(endsWith, file);
            }, true);
            Collections.sort(list, new FileComparator());
            return FileInfoBean.conversion(list);
        } else if ("Enum".equals(action)) { // 调用方式1， 微信等枚举，自动遍历item方式
            Log.i("file","Enum");
            // In "Enum" mode the fileAppleType extra is needed for its paths, and launch() always
            // sets it.
            CommonEnum.FileAppleTypeEnum fileAppleType = (CommonEnum.FileAppleTypeEnum) getIntent().getSerializableExtra("fileAppleType");
            CommonEnum.FileTypeEnum[] fileType = (CommonEnum.FileTypeEnum[]) getIntent().getSerializableExtra("fileType");
            String[] walkPaths = fileAppleType.getPaths();
            list = new ArrayList<>();
            // Results from every path are joined before a single sort, so a file reachable under
            // two overlapping paths is listed twice.
            for (String walkPath : walkPaths) {
                list.addAll(FileUtils.listFilesInDirWithFilter(walkPath, file -> {
                    return matchesFileType(fileType, file);
                }, true));
            }
            Collections.sort(list, new FileComparator());
            return FileInfoBean.conversion(list);
        } else {
            throw new RuntimeException("请使用 FileRetrieveActivity.launch() 的方式来开启该Activity");
        }
    }

    private void onFileClicked(FileListAdapter2 adapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Intent intent = new Intent();
        // Only the picked bean is returned under "data", and the screen closes at once.
        intent.putExtra("data", adapter.getItem(i));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * With no fileTypes the extra is an empty array rather than null, so the filter stays active
     * and every file is rejected.
     */
    public static void launch(Activity activity, int requestCode, CommonEnum.FileAppleTypeEnum fileAppleType, CommonEnum.FileTypeEnum... fileTypes) {
        Intent intent = new Intent(activity, FileRetrieveActivity.class);
        intent.putExtra("fileAppleType", fileAppleType);
        intent.putExtra("fileType", fileTypes);
        intent.putExtra("action", "Enum");
        activity.startActivityForResult(intent, requestCode);
    }

    private void loadFilesInBackground() {
        List<FileInfoBean> list = collectFiles();
        // Views may only be touched on the main thread, so the result is handed back there.
        ThreadUtils.runOnUiThread(() -> updateList(list));
    }

    private void loadFiles() {
        // Every call queues its own task, so a resume load and a pull-to-refresh can overlap, and
        // the one that finishes last sets the list.
        ThreadUtils.getIoPool().execute(this::loadFilesInBackground);
    }

    private void updateList(List<FileInfoBean> list) {
        refreshLayout.setRefreshing(false);
        showFiles(list);
    }

    private void onPermissionDenied(List<String> permissions) {
        // hasRequested is checked before markRequested, so the first denial only records the
        // request and shows a toast. Later denials also offer the path to system settings.
        if (PermissionChecker.hasRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogPopups.showConfirm(this, "温馨提示", "存储权限已被您拒绝，请前往系统设置打开", new PermissionSettingsCallback(this));
        }
        PermissionChecker.markRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ToastUtils.showShort("存储权限申请失败");
    }

    private void onPermissionAllowed() {
        loadFiles();
    }

    /**
     * 点击返回
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 刷新
     */
    private void onRefreshRequested() {
        loadFiles();
    }

    private void onResumeLoad() {
        loadFiles();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AutoSizeUtils.init(this, false, 720, 1280);
        setContentView(R.layout.activity_file_retrieve);
        AutoSizeUtils.adaptActivity(this);

        // back
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);

        // list
        refreshLayout = findViewById(R.id.swipe_refresh);
        fileList = findViewById(R.id.recyclerView);
        fileList.setLayoutManager(new LinearLayoutManager(this));

        //隐藏提示
        ConstraintLayout clWechatTips = findViewById(R.id.cl_wechat_tips);
        ImageView ivTipsClose = findViewById(R.id.iv_tips_close);
        CommonEnum.FileAppleTypeEnum fileAppleType;
        ivTipsClose.setOnClickListener(v -> {
            clWechatTips.setVisibility(View.GONE);
        });
        fileAppleType = (CommonEnum.FileAppleTypeEnum) getIntent().getSerializableExtra("fileAppleType");
        // The tips banner is shown only when the app type is WeChat, and the close icon hides it
        // for the rest of this screen's life.
        if (CommonEnum.FileAppleTypeEnum.WeChat.equals(fileAppleType)) {
            clWechatTips.setVisibility(View.VISIBLE);
        }
        // 刷新
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        // 权限获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //>= 11
            // Without all-files access nothing loads here. The dialog sends the user to settings,
            // and the reload happens in onResume on return.
            if (!Environment.isExternalStorageManager()) {
                ManageAllFilesAccessDialog.showTips(this, new ManageAllFilesAccessDialog.AccessTipsCallback() {
                    @Override
                    public void onConfirm() {
                        openAllFilesAccessSettings();
                    }
                });
            } else {
                loadFiles();
            }
        } else {
            // Below Android 11 both read and write must already be granted to skip the request.
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new PermissionRequestBuilder().with(this)
                        .onGranted(this::onPermissionAllowed)
                        .onDenied(this::onPermissionDenied)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限申请提示", "导入文件需要文件存储权限，用于读取您选择的文件");
            } else {
                loadFiles();
            }
        }
    }

    private void openAllFilesAccessSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // >=11
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
                } catch (Exception ee) {
                    // The application context from CommonConfig is used for the toast, not this
                    // activity.
                    Toast.makeText(CommonConfig.getInstance().getContext(), "申请权限失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first launch with access granted loads
        // twice: once from onCreate and once here after 1000 ms.
        refreshLayout.setRefreshing(true);
        ThreadUtils.runOnUiThreadDelayed(this::onResumeLoad,1000);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // The empty RetrieveListener is bound as the listener variable, and viewModel is the
        // instance taken in initViewModel.
        return new FragmentConfig(R.layout.activity_file_retrieve, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.listener, new RetrieveListener());
    }

    @Override
    protected void initViewModel() {
        viewModel = (FileRetrieveViewModel) getViewModel(FileRetrieveViewModel.class);
    }

    public static class RetrieveListener {

    }
}
