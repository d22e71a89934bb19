/*
 * Lets the user browse storage folders or search by name, pick one file of the requested types and
 * return it. launch packs the types into the Intent, and initViewModel passes them to
 * FileChooseViewModel. onCreate wires two lists to the view model's LiveData: entries for the open
 * folder and searchResults for the search. The selected file drives the check marks and the import
 * button, and confirm hands it back. Back first clears the search, then climbs to the parent
 * folder, and only leaves the screen when openParent returns false.
 */
package com.wm.commonLib.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.wm.commonLib.R;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.dialog.ManageAllFilesAccessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.binding.FileChooseBinding;
import app.binding.ItemFileBinding;
import app.binding.ItemIconNameBinding;
import app.databinding.DataBindingIds;
import base.BaseActivity;
import base.FragmentConfig;
import viewmodel.FileChooseViewModel;

/**
 * 从手机存储里选一个所选类型的文件：逐级打开文件夹或按名称搜索，选中后导入；结果以 "data"（{@link FileInfoBean}）交回调用方.
 */
public class FileChooseActivity extends BaseActivity<FileChooseBinding> {

    private FileChooseViewModel viewModel;
    private FileChooseConfig config;

    /**
     * The varargs array is stored as one Serializable extra and read back in initViewModel; the
     * result arrives in the caller's onActivityResult with requestCode.
     */
    public static void launch(Activity activity, int requestCode, CommonEnum.FileTypeEnum... fileTypes) {
        Intent intent = new Intent(activity, FileChooseActivity.class);
        intent.putExtra("fileType", fileTypes);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 本次选择的文件类型. */
    public static class FileChooseConfig {
        public final CommonEnum.FileTypeEnum[] fileTypes;

        FileChooseConfig(CommonEnum.FileTypeEnum[] fileTypes) {
            this.fileTypes = fileTypes;
        }
    }

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(FileChooseViewModel.class);
        // Cast back to the enum array that launch put in; starting this screen without that extra
        // leaves the types null.
        config = new FileChooseConfig((CommonEnum.FileTypeEnum[]) getIntent().getSerializableExtra("fileType"));
        viewModel.setFileTypes(config.fileTypes);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // The config goes to the layout as its listener variable, so binding expressions can read
        // fileTypes.
        return new FragmentConfig(R.layout.activity_file_choose, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.listener, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Separate adapters keep the folder list and the search results apart, so clearing the
        // search shows the folder as it was.
        EntryAdapter folderAdapter = new EntryAdapter();
        EntryAdapter searchAdapter = new EntryAdapter();
        binding.fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.fileRecyclerView.setAdapter(folderAdapter);
        binding.searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.searchRecyclerView.setAdapter(searchAdapter);

        viewModel.entries.observe(this, list -> {
            // Any new folder listing ends the pull-to-refresh spinner, whether a refresh or a
            // navigation produced it.
            binding.refreshLayout.setRefreshing(false);
            folderAdapter.submit(list);
        });
        viewModel.searchResults.observe(this, searchAdapter::submit);
        // The path is shown relative to root. E.g. root /storage/emulated/0 and dir
        // /storage/emulated/0/Download give "/Download/", and the root itself shows "/".
        viewModel.currentDir.observe(this, dir -> binding.pathText.setText(
                "/" + viewModel.root.toURI().relativize(dir.toURI()).getPath()));
        viewModel.selected.observe(this, file -> {
            // Both lists redraw so the check mark moves in whichever one is visible; import is
            // enabled only while a file is selected.
            folderAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
            binding.confirmText.setEnabled(file != null);
        });

        binding.backIcon.setOnClickListener(v -> onBackPressed());
        // A refresh re-opens the current folder rather than the root.
        binding.refreshLayout.setOnRefreshListener(() -> viewModel.open(viewModel.currentDir.getValue()));
        binding.clearIcon.setOnClickListener(v -> binding.searchEdit.setText(""));
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a keyword of only spaces counts as no search. An empty keyword shows
                // the folder list again without calling search, and the old results stay hidden.
                String keyword = s.toString().trim();
                boolean searching = !keyword.isEmpty();
                binding.clearIcon.setVisibility(searching ? View.VISIBLE : View.GONE);
                binding.refreshLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
                binding.searchRecyclerView.setVisibility(searching ? View.VISIBLE : View.GONE);
                if (searching) {
                    viewModel.search(keyword);
                }
            }
        });
        // tv_cancel 取消，tv_import 导入（绑定类里这两个字段名是反的）
        binding.cancelText.setOnClickListener(v -> finish());
        binding.confirmText.setEnabled(false);
        binding.confirmText.setOnClickListener(v -> confirm());

        // From Android 11, broad file access needs the all-files permission. Without it, a tip
        // dialog offers the system settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            ManageAllFilesAccessDialog.showTips(this, this::openAllFilesAccessSettings);
        }
        viewModel.open(viewModel.root);
    }

    /** 回到本页（如从系统设置开启所有文件访问权限后）重新列出当前文件夹. */
    @Override
    protected void onRestart() {
        super.onRestart();
        viewModel.open(viewModel.currentDir.getValue());
    }

    private void openAllFilesAccessSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // The package Uri opens the settings page of this app directly.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private void confirm() {
        File file = viewModel.selected.getValue();
        Intent intent = new Intent();
        // conversion takes a list, so the single file is wrapped and the first result taken.
        // Import is disabled while nothing is selected, so file is set here.
        intent.putExtra("data", FileInfoBean.conversion(Collections.singletonList(file)).get(0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (binding.searchEdit.length() > 0) {
            // Clearing the text fires afterTextChanged, which hides the results and shows the
            // folder list.
            binding.searchEdit.setText("");
        } else if (!viewModel.openParent()) {
            super.onBackPressed();
        }
    }

    /** 文件夹一行（图标、名称），文件一行（图标、名称、修改时间、选中标记）. */
    private class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.Holder> {

        private final List<File> items = new ArrayList<>();

        void submit(List<File> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout id doubles as the view type, so onCreateViewHolder inflates it directly:
            // folders use the header row, files use the file row.
            return items.get(position).isDirectory() ? R.layout.adapter_file_choose_header : R.layout.adapter_file_choose;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            File file = items.get(position);
            // The binding class tells the two row kinds apart: a folder row opens the folder, a
            // file row selects the file.
            if (holder.binding instanceof ItemIconNameBinding) {
                ((ItemIconNameBinding) holder.binding).nameText.setText(file.getName());
                holder.itemView.setOnClickListener(v -> viewModel.open(file));
            } else {
                ItemFileBinding item = (ItemFileBinding) holder.binding;
                item.fileNameText.setText(file.getName());
                item.timeText.setText(TimeUtils.millis2String(file.lastModified()));
                // INVISIBLE rather than GONE keeps the mark's space reserved on unselected rows.
                item.checkImage.setVisibility(file.equals(viewModel.selected.getValue()) ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setOnClickListener(v -> viewModel.select(file));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ViewDataBinding binding;

            Holder(ViewDataBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
