package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * 搜索页的视图模型（其绑定类所用的类型）.
 */
public class SearchViewModel extends ViewModel {
}
