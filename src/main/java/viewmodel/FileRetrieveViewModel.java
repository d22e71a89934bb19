package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * 文件检索页的视图模型.
 */
public class FileRetrieveViewModel extends ViewModel {
}
