/*
 * Holds the views of a screen with four icons, two RecyclerViews, a search EditText, a
 * FrameLayout, a TabLayout with a ViewPager2, two text views and a divider. It also has protected
 * slots for a SelectTemplateActivity.SelectTemplateHandler and a SelectTemplateViewModel that this
 * class leaves unset. The constructor stores each view in a final field, so the set of views is
 * fixed for the binding's lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evsavel.ppttemplate.ui.SelectTemplateActivity;
import viewmodel.SelectTemplateViewModel;

public abstract class SelectTemplateBinding extends ViewDataBinding {

    public final ImageView backIcon;

    public final TextView cancelText;

    public final ImageView clearIcon;

    public final RecyclerView categoryList;

    public final FrameLayout containerLayout;

    public final View dividerView;

    public final EditText searchEdit;

    public final ImageView searchIcon;

    public final ImageView moreIcon;

    public final ViewPager2 pager;

    public final RecyclerView templateList;

    public final TabLayout tabLayout;

    public final TextView titleText;

    protected SelectTemplateActivity.SelectTemplateHandler mHandler;

    protected SelectTemplateViewModel mViewModel;

    /**
     * Same-typed parameters map by position: imageView to imageView4 become backIcon, searchIcon,
     * clearIcon and moreIcon. recyclerView is categoryList and recyclerView2 templateList, while
     * textView is titleText and textView2 cancelText. Swapping two arguments of one type compiles
     * without error but wires the wrong view to a field.
     */
    protected SelectTemplateBinding(Object obj, View view,
                                     int i, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, RecyclerView recyclerView, RecyclerView recyclerView2,
                                     EditText editText,
                                     FrameLayout frameLayout,
                                     TabLayout tabLayout2,
                                     TextView textView,
                                     TextView textView2,
                                     View view2,
                                     ViewPager2 viewPager2) {
        super(obj, view, i);
        this.backIcon = imageView;
        this.searchIcon = imageView2;
        this.clearIcon = imageView3;
        this.moreIcon = imageView4;
        this.categoryList = recyclerView;
        this.templateList = recyclerView2;
        this.searchEdit = editText;
        this.containerLayout = frameLayout;
        this.tabLayout = tabLayout2;
        this.titleText = textView;
        this.cancelText = textView2;
        this.dividerView = view2;
        this.pager = viewPager2;
    }
}
