package com.evsavel.ppttemplate.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.databinding.HomeActivityBinding;
import base.BaseActivity;
import base.FragmentConfig;
import viewmodel.HomeViewModel;

/**
 * 主页：AI 生成、模板、我的文件、我的 四个标签.
 */
@Route(path = "/app/main")
public class HomeActivity extends BaseActivity<HomeActivityBinding> {

    @Autowired
    public int selectedTabIndex;

    private HomeViewModel viewModel;

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(HomeViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.activity_home, 3, viewModel)
                .addBindingParam(1, new HomeActions());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment[] tabs = {
                new Fragment(),
                new Fragment(),
                new Fragment(),
                new Fragment()
        };
        binding.mainViewPager.setOffscreenPageLimit(tabs.length);
        binding.mainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        selectTab(selectedTabIndex);
    }

    private void selectTab(int index) {
        viewModel.selectTab(index);
        binding.mainViewPager.setCurrentItem(index, false);
    }

    public class HomeActions {

        public void onTab1Click() {
            selectTab(0);
        }

        public void onTab2Click() {
            selectTab(1);
        }

        public void onTab3Click() {
            selectTab(2);
        }

        public void onTab4Click() {
            selectTab(3);
        }
    }
}
