/*
 * Keeps the PPT being edited in a plain field that nothing observes.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

import com.wm.commonLib.bean.PPTInfoBean;

/**
 * PPT 在线编辑页：正在编辑的文件.
 */
public class PPTEditViewModel extends ViewModel {

    public PPTInfoBean ppt;
}
