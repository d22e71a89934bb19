/*
 * Three LiveData flags for the outline screen, all false at start: guide mode, test group and
 * generation in progress.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 旧版大纲页的状态.
 */
public class OutlineViewModel extends ViewModel {

    public final MutableLiveData<Boolean> isGuideMode = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> isTestGroup = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> isGenerating = new MutableLiveData<>(false);
}
