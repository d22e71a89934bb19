/*
 * Bindable state for the file list screen, with no logic: the count label, the selection-mode
 * flags, and a sort code that starts at HomeViewModel.SORT_NEWEST.
 */
package viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

/**
 * 我的文件页：文件数、选择模式与排序方式.
 */
public class PptItemViewModel extends ViewModel {

    public final ObservableField<String> countText = new ObservableField<>("");

    public final ObservableBoolean selectMode = new ObservableBoolean(false);

    public final ObservableBoolean hasSelection = new ObservableBoolean(false);

    public final ObservableInt sortType = new ObservableInt(HomeViewModel.SORT_NEWEST);
}
