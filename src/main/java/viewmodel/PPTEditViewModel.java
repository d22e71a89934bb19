package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * PPT 网页编辑页的视图模型（issue 6 补全）.
 */
public class PPTEditViewModel extends ViewModel {
}
