/*
 * Holds final references to the file-chooser screen's views, from the back and clear icons through
 * both recycler lists, the search field, the refresh layout and the confirm and cancel texts, plus
 * two variables for a subclass: the view model and the choose config. Every view reference is
 * assigned once in the constructor and never changes.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wm.commonLib.activity.FileChooseActivity;

import viewmodel.FileChooseViewModel;

public abstract class FileChooseBinding extends ViewDataBinding {
    public final ImageView backIcon;
    public final ImageView clearIcon;
    public final LinearLayout importLayout;
    public final RecyclerView fileRecyclerView;
    public final TextView pathText;
    public final EditText searchEdit;
    public final RecyclerView searchRecyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView confirmText;
    public final TextView cancelText;
    /**
     * Both variables are left null by this constructor.
     */
    protected FileChooseViewModel chooseViewModel;
    protected FileChooseActivity.FileChooseConfig chooseListener;

    /**
     * cancelText comes before confirmText in the parameter list though the fields are declared the
     * other way round; two TextViews passed in the wrong order would swap without any cast error.
     */
    protected FileChooseBinding(Object obj, View view, int localFieldCount,
                                ImageView backIcon,
                                ImageView clearIcon,
                                LinearLayout importLayout,
                                RecyclerView fileRecyclerView, TextView pathText,
                                EditText searchEdit,
                                RecyclerView searchRecyclerView,
                                SwipeRefreshLayout refreshLayout,
                                TextView cancelText,
                                TextView confirmText) {
        super(obj, view, localFieldCount);
        this.backIcon = backIcon;
        this.clearIcon = clearIcon;
        this.importLayout = importLayout;
        this.fileRecyclerView = fileRecyclerView;
        this.pathText = pathText;
        this.searchEdit = searchEdit;
        this.searchRecyclerView = searchRecyclerView;
        this.refreshLayout = refreshLayout;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }
}
