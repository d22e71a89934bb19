/*
 * Holds the views of a screen with two icons, a RecyclerView, a SearchView, a TabLayout with a
 * ViewPager2 and a plain view. It also has protected slots for a
 * TemplateListFragment.TemplateListHandler and a TemplateListViewModel that this class does not
 * set. The constructor copies each view into a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import home.TemplateListFragment;
import viewmodel.TemplateListViewModel;

public abstract class TemplateListBinding extends ViewDataBinding {

    public final ImageView emptyIcon;

    public final View statusBar;

    public final RecyclerView resultList;

    public final ImageView titleIcon;

    public final SearchView searchView;

    public final TabLayout tabLayout;

    public final ViewPager2 pager;

    protected TemplateListFragment.TemplateListHandler mHandler;

    protected TemplateListViewModel mViewModel;

    /**
     * By position, imageView becomes emptyIcon, imageView2 titleIcon and view2 statusBar. The
     * remaining views each have a distinct type, so only these can be swapped by mistake.
     */
    protected TemplateListBinding(Object obj, View view,
                                   int i, ImageView imageView, ImageView imageView2, RecyclerView recyclerView,
                                   SearchView searchView2,
                                   TabLayout tabLayout2,
                                   View view2,
                                   ViewPager2 viewPager2) {
        super(obj, view, i);
        this.emptyIcon = imageView;
        this.titleIcon = imageView2;
        this.resultList = recyclerView;
        this.searchView = searchView2;
        this.tabLayout = tabLayout2;
        this.statusBar = view2;
        this.pager = viewPager2;
    }
}
