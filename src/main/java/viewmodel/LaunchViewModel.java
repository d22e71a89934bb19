/*
 * Holds the plan code picked on the launch subscription screen, starting at "12".
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 启动订阅页：选中的套餐（会员类型码，默认年卡）.
 */
public class LaunchViewModel extends ViewModel {

    public final MutableLiveData<String> selectedVipType = new MutableLiveData<>("12");
}
