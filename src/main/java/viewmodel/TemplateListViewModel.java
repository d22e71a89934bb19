/*
 * Starts fetching every template from the backend when created and filters them locally by name.
 * search uses setValue, so it must run on the main thread.
 */
package viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.wm.commonLib.bean.PPTInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表：后台的全部模板（按风格分页），与按名称搜索的结果.
 */
public class TemplateListViewModel extends ViewModel {

    /** 非会员：显示开通会员的入口. */
    public final ObservableField<Boolean> emptyFlag = new ObservableField<>(false);

    /** 没在搜索：显示风格标签与分页（搜索时显示结果列表）. */
    public final ObservableField<Boolean> vipFlag = new ObservableField<>(true);

    private final MutableLiveData<List<PPTInfoBean>> templates = new MutableLiveData<>(new ArrayList<>());

    private final MutableLiveData<List<PPTInfoBean>> results = new MutableLiveData<>(new ArrayList<>());

    public TemplateListViewModel() {
        TagViewModel.loadTemplates(templates);
    }

    public LiveData<List<PPTInfoBean>> getTemplates() {
        return templates;
    }

    public LiveData<List<PPTInfoBean>> getResults() {
        return results;
    }

    /** 名称含 name 的模板；name 为空时回到按风格浏览. */
    public void search(String name) {
        // An empty name turns vipFlag back on and gives an empty result list, because the loop
        // then adds nothing.
        vipFlag.set(name.isEmpty());
        List<PPTInfoBean> found = new ArrayList<>();
        for (PPTInfoBean template : templates.getValue()) {
            // A case-sensitive substring test: "Blue" misses "blue theme". Until the fetch
            // answers, templates is empty, so an early search finds nothing.
            if (!name.isEmpty() && template.getFileName().contains(name)) {
                found.add(template);
            }
        }
        results.setValue(found);
    }
}
