/*
 * Holds a layout id and a map from binding variable ids to values. BaseFragment applies these
 * values when it inflates the layout.
 */
package base;

import android.util.SparseArray;

/**
 * 页面的数据绑定配置：布局、视图模型变量与其他绑定参数.
 */
public class FragmentConfig {

    private final int layoutId;

    /**
     * Keyed by variable id, so putting an id again replaces its earlier value.
     */
    private final SparseArray<Object> bindingParams = new SparseArray<>();

    public FragmentConfig(int layoutId, int variableId, Object viewModel) {
        this.layoutId = layoutId;
        bindingParams.put(variableId, viewModel);
    }

    public FragmentConfig addBindingParam(int variableId, Object value) {
        bindingParams.put(variableId, value);
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Returns the live array, not a copy.
     */
    public SparseArray<Object> getBindingParams() {
        return bindingParams;
    }
}
