/*
 * Holds the home input area's state: the input mode, the typed texts, the hot labels parsed from
 * the hot_labels.json asset, and a hot template list fetched from the backend on first request.
 * loadTemplates is shared with TemplateListViewModel and posts the parsed list into whatever
 * LiveData it receives.
 */
package viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ResourceUtils;
import com.evsavel.ppttemplate.bean.HotLabelBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wm.commonLib.bean.PPTInfoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import config.HostConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 首页输入区：热门标签（带现成大纲）、热门模板、主题/文档两种输入.
 */
public class TagViewModel extends ViewModel {

    private static final String TEMPLATE_LIST_URL = "https://backend.example/appOther/api/ppt/templateList";

    public final MutableLiveData<Boolean> wordToPptMode = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> themeMode = new MutableLiveData<>(true);

    public final MutableLiveData<String> themeText = new MutableLiveData<>("");

    public final MutableLiveData<String> wordText = new MutableLiveData<>("");

    /**
     * Read and parsed synchronously on the constructing thread, each time a view model is built.
     */
    private final HotLabelBean hotLabels = new Gson().fromJson(ResourceUtils.readAssets2String("hot_labels.json"), HotLabelBean.class);

    private MutableLiveData<List<PPTInfoBean>> hotTemplates;

    public HotLabelBean getHotLabels() {
        return hotLabels;
    }

    public List<String> getTagNames() {
        List<String> names = new ArrayList<>();
        for (HotLabelBean.Label label : hotLabels.getData()) {
            names.add(label.getName());
        }
        return names;
    }

    /**
     * Created on the first call only, so each view model sends one request; until the answer
     * arrives, observers see an empty list.
     */
    public LiveData<List<PPTInfoBean>> getHotTemplates() {
        if (hotTemplates == null) {
            hotTemplates = new MutableLiveData<>(new ArrayList<>());
            loadTemplates(hotTemplates);
        }
        return hotTemplates;
    }

    /** 从后台取模板列表，放进 target. */
    static void loadTemplates(MutableLiveData<List<PPTInfoBean>> target) {
        Request request = new Request.Builder().url(HostConfig.url(TEMPLATE_LIST_URL)).build();
        // enqueue runs the call on OkHttp's own threads, which is why the result is delivered with
        // postValue.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            // Network failures are dropped, so the target keeps its earlier value, such as its
            // empty starting list.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx reply or a missing body is dropped the same way.
                if (response.isSuccessful() && response.body() != null) {
                    List<PPTInfoBean> templates = new Gson().fromJson(response.body().string(),
                            new TypeToken<List<PPTInfoBean>>() {}.getType());
                    target.postValue(templates);
                }
            }
        });
    }
}
