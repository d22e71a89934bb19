/*
 * Shows the PPT files held in the activity-wide HomeViewModel list and runs the file actions
 * offered by its layout. A tap either recounts the selection while select mode is on, or asks for
 * login and then opens the file. Opening goes one of two ways: a file that already has a cloud
 * file id opens straight away; otherwise it is uploaded in the background, and UploadCallback
 * stores the returned id before opening it. ActionHandler is bound to the layout as the presenter
 * and handles rename, delete, share, import, select mode and sorting. Selection lives in each
 * bean's isSelected flag, which the adapter, the handler and the fragment all read.
 */
package app.home;

import storage.StoragePaths;

import android.Manifest;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.wm.common.user.UserManager;
import com.wm.common.user.UserInfoManager;
import com.wm.commonLib.activity.FileChooseActivity;
import com.wm.commonLib.activity.FileRetrieveActivity;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.dialog.DialogPopups;
import com.wm.commonLib.dialog.SortDialog;
import com.wm.commonLib.wps.WebOfficeHelper;
import com.wm.msa.R;

import app.callback.VoidCallback;
import app.databinding.DataBindingIds;
import app.databinding.HomeContentBaseBinding;
import app.ppt.PptGenerator;
import app.vip.CouponManager;
import app.vip.LoginHelper;
import app.vip.PptRepository;

import analytics.PermissionChecker;
import analytics.PptShare;
import analytics.ShareHelper;

import cloud.CloudFileService;

import permission.PermissionRequestBuilder;

import helper.LoginGuard;

import viewmodel.HomeViewModel;
import viewmodel.PptItemViewModel;

import ppt.template.DirFileAdapter;

import task.BackgroundRunner;

import base.BaseFragment;
import base.FragmentConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PptFileFragment extends BaseFragment<HomeContentBaseBinding> {
    private HomeViewModel sharedViewModel;
    private PptItemViewModel viewModel;
    public DirFileAdapter adapter;

    /**
     * The viewModel field is read here, so initViewModel must already have set it, or the layout
     * gets a null page model.
     */
    @Override
    protected FragmentConfig getDataBindingConfig() {
        // 布局绑定变量：3 对应页面ViewModel，1 对应事件处理
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.fragment_dir, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new ActionHandler());
    }


    private void initExtra() {
    }

    @Override
    public void initViews() {
        // setupList reads sharedViewModel, so initViewModel has to have run before initViews.
        super.initViews();
        setupList();
        initExtra();
    }

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(PptItemViewModel.class);
        // The HomeViewModel is scoped to the activity, so its pptList is shared with the other
        // fragments of the same activity.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
    }

    private void setupList() {
        // When pptList holds null, no adapter is created and adapter stays null; refreshList and
        // enterSelectMode check for that case.
        if (sharedViewModel.pptList.get() != null) {
            // 监听数据变化
            sharedViewModel.listChangedEvent.observe(this, this::onListChanged);
            // 创建Adapter
            adapter = new DirFileAdapter(sharedViewModel.pptList.get(), getActivity());
            // 列表项点击事件
            adapter.setOnItemClickListener((DirFileAdapter.ItemClickListener)
                    (adapter, view, position) -> onItemClick(adapter, view, position));

            // 配置RecyclerView
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
            // A one-column grid in vertical orientation lays the items out as a plain list.
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setAdapter(adapter);
            // INVISIBLE rather than GONE keeps the list's space in the layout when there are no
            // files.
            binding.recyclerView.setVisibility(
                    sharedViewModel.pptList.get().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * The Boolean payload is ignored; every change event triggers a full refresh.
     */
    private void onListChanged(Boolean hasData) {
        refreshList();
    }

    private void onItemClick(DirFileAdapter adapter, View view, int position) {
        // In select mode the click only triggers a recount of the checked items; position is not
        // used in this branch.
        if (adapter.selectMode) {
            updateSelectionState();
        } else {
            // Position indexes the shared pptList directly, so the adapter's rows must follow the
            // same order as that list.
            PPTInfoBean pptInfo = sharedViewModel.pptList.get().get(position);
            if (!UserInfoManager.isLogin()) {
                LoginHelper.login(getActivity(), new LoginCallback(this, pptInfo));
            } else {
                openPpt(pptInfo, false);
            }
        }
    }

    /**
     * Keeps the tapped bean across the login flow so that it can be opened as an existing file
     * once login succeeds.
     */
    class LoginCallback extends LoginHelper.LoginResultCallback {
        private final PPTInfoBean bean;
        private final PptFileFragment fragment;

        LoginCallback(final PptFileFragment fragment, final PPTInfoBean bean) {
            this.fragment = fragment;
            this.bean = bean;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            fragment.openPpt(this.bean, false);
        }
    }

    /**
     * Its public methods are the event handlers the layout calls through the presenter binding
     * variable.
     */
    public class ActionHandler {

        private void showRenameDialog(PPTInfoBean bean) {
            // The input is prefilled with the current name without its extension, so the user
            // edits only the base name.
            DialogPopups.showTextInput(getActivity(), "提示", "请输入文件名",
                    com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(bean.getFilePath()),
                    newName -> renameFile(bean, newName));
        }

        private void renameFile(PPTInfoBean bean, String newName) {
            if (newName != null && !newName.isEmpty()) {
                // For example, the name "report" and the path ".../old.pptx" give "report.pptx".
                // The original extension is always kept.
                String newPath = newName + "." + com.blankj.utilcode.util.FileUtils.getFileExtension(bean.getFilePath());
                if (com.blankj.utilcode.util.FileUtils.rename(bean.getFilePath(), newPath)) {
                    // The stored path is rebuilt under StoragePaths.pptOutputDir, so it only
                    // matches the renamed file if the file lives in that directory.
                    bean.setFileName(newPath);
                    bean.setFilePath(StoragePaths.pptOutputDir + "/" + newPath);
                    PptRepository.getInstance().update(bean);
                    ToastUtils.showShort("重命名成功");
                    adapter.notifyDataSetChanged();
                    // A successful rename also leaves select mode and clears every checkbox.
                    resetSelection();
                } else {
                    ToastUtils.showShort("重命名失败，请检查是否有重名文件");
                }
            } else {
                ToastUtils.showShort("文件名不可为空");
            }
        }

        private static boolean isSelectedItem(PPTInfoBean bean) {
            return bean.isSelected;
        }

        public void renameFirstSelected() {
            // Only the first checked item is renamed, even if several are checked.
            adapter.getItems().stream().filter(ActionHandler::isSelectedItem).findFirst()
                    .ifPresent(bean -> showRenameDialog(bean));
        }

        private static boolean isChecked(PPTInfoBean bean) {
            return bean.isSelected;
        }

        private void deleteSelected() {
            // The checked items are copied into an array first, so the loop below can remove them
            // from the shared list without walking a stream over it.
            Object[] selected =
                    adapter.getItems().stream().filter(ActionHandler::isChecked).toArray();
            for (Object item : selected) {
                if (item instanceof PPTInfoBean) {
                    // Each item is removed in three places: the shared list, the repository and
                    // the file on disk.
                    sharedViewModel.pptList.get().remove(item);
                    PptRepository.getInstance().delete((PPTInfoBean) item);
                    com.blankj.utilcode.util.FileUtils.delete(((PPTInfoBean) item).getFilePath());
                }
            }
            // The count text is updated here, but the list's visibility is not; that waits for the
            // next refreshList.
            viewModel.countText.set(String.format("（%d）", sharedViewModel.pptList.get().size()));
            resetSelection();
        }

        private void shareSelectedFiles() {
            PptFileFragment.this.shareSelected();
        }

        public void confirmDelete() {
            DialogPopups.showConfirm(getActivity(), "提示", "确定删除选中的文件？", () -> deleteSelected());
        }

        public void importLocalFile() {
            // Non-VIP users are sent to the VIP page instead, with the same tag that the WeChat
            // import uses.
            if (!CouponManager.isVip()) {
                LoginGuard.openVip("importWxFile");
            } else {
                FileChooseActivity.launch(activity, 18, CommonEnum.FileTypeEnum.ppt);
            }
        }

        public void enterSelectMode() {
            if (adapter == null)
                return;
            if (!adapter.getItems().isEmpty()) {
                // Both flags are needed: the bound selectMode drives the layout, and
                // adapter.selectMode is what onItemClick checks. resetSelection clears both.
                viewModel.selectMode.set(true);
                adapter.selectMode = true;
                adapter.notifyDataSetChanged();
                sharedViewModel.toolbarVisible.set(false);
            } else {
                // An empty list never enters select mode, so the user gets a toast instead.
                ToastUtils.showLong("没有文件可选择");
            }
        }

        /**
         * The confirm action of the dialog opens this app's page in the system settings.
         */
        class OpenSettingsCallback implements VoidCallback {
            OpenSettingsCallback(final ActionHandler handler) {}

            @Override
            public void onConfirm() {
                PermissionUtils.launchAppDetailsSettings();
            }
        }

        private void handleStoragePermission(List<String> ignored) {
            // The settings dialog appears only after an earlier request was recorded, so the first
            // denial just shows a toast, and later denials also offer the settings page.
            if (PermissionChecker
                    .hasRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogPopups.showConfirm(PptFileFragment.this.getActivity(), "温馨提示",
                        "存储权限已被您拒绝，请前往系统设置打开",
                        new ActionHandler.OpenSettingsCallback(this));
            }
            // The permission is recorded on every denial, and the failure toast is always shown,
            // with or without the dialog.
            PermissionChecker.markRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ToastUtils.showShort("存储权限申请失败");
        }

        public void requestSharePermission() {
            // Sharing goes ahead at once only if both read and write storage are granted;
            // otherwise only write access is requested.
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                shareSelectedFiles();
            } else {
                new PermissionRequestBuilder().with(PptFileFragment.this)
                        .onGranted(() -> shareSelectedFiles())
                        .onDenied(permissions -> handleStoragePermission(permissions))
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限申请提示",
                                "下载PPT文件需要文件存储权限，用于将PPT文件分享到手机上");
            }
        }

        public void importFromWeChat() {
            if (!CouponManager.isVip()) {
                LoginGuard.openVip("importWxFile");
            } else {
                FileRetrieveActivity.launch(activity, 18, CommonEnum.FileAppleTypeEnum.WeChat,
                        CommonEnum.FileTypeEnum.ppt);
            }
        }

        public void createDemoWithLogin() {
            if (!UserManager.getInstance().isLogin()) {
                // Error and cancellation do nothing; only a successful login creates the file.
                LoginHelper.login(PptFileFragment.this.getActivity(), new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        PptFileFragment.this.createDemoFile();
                    }

                    @Override
                    public void onError() {}

                    @Override
                    public void onCancel() {}
                });
            } else {
                PptFileFragment.this.createDemoFile();
            }
        }

        public void resetSelection() {
            viewModel.selectMode.set(false);
            viewModel.hasSelection.set(false);
            adapter.selectMode = false;
            // Every flag is cleared, not only the visible ones, so the next round of select mode
            // starts with nothing checked.
            Iterator<PPTInfoBean> iterator = adapter.getItems().iterator();
            while (iterator.hasNext()) {
                iterator.next().isSelected = false;
            }
            adapter.notifyDataSetChanged();
            // Brings back the shared toolbar that enterSelectMode hid.
            sharedViewModel.toolbarVisible.set(true);
        }

        public void showSortDialog() {
            // The sort dialog is given the page's sortType so that it can show and change the
            // current choice.
            SortDialog.create(viewModel.sortType).show(activity.getSupportFragmentManager(),
                    "sortDialog");
        }
    }

    private void updateSelectionState() {
        // For example, 0 checked items give no selection, dark text and a disabled title; 1 gives
        // dark text and an enabled title; 2 or more give grey text and a disabled title.
        long count = adapter.getItems().stream().filter(PptFileFragment::isChecked).count();
        viewModel.hasSelection.set(count > 0);
        binding.titleText.setTextColor(
                getContext().getColor(count > 1 ? com.wm.commonLib.R.color.color999999 : R.color.black_333));
        ColorStateList colorStateList =
                ColorStateList.valueOf(ContextCompat.getColor(getActivity(),
                        count > 1 ? com.wm.commonLib.R.color.color999999 : R.color.black_333));
        binding.titleText.setCompoundDrawableTintList(colorStateList);
        // The title action is enabled only when exactly one item is checked.
        binding.titleText.setEnabled(count == 1);
    }

    private static boolean isPicked(PPTInfoBean bean) {
        return bean.isSelected;
    }

    private void openFile(PPTInfoBean ppt, boolean isNewFile) {
        LoginGuard.openPpt(getActivity(), ppt, isNewFile, true);
    }

    private void uploadThenOpen(PPTInfoBean ppt, boolean isNewFile) {
        // Opening happens in UploadCallback once the upload completes with a file id.
        CloudFileService.getInstance().upload(ppt, new UploadCallback(this, ppt, isNewFile));
    }

    final void openPpt(PPTInfoBean bean, boolean isNewFile) {
        // A null bean is ignored. This method is also called from the background task in
        // createDemoFile, so each branch chooses its own thread.
        if (bean == null)
            return;
        // A non-empty file id means the file is already in the cloud and can be opened on the UI
        // thread. A null or empty id sends it through an upload on BackgroundRunner first.
        if (bean.getFileId() != null && !bean.getFileId().isEmpty()) {
            ThreadUtils.runOnUiThread(() -> openFile(bean, isNewFile));
        } else {
            BackgroundRunner.execute(() -> uploadThenOpen(bean, isNewFile));
        }
    }

    private static boolean isChecked(PPTInfoBean bean) {
        return bean.isSelected;
    }

    // 分享选中的PPT文件
    private void shareSelected() {
        // Sharing needs either of the two VIP flags; otherwise the user is sent to the VIP page.
        if (!UserInfoManager.isVip() && !CouponManager.isVip()) {
            LoginGuard.openVip("share_ppt");
            return;
        }
        Object[] selected = adapter.getItems().stream().filter(PptFileFragment::isPicked).toArray();
        // Several files are packed into one share file on an IO thread. A single file is shared by
        // its own path. With nothing checked, nothing happens.
        if (selected.length > 1) {
            List<String> filePaths = new ArrayList<>();
            for (Object item : selected) {
                if (item instanceof PPTInfoBean) {
                    filePaths.add(((PPTInfoBean) item).getFilePath());
                }
            }
            BasePopupView loadingView = DialogPopups.showLoading(getActivity(), "正在打包分享...");
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() {
                    // The cache directory is emptied before each build, so every package starts
                    // from a cleared directory.
                    com.blankj.utilcode.util.FileUtils.deleteAllInDir(StoragePaths.cacheDir);
                    return ShareHelper.buildShareFile(filePaths,
                            getActivity().getString(com.evsavel.ppttemplate.R.string.app_name),
                            "PPT分享" + TimeUtils.getNowString());
                }

                @Override
                public void onSuccess(String shareFile) {
                    loadingView.dismiss();
                    // If the built file does not exist, the loading dialog closes and no share
                    // dialog or message is shown.
                    if (com.blankj.utilcode.util.FileUtils.isFileExists(shareFile)) {
                        PptShare.showShareDialog(getActivity(), shareFile);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    super.onFail(t);
                    loadingView.dismiss();
                    ToastUtils.showShort("打包失败");
                }
            });
        } else if (selected.length == 1) {
            Object firstSelected = selected[0];
            if (firstSelected instanceof PPTInfoBean) {
                PPTInfoBean ppt = (PPTInfoBean) firstSelected;
                PptShare.showShareDialog(getActivity(), ppt.getFilePath());
            }
        }
    }

    // 从模板创建PPT文件
    private void createDemoFile() {
        // Creates a new presentation from the template on an IO thread, saves it in the
        // repository, opens it, and then refreshes the list.
        BasePopupView loadingView = DialogPopups.showLoading(getActivity(), "正在新建文件...");
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    String targetDir = StoragePaths.pptOutputDir;
                    if (!com.blankj.utilcode.util.FileUtils.createOrExistsDir(targetDir))
                        return false;
                    // Name probing: if the template name and base+"1" are both taken, the loop
                    // ends at base+"2".pptx.
                    String targetPath = targetDir + "/新建演示文稿.pptx";
                    String baseName = com.blankj.utilcode.util.FileUtils.getFileNameNoExtension("新建演示文稿.pptx");
                    int suffix = 0;
                    // 文件已存在时依次追加序号
                    while (com.blankj.utilcode.util.FileUtils.isFileExists(targetPath)) {
                        suffix++;
                        targetPath = targetDir + "/" + baseName + suffix + ".pptx";
                    }
                    String fileName = com.blankj.utilcode.util.FileUtils.getFileName(targetPath);
                    // A failed template copy ends the task with false, and onSuccess shows the
                    // failure toast.
                    if (!PptGenerator.copyTemplate("新建演示文稿.pptx", targetPath))
                        return false;
                    PPTInfoBean ppt = new PPTInfoBean();
                    ppt.setIcon("");
                    ppt.setFilePath(targetPath);
                    ppt.setPageCount(0);
                    ppt.setCreateTime(TimeUtils.getNowString());
                    ppt.setFileName(fileName);
                    // The bean is inserted before opening. It has no file id yet, so openPpt sends
                    // it through the upload path with isNewFile set.
                    PptRepository.getInstance().insert(ppt);
                    PptFileFragment.this.openPpt(ppt, true);
                    return true;
                } catch (Exception e) {
                    ToastUtils.showShort("演示文稿创建失败:" + e.getMessage());
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean success) {
                loadingView.dismiss();
                if (success) {
                    // The shared list is reloaded first so that refreshList counts and shows the
                    // new file.
                    sharedViewModel.reloadList();
                    PptFileFragment.this.refreshList();
                    ToastUtils.showShort("演示文稿创建成功");
                } else {
                    ToastUtils.showShort("演示文稿创建失败");
                }
            }
        });
    }

    public void refreshList() {
        // This is called from onResume and from change events, which can come before the binding
        // or the adapter exists.
        if (binding != null && adapter != null) {
            adapter.notifyDataSetChanged();
            binding.recyclerView
                    .setVisibility(sharedViewModel.pptList.get().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            // The count uses full-width brackets, so 3 files show as "（3）".
            viewModel.countText
                    .set(String.format("（%d）", sharedViewModel.pptList.get().size()));
        }
    }

    /**
     * Completes the upload path of openPpt: it stores the returned file id on the bean and then
     * opens the file.
     */
    class UploadCallback extends CloudFileService.CloudResultCallback<String> {
        private final boolean isNewFile;
        private final PPTInfoBean bean;
        private final PptFileFragment fragment;

        UploadCallback(final PptFileFragment fragment, final PPTInfoBean bean,
                       final boolean isNewFile) {
            this.fragment = fragment;
            this.bean = bean;
            this.isNewFile = isNewFile;
        }

        private void openPptAfterUpload(PPTInfoBean bean, boolean isNewFile) {
            LoginGuard.openPpt(this.fragment.getActivity(), bean, isNewFile, true);
        }

        @Override
        public void onSuccess(String value) {
            super.onSuccess(value);
        }

        @Override
        public void onComplete(String fileId) {
            super.onComplete(fileId);
            // The id is set before updatePPTInfo, so that call sees the new id.
            this.bean.setFileId(fileId);
            // The bean is saved and opened only when updatePPTInfo returns true; otherwise the
            // file is not opened.
            if (WebOfficeHelper.updatePPTInfo(this.bean)) {
                PptRepository.getInstance().update(this.bean);
                // The completion callback may not run on the main thread, so opening is posted to
                // the UI thread.
                ThreadUtils.runOnUiThread(
                        () -> this.openPptAfterUpload(this.bean, this.isNewFile));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume updates the count and visibility after changes made while the
        // fragment was hidden.
        refreshList();
    }
}
