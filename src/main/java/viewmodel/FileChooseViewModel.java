/*
 * Backs a file picker rooted at external storage. open lists one folder on the IO pool and posts
 * its visible subfolders, sorted by lowercase name, followed by files of the chosen types sorted
 * by FileComparator. search scans the whole tree below root for chosen-type files whose names hold
 * the keyword. Results are posted from the background thread, while currentDir and selected are
 * set on the caller's thread. setFileTypes must be called first, since the type check loops over
 * that array.
 */
package viewmodel;

import android.os.Environment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.wm.commonLib.constants.CommonEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import comparator.FileComparator;

/**
 * 文件选择页：当前文件夹里的子文件夹与所选类型的文件（文件最新的在前），按名称搜索，选中的文件.
 */
public class FileChooseViewModel extends ViewModel {

    public final File root = Environment.getExternalStorageDirectory();

    public final MutableLiveData<File> currentDir = new MutableLiveData<>();

    /** 当前文件夹的内容：先文件夹，后文件. */
    public final MutableLiveData<List<File>> entries = new MutableLiveData<>();

    public final MutableLiveData<List<File>> searchResults = new MutableLiveData<>();

    public final MutableLiveData<File> selected = new MutableLiveData<>();

    private CommonEnum.FileTypeEnum[] fileTypes;

    public void setFileTypes(CommonEnum.FileTypeEnum[] fileTypes) {
        this.fileTypes = fileTypes;
    }

    public void open(File dir) {
        // Set at once, before the listing arrives, so openParent already sees the new folder;
        // setValue requires the main thread.
        currentDir.setValue(dir);
        ThreadUtils.getIoPool().execute(() -> {
            List<File> folders = new ArrayList<>();
            List<File> files = new ArrayList<>();
            // listFiles gives null for an unreadable path or for something that isn't a folder,
            // which yields an empty listing.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory() && !child.isHidden()) {
                        folders.add(child);
                    } else if (isChosenType(child)) {
                        files.add(child);
                    }
                }
            }
            Collections.sort(folders, Comparator.comparing(file -> file.getName().toLowerCase(Locale.ROOT)));
            Collections.sort(files, new FileComparator());
            folders.addAll(files);
            entries.postValue(folders);
        });
    }

    /** 上一级文件夹；已在根目录时返回 false. */
    public boolean openParent() {
        File dir = currentDir.getValue();
        // Stops at root, so the picker can't climb above external storage; it returns false
        // without moving.
        if (dir == null || dir.equals(root)) {
            return false;
        }
        open(dir.getParentFile());
        return true;
    }

    public void search(String keyword) {
        // Both sides are lowercased, so "Plan" finds "my_plan.pptx" when pptx is one of the chosen
        // types.
        String key = keyword.toLowerCase(Locale.ROOT);
        ThreadUtils.getIoPool().execute(() -> {
            List<File> found = FileUtils.listFilesInDirWithFilter(root,
                    file -> isChosenType(file) && file.getName().toLowerCase(Locale.ROOT).contains(key), true);
            Collections.sort(found, new FileComparator());
            searchResults.postValue(found);
        });
    }

    public void select(File file) {
        selected.setValue(file);
    }

    private boolean isChosenType(File file) {
        if (!file.isFile() || file.isHidden()) {
            return false;
        }
        // The extension comes without the dot and in lowercase: "Deck.PPTX" gives "pptx", which is
        // then looked up in each type's suffixes.
        String suffix = FileUtils.getFileExtension(file).toLowerCase(Locale.ROOT);
        for (CommonEnum.FileTypeEnum fileType : fileTypes) {
            if (fileType.getSuffixes().contains(suffix)) {
                return true;
            }
        }
        return false;
    }
}
