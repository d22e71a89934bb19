/*
 * Keeps the user's local PPT list in memory. It is loaded lazily from a JSON file in the app's
 * internal files folder and rewritten in full after each change. Every public method locks the
 * single instance, and every change first calls getAll so the list is loaded before it is edited.
 */
package app.vip;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wm.commonLib.bean.PPTInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的文件：保存在本机的 PPT 列表，新的在前.
 */
public final class PptRepository {

    private static final PptRepository INSTANCE = new PptRepository();

    private final String storeFile = PathUtils.getInternalAppFilesPath() + "/ppt_list.json";

    private List<PPTInfoBean> items;

    private PptRepository() {
    }

    public static PptRepository getInstance() {
        return INSTANCE;
    }

    public synchronized List<PPTInfoBean> getAll() {
        if (items == null) {
            String json = FileIOUtils.readFile2String(storeFile);
            // A missing file, or JSON that parses to null, leaves an empty list, so items is never
            // null after this step.
            List<PPTInfoBean> stored = json == null ? null
                    : new Gson().fromJson(json, new TypeToken<List<PPTInfoBean>>() {}.getType());
            items = stored == null ? new ArrayList<>() : stored;
        }
        // A copy is returned so callers can't change the cached list without going through save.
        return new ArrayList<>(items);
    }

    public synchronized void insert(PPTInfoBean bean) {
        getAll();
        // Inserting at index 0 keeps the newest entry first.
        items.add(0, bean);
        save();
    }

    /** 按文件路径更新. */
    public synchronized void update(PPTInfoBean bean) {
        getAll();
        // Every entry with the same file path is replaced, not just the first. With no match the
        // list stays the same but is still written out.
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(items.get(i).getFilePath(), bean.getFilePath())) {
                items.set(i, bean);
            }
        }
        save();
    }

    public synchronized void delete(PPTInfoBean bean) {
        getAll();
        // Paths are compared with Objects.equals, so two null paths count as equal.
        items.removeIf(item -> Objects.equals(item.getFilePath(), bean.getFilePath()));
        save();
    }

    private void save() {
        FileIOUtils.writeFileFromString(storeFile, new Gson().toJson(items));
    }
}
