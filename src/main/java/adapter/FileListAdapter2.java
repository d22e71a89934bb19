/*
 * Shows found files in a list, one row per FileInfoBean. Each row inflates the
 * adapter_file_retrieve layout through data binding and keeps the generated FileItemBinding in its
 * holder. Binding a row reads the views straight from that binding, putting the file name in the
 * title and the file's last-modified time in the description.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.wm.commonLib.R;
import com.wm.commonLib.bean.FileInfoBean;

import java.io.File;
import java.util.List;

import app.binding.FileItemBinding;

/**
 * 检索到的文件列表：文件名与修改时间.
 */
public class FileListAdapter2 extends BaseQuickAdapter<FileInfoBean, DataBindingHolder<FileItemBinding>> {

    public FileListAdapter2(List<FileInfoBean> list) {
        super(list);
    }

    @NonNull
    @Override
    protected DataBindingHolder<FileItemBinding> onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because the list attaches the row view itself.
        FileItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.adapter_file_retrieve, parent, false);
        return new DataBindingHolder<>(binding);
    }

    @Override
    protected void onBindViewHolder(@NonNull DataBindingHolder<FileItemBinding> holder, int position, @Nullable FileInfoBean item) {
        File file = new File(item.filePath);
        holder.getBinding().titleText.setText(file.getName());
        // File.lastModified gives 0 for a file that no longer exists, so such a row shows the
        // epoch start as formatted by TimeUtils.
        holder.getBinding().descriptionText.setText(TimeUtils.millis2String(file.lastModified()));
    }
}
