/*
 * Shares a PPT file with another installed app. shareDocument checks storage permission, and
 * showShareDialog asks once for consent to list installed apps and keeps that answer in
 * SharedPreferences. A click on a bottom-sheet item calls shareFileToTarget, which starts the
 * chosen activity explicitly with a FileProvider URI. The query methods build ShareItemInfo lists
 * from PackageManager and put the com.tencent.mm and com.tencent.mobileqq targets first.
 * openPptForEditing downloads a PPTX with OkDownload; its listener saves the record on success and
 * then calls shareDocument again.
 */
package analytics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.callback.VoidCallback;
import config.HostConfig;
import app.vip.PptRepository;
import storage.StoragePaths;
import permission.PermissionRequestBuilder;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.bean.ShareItemInfo;
import com.wm.commonLib.dialog.DialogPopups;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PptShare {

    /**
     * When both storage permissions are already granted, this shares bean's file path directly.
     * Otherwise it requests only WRITE_EXTERNAL_STORAGE with a rationale, and the callbacks below
     * either continue the share or handle the denial.
     */
    public static void shareDocument(PPTInfoBean bean, FragmentActivity activity) {
        if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            showShareDialog(activity, bean.getFilePath());
        } else {
            new PermissionRequestBuilder().with(activity).onGranted(() -> shareDocumentGranted(activity, bean))
                    .onDenied(permissions -> onStoragePermissionDenied(activity, permissions))
                    .request("android.permission.WRITE_EXTERNAL_STORAGE",
                            "存储权限申请提示", "分享PPT文件需要文件存储权限，用于读取手机上的PPT文件"
                    );
        }
    }

    private static void shareDocumentGranted(FragmentActivity activity, PPTInfoBean bean) {
        showShareDialog(activity, bean.getFilePath());
    }

    private static void onStoragePermissionDenied(FragmentActivity activity, List<String> permissions) {
        // The settings prompt appears only if the permission was marked as requested earlier. A
        // first denial therefore shows just the toast, and every later denial also offers the app
        // details screen.
        if (PermissionChecker.hasRequested("android.permission.WRITE_EXTERNAL_STORAGE")) {
            DialogPopups.showConfirm(activity, "温馨提示", "存储权限已被您拒绝，请前往系统设置打开", new PermissionDeniedCallback());
        }
        // Marking must follow the check; marking first would make even the first denial show the
        // settings dialog.
        PermissionChecker.markRequested("android.permission.WRITE_EXTERNAL_STORAGE");
        ToastUtils.showShort("存储权限申请失败");
    }

    /**
     * Returns one ShareItemInfo per activity that accepts ACTION_SEND with mimeType, or null when
     * none resolve. Labels and icons are loaded from PackageManager on the calling thread.
     */
    public static List<ShareItemInfo> queryShareTargets(Context context, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(mimeType);

        PackageManager pm = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() < 1) {
            return null;
        }
        List<ShareItemInfo> allShareItemRespList = new ArrayList<>();
        for (ResolveInfo ri : list) {
            ActivityInfo activityInfo = ri.activityInfo;
            String packageName = activityInfo.packageName;
            String className = activityInfo.name;
            CharSequence label = ri.loadLabel(pm);
            Drawable icon = ri.loadIcon(pm);
            // Matches are inserted at index 0, so they end up ahead of the rest in reverse resolve
            // order; for resolved [A, qq, mm-ShareImgUI] the list becomes [mm, qq, A].
            if (("com.tencent.mm").equalsIgnoreCase(packageName) && ("com.tencent.mm.ui.tools.ShareImgUI").equalsIgnoreCase(className)) {
                allShareItemRespList.add(0, new ShareItemInfo(true, String.valueOf(label), icon, ri));
            } else if (("com.tencent.mobileqq").equalsIgnoreCase(packageName)) {
                allShareItemRespList.add(0, new ShareItemInfo(true, false, String.valueOf(label), icon, ri));
            } else {
                allShareItemRespList.add(new ShareItemInfo(false, String.valueOf(label), icon, ri));
            }
        }
        if (allShareItemRespList.isEmpty()) {
            return null;
        }
        // Collections.sort is stable, so this only moves items whose isWeChatShare() is true ahead
        // of the others. Every other relative order is kept, including that of the front-inserted
        // entries.
        Collections.sort(allShareItemRespList, new Comparator<ShareItemInfo>() {
            public int compare(ShareItemInfo lhs, ShareItemInfo rhs) {
                if (lhs.isWeChatShare() && !rhs.isWeChatShare()) {
                    return -1;
                }
                if (!lhs.isWeChatShare() && rhs.isWeChatShare()) {
                    return 1;
                }
                return 0;
            }
        });

        return allShareItemRespList;
    }

    /**
     * Builds the list from ACTION_SEND_MULTIPLE handlers and returns null if there are none,
     * before the single-send query is consulted.
     */
    public static List<ShareItemInfo> queryMultipleShareTargets(Context context, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(mimeType);

        PackageManager pm = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfo.size() < 1) {
            return null;
        }
        List<ShareItemInfo> allShareItemRespList = new ArrayList<>();
        for (ResolveInfo ri : resInfo) {
            ActivityInfo activityInfo = ri.activityInfo;
            String packageName = activityInfo.packageName;
            String className = activityInfo.name;
            CharSequence label = ri.loadLabel(pm);
            Drawable icon = ri.loadIcon(pm);
            if (("com.tencent.mm").equalsIgnoreCase(packageName) && ("com.tencent.mm.ui.tools.ShareImgUI").equalsIgnoreCase(className)) {
                allShareItemRespList.add(0, new ShareItemInfo(true, String.valueOf(label), icon, ri));
            } else if (("com.tencent.mobileqq").equalsIgnoreCase(packageName)) {
                allShareItemRespList.add(0, new ShareItemInfo(true, false, String.valueOf(label), icon, ri));
            } else {
                allShareItemRespList.add(new ShareItemInfo(false, String.valueOf(label), icon, ri));
            }
        }

        // From the single-send targets, only the com.tencent.mm ShareImgUI and
        // com.tencent.mobileqq entries are added, again at the front; all other single-send
        // handlers are left out.
        List<ShareItemInfo> list = queryShareTargets(context, mimeType);
        for (ShareItemInfo resp : list) {
            ResolveInfo ri = resp.getResolveInfo();
            ActivityInfo activityInfo = ri.activityInfo;
            String packageName = activityInfo.packageName;
            String className = activityInfo.name;
            CharSequence label = ri.loadLabel(pm);
            Drawable icon = ri.loadIcon(pm);
            if (("com.tencent.mm").equalsIgnoreCase(packageName) && ("com.tencent.mm.ui.tools.ShareImgUI").equalsIgnoreCase(className)) {
                allShareItemRespList.add(0, new ShareItemInfo(true, String.valueOf(label), icon, ri));
            } else if (("com.tencent.mobileqq").equalsIgnoreCase(packageName)) {
                allShareItemRespList.add(0, new ShareItemInfo(true, false, String.valueOf(label), icon, ri));
            }
        }
        if (allShareItemRespList.isEmpty()) {
            return null;
        }
        Collections.sort(allShareItemRespList, new Comparator<ShareItemInfo>() {
            public int compare(ShareItemInfo lhs, ShareItemInfo rhs) {
                if (lhs.isWeChatShare() && !rhs.isWeChatShare()) {
                    return -1;
                }
                if (!lhs.isWeChatShare() && rhs.isWeChatShare()) {
                    return 1;
                }
                return 0;
            }
        });

        return allShareItemRespList;
    }

    /**
     * Sends text as text/plain to the exact activity in resp. Returns null when the activity is
     * null, finishing or destroyed, when the ResolveInfo is null, or when text is null or empty.
     */
    public static Intent shareTextToTarget(Activity activity, String text, ShareItemInfo resp) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // resp itself is dereferenced before any check, so callers must pass a non-null item.
        ResolveInfo ri = resp.getResolveInfo();
        if (ri == null || TextUtils.isEmpty(text)) {
            return null;
        }
        ActivityInfo activityInfo = ri.activityInfo;
        String packageName = activityInfo.packageName;
        String className = activityInfo.name;
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The intent is returned even when startActivity threw, so a non-null result does not mean
        // the share opened.
        return intent;
    }

    /**
     * Sends one file to the exact activity in resp through a FileProvider content URI. A null,
     * finishing or destroyed activity, a null path or resp, or a null ResolveInfo gives null.
     */
    public static Intent shareFileToTarget(Activity activity, ShareItemInfo resp, String path, String mimeType) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || path == null
                || resp == null) {
            return null;
        }
        // Paths under app-internal storage are replaced by the path SharePathHelper returns, keyed
        // by the file name without extension, before the URI is built.
        if (path.toLowerCase().contains("/data/user/0")) {
            path = SharePathHelper.toSharablePath(com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(path), path);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        ResolveInfo ri = resp.getResolveInfo();
        if (ri == null) {
            return null;
        }
        ActivityInfo activityInfo = ri.activityInfo;
        String packageName = activityInfo.packageName;
        String className = activityInfo.name;
        File file = new File(path);
        // The authority is the package name plus .fileprovider and must match a provider declared
        // for the app. This call sits outside the try, so its exceptions reach the caller.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (mimeType == null) {
            intent.setType("*/*");
        } else {
            intent.setType(mimeType);
        }
        try {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);
            // Read access is given both through the intent flag and through an explicit grant to
            // the target package; the explicit grant also includes write.
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Opens the share sheet only after the user has agreed to installed-app listing. The answer is
     * stored under the isAppListPermissionAgree preference and defaults to false.
     */
    public static void showShareDialog(FragmentActivity activity, String path) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        boolean isAgree = SPUtils.getInstance().getBoolean("isAppListPermissionAgree", false);
        if (isAgree) {
            BottomRecentShareDialog dialog = BottomRecentShareDialog.newInstance("application/vnd.ms-powerpoint",
                    false);
            dialog.setOnItemClickListener((view, shareItem) -> shareToPickedTarget(activity, path, view, shareItem));
            dialog.show(activity.getSupportFragmentManager(), "BottomRecentShareDialog");
        } else {
            // Without agreement, a confirm dialog explains the need, and its callback records
            // agreement and opens the same sheet.
            DialogPopups.showConfirm(activity, "权限申请", "需要安装列表权限，用于导出分享文件到其他安装的第三方应用中", () -> requestListPermissionThenShare(activity, path));
        }
    }

    /**
     * Item-click handler for the sheet opened when agreement already existed; it shares the file
     * as application/vnd.ms-powerpoint.
     */
    private static void shareToPickedTarget(FragmentActivity activity, String path, View view, ShareItemInfo shareItem) {
        shareFileToTarget(activity, shareItem, path, "application/vnd.ms-powerpoint");
    }

    /**
     * Does the same share as shareToPickedTarget, for the sheet opened right after the user
     * agrees.
     */
    private static void shareToChosenTarget(FragmentActivity activity, String path, View view, ShareItemInfo shareItem) {
        shareFileToTarget(activity, shareItem, path, "application/vnd.ms-powerpoint");
    }

    private static void requestListPermissionThenShare(FragmentActivity activity, String path) {
        // The flag is stored before the sheet opens, so later calls skip the explanation; the
        // third argument asks SPUtils for a synchronous commit.
        SPUtils.getInstance().put("isAppListPermissionAgree", true, true);

        BottomRecentShareDialog dialog = BottomRecentShareDialog.newInstance("application/vnd.ms-powerpoint",
                false);
        dialog.setOnItemClickListener((view, shareItem) -> shareToChosenTarget(activity, path, view, shareItem));
        dialog.show(activity.getSupportFragmentManager(), "BottomRecentShareDialog");
    }

    /**
     * Shows a loading popup, then after a fixed 5000 ms delay on the main thread calls
     * downloadPptForEdit. The popup is dismissed in PptDownloadListener.taskEnd.
     */
    public static void openPptForEditing(PPTInfoBean bean, FragmentActivity activity) {
        if (!NetworkUtils.isConnected()) {
            // The offline toast does not stop the flow; the loading popup and the delayed download
            // follow either way.
            ToastUtils.showShort("无网络连接，请检查网络状态");
        }
        LoadingPopupView loadingPopupView = DialogPopups.showLoading(activity, "正在处理...");
        ThreadUtils.runOnUiThreadDelayed(() -> downloadPptForEdit(bean, loadingPopupView, activity), 5000);
    }

    private static void downloadPptForEdit(PPTInfoBean bean, LoadingPopupView view, FragmentActivity activity) {
        // The URL is the fixed edit path plus the bean's file id and .pptx, passed through
        // HostConfig.url. The file is saved in StoragePaths.pptDownloadDir under the bean's file
        // name.
        String url = HostConfig.url("https://files.example/pptedit/" + bean.getFileId() + ".pptx");
        String filePath = StoragePaths.pptDownloadDir;
        // The task is built only when the directory exists or can be created.
        if (com.blankj.utilcode.util.FileUtils.createOrExistsDir(filePath)) {
            // Uses one connection and progress callbacks at most every 30 ms.
            // setPassIfAlreadyCompleted(false) makes an already completed file download again
            // instead of being reported done.
            DownloadTask task = new DownloadTask.Builder(url, new File(filePath))
                    .setFilename(bean.getFileName())
                    .setConnectionCount(1)
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(false)
                    .build();
            task.enqueue(new PptDownloadListener(view, bean, activity));
        }
    }

    /**
     * Confirm action for the denial dialog: opens this app's system settings page so the user can
     * grant storage there.
     */
    private static class PermissionDeniedCallback implements VoidCallback {
        @Override
        public void onConfirm() {
            PermissionUtils.launchAppDetailsSettings();
        }
    }

    /**
     * Keeps the caller's loading popup, bean and activity so that taskEnd can close the popup,
     * save the bean and restart sharing.
     */
    private static class PptDownloadListener extends DownloadListener1 {
        final LoadingPopupView view;
        final PPTInfoBean bean;
        final FragmentActivity activity;

        PptDownloadListener(LoadingPopupView view, PPTInfoBean bean, FragmentActivity activity) {
            this.view = view;
            this.bean = bean;
            this.activity = activity;
        }

        @Override
        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {

        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
            // The popup is dismissed for every end cause, including cancel and error.
            view.dismiss();
            // Only EndCause.COMPLETED counts as success, and only then is the shouldUpdate flag
            // cleared and the record saved through PptRepository.
            boolean success = cause == EndCause.COMPLETED;
            if (success) {
                bean.setShouldUpdate(false);
                PptRepository.getInstance().update(bean);
            }
            // Sharing starts for every end cause, using bean's stored file path, and goes through
            // the storage-permission check in shareDocument.
            shareDocument(bean, activity);
            EventTracker.track("ppt_edit_download", "isSec", success + "");
        }
    }
}
