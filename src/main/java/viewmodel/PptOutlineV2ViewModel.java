/*
 * LiveData state for the outline chat screen. It holds guide-mode, direct-write and generating
 * flags, all false at start. The chat list starts as an empty mutable list rather than null.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsavel.ppttemplate.bean.OutlineChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 大纲页：对话列表与生成状态.
 */
public class PptOutlineV2ViewModel extends ViewModel {

    public final MutableLiveData<Boolean> guideModeLive = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> directWriteLive = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> generating = new MutableLiveData<>(false);

    public final MutableLiveData<List<OutlineChatBean>> chatList = new MutableLiveData<>(new ArrayList<>());
}
