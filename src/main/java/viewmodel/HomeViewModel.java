package viewmodel;

import androidx.databinding.ObservableField;

import com.evsavel.ppttemplate.R;

/**
 * 主页底部四个标签的状态.
 */
public class HomeViewModel extends TagViewModel {

    public final ObservableField<Boolean> barVisible = new ObservableField<>(true);

    public final ObservableField<Boolean> tab1Selected = new ObservableField<>();
    public final ObservableField<Boolean> tab2Selected = new ObservableField<>();
    public final ObservableField<Boolean> tab3Selected = new ObservableField<>();
    public final ObservableField<Boolean> tab4Selected = new ObservableField<>();

    public final ObservableField<Integer> tab1Icon = new ObservableField<>();
    public final ObservableField<Integer> tab2Icon = new ObservableField<>();
    public final ObservableField<Integer> tab3Icon = new ObservableField<>();
    public final ObservableField<Integer> tab4Icon = new ObservableField<>();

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
}
