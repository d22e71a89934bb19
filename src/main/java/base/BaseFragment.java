/*
 * Base for data-binding fragments that fixes the setup order. onCreate stores the activity and
 * calls initViewModel. onCreateView inflates the layout named by the subclass's FragmentConfig and
 * pushes each binding parameter into it. onViewCreated then calls initViews once binding is set.
 * View models made in initViewModel therefore exist before getDataBindingConfig is read.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 数据绑定碎片基类：先建视图模型，再按配置绑定布局，视图建好后调 {@link #initViews()}.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {

    protected B binding;

    protected FragmentActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = requireActivity();
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentConfig config = getDataBindingConfig();
        // Passing false leaves attaching to the fragment manager, which adds the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, config.getLayoutId(), container, false);
        // LiveData updates are tied to the view lifecycle, so they stop once the view is destroyed
        // even while the fragment lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        for (int i = 0; i < config.getBindingParams().size(); i++) {
            // setVariable's result is ignored, so a rejected id is skipped without notice.
            binding.setVariable(config.getBindingParams().keyAt(i), config.getBindingParams().valueAt(i));
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    protected void initViewModel() {
    }

    protected abstract FragmentConfig getDataBindingConfig();

    public void initViews() {
    }

    protected <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // Scoped to this fragment, so the same instance comes back after recreation and is
        // separate from activity-scoped models.
        return new ViewModelProvider(this).get(modelClass);
    }
}
