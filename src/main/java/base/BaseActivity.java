/*
 * Gives activities a common onCreate that injects routed fields, lets the subclass create its view
 * model, and inflates the layout named by its FragmentConfig. It then passes each configured
 * variable to the binding.
 */
package base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 数据绑定页面基类：先建视图模型，再按配置绑定布局.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity {

    protected B binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so @Autowired fields are set before initViewModel or the config
        // read them.
        ARouter.getInstance().inject(this);
        // Runs before getDataBindingConfig, so a config can pass the view model it just created.
        initViewModel();
        FragmentConfig config = getDataBindingConfig();
        binding = DataBindingUtil.setContentView(this, config.getLayoutId());
        // A lifecycle owner lets LiveData used in the layout update the views.
        binding.setLifecycleOwner(this);
        // Each key/value pair becomes one setVariable call; ids a binding does not know return
        // false and are ignored.
        for (int i = 0; i < config.getBindingParams().size(); i++) {
            binding.setVariable(config.getBindingParams().keyAt(i), config.getBindingParams().valueAt(i));
        }
    }

    protected void initViewModel() {
    }

    protected abstract FragmentConfig getDataBindingConfig();

    protected <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // Scoped to this activity, so the same instance survives configuration changes.
        return new ViewModelProvider(this).get(modelClass);
    }
}
