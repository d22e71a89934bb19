/*
 * Holds the home screen's state: which of the four bottom tabs is selected, with matching icons,
 * and the user's saved PPT list. reloadList refills that one bound list in place from
 * PptRepository. It sorts the list with the comparator in SORTS at index sortType, then posts
 * whether any file is listed. Because it extends TagViewModel, it also carries the home input
 * area's state.
 */
package viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.evsavel.ppttemplate.R;
import com.wm.commonLib.bean.PPTInfoBean;

import java.util.Comparator;
import java.util.List;

import app.vip.PptRepository;

/**
 * 主页：底部四个标签的状态，我的文件列表.
 */
public class HomeViewModel extends TagViewModel {

    /** 排序方式：时间新→旧、旧→新，名称 A→Z、Z→A，页数多→少、少→多. */
    public static final int SORT_NEWEST = 0;

    /**
     * Indexed by sortType, so the order must match the sort codes listed above. Null creation
     * times go last in both time orders: times 3, null, 1 sort as 3, 1, null newest-first and as
     * 1, 3, null oldest-first.
     */
    private static final List<Comparator<PPTInfoBean>> SORTS = List.of(
            Comparator.comparing(PPTInfoBean::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())),
            Comparator.comparing(PPTInfoBean::getCreateTime, Comparator.nullsLast(Comparator.naturalOrder())),
            Comparator.comparing(PPTInfoBean::getFileName),
            Comparator.comparing(PPTInfoBean::getFileName).reversed(),
            Comparator.comparingInt(PPTInfoBean::getPageCount).reversed(),
            Comparator.comparingInt(PPTInfoBean::getPageCount));

    /**
     * One list object serves for the view model's whole life. reloadList changes its contents
     * without calling set, so bound views are not notified through this field, while
     * listChangedEvent is posted after every reload.
     */
    public final ObservableField<List<PPTInfoBean>> pptList = new ObservableField<>(PptRepository.getInstance().getAll());

    public final MutableLiveData<Boolean> listChangedEvent = new MutableLiveData<>();

    public final ObservableBoolean toolbarVisible = new ObservableBoolean(true);

    private int sortType = SORT_NEWEST;

    public final ObservableField<Boolean> barVisible = new ObservableField<>(true);

    /** 首页内要求切换到的标签. */
    public final MutableLiveData<Integer> currentPage = new MutableLiveData<>();

    public final ObservableField<Boolean> tab1Selected = new ObservableField<>();
    public final ObservableField<Boolean> tab2Selected = new ObservableField<>();
    public final ObservableField<Boolean> tab3Selected = new ObservableField<>();
    public final ObservableField<Boolean> tab4Selected = new ObservableField<>();

    public final ObservableField<Integer> tab1Icon = new ObservableField<>();
    public final ObservableField<Integer> tab2Icon = new ObservableField<>();
    public final ObservableField<Integer> tab3Icon = new ObservableField<>();
    public final ObservableField<Integer> tab4Icon = new ObservableField<>();

    /**
     * An index outside 0 to 3 leaves all four tabs unselected, with normal icons.
     */
    public void selectTab(int index) {
        tab1Selected.set(index == 0);
        tab2Selected.set(index == 1);
        tab3Selected.set(index == 2);
        tab4Selected.set(index == 3);
        tab1Icon.set(tabIcon(index == 0));
        tab2Icon.set(tabIcon(index == 1));
        tab3Icon.set(tabIcon(index == 2));
        tab4Icon.set(tabIcon(index == 3));
    }

    private static int tabIcon(boolean selected) {
        return selected ? R.drawable.tab_icon_selected : R.drawable.tab_icon_normal;
    }

    /** 从本机重新读取我的文件，按当前排序. */
    public void reloadList() {
        List<PPTInfoBean> list = pptList.get();
        list.clear();
        list.addAll(PptRepository.getInstance().getAll());
        // A sortType outside 0 to 5 makes SORTS.get throw here; sortList has already stored that
        // value by then.
        list.sort(SORTS.get(sortType));
        listChangedEvent.postValue(!list.isEmpty());
    }

    public void sortList(int sortType) {
        this.sortType = sortType;
        reloadList();
    }
}
