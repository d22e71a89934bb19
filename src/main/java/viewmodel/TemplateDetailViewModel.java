/*
 * Holds the template the detail screen shows, empty until a caller sets it.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.wm.commonLib.bean.PPTInfoBean;

/**
 * 模板详情：看的是哪个模板.
 */
public class TemplateDetailViewModel extends ViewModel {

    public final MutableLiveData<PPTInfoBean> template = new MutableLiveData<>();
}
