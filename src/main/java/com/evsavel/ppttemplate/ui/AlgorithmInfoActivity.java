/*
 * Routed page that shows a layout bound to an actions object whose only handler closes the page.
 */
package com.evsavel.ppttemplate.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evsavel.ppttemplate.R;

import app.databinding.AlgorithmInfoBinding;
import app.databinding.DataBindingIds;
import base.BaseActivity;
import base.FragmentConfig;

/**
 * 算法备案信息页.
 */
@Route(path = "/app/algorithm_info")
public class AlgorithmInfoActivity extends BaseActivity<AlgorithmInfoBinding> {

    @Override
    protected FragmentConfig getDataBindingConfig() {
        // The actions instance is bound as the presenter variable, so layout expressions can reach
        // onBackClick.
        return new FragmentConfig(R.layout.activity_algorithm_info, DataBindingIds.presenter, new AlgorithmInfoActions());
    }

    public class AlgorithmInfoActions {
        public void onBackClick() {
            finish();
        }
    }
}
