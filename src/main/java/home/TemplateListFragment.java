/*
 * Template tab. Its view model supplies templates grouped by style and search results, which this
 * fragment shows in a tabbed pager and a two-column grid. Tapping a search result opens the detail
 * screen for a VIP and the VIP page otherwise, while a tap in the style pager opens detail
 * directly. Every change and every submit in the search box goes to the view model. Each onResume
 * writes the current non-VIP state into emptyFlag.
 */
package home;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.bean.PPTInfoStyleWrap;
import com.google.android.material.tabs.TabLayoutMediator;
import com.wm.commonLib.bean.PPTInfoBean;

import java.util.ArrayList;

import app.databinding.DataBindingIds;
import app.databinding.TemplateListBinding;
import app.vip.CouponManager;
import base.BaseFragment;
import base.FragmentConfig;
import helper.LoginGuard;
import ppt.template.HotTemplateAdapter;
import ppt.template.PptStylePagerAdapter;
import viewmodel.TemplateListViewModel;

/**
 * 首页的模板标签：按风格分页的模板（会员专属），按名称搜索，点模板看详情.
 */
public class TemplateListFragment extends BaseFragment<TemplateListBinding> implements TemplateListHandlerHost {

    private TemplateListViewModel viewModel;

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(TemplateListViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        return new FragmentConfig(R.layout.fragment_template_list, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new ListHandler());
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter starts with an empty list; its content comes from the results LiveData
        // observed below.
        HotTemplateAdapter resultAdapter = new HotTemplateAdapter(new ArrayList<>(), true, 0);
        resultAdapter.setOnTemplateClickListener(new HotTemplateAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(PPTInfoBean item) {
                // VIP is checked on each tap, so a change in VIP state applies without rebuilding
                // the adapter.
                if (CouponManager.isVip()) {
                    openDetail(item);
                } else {
                    LoginGuard.openVip("template_list");
                }
            }
        });
        binding.resultList.setLayoutManager(new GridLayoutManager(activity, 2));
        binding.resultList.setAdapter(resultAdapter);
        // The observers are tied to the view's lifecycle, so they are removed with the view and no
        // update reaches a destroyed binding.
        viewModel.getResults().observe(getViewLifecycleOwner(), resultAdapter::submitList);
        // Every new template list builds a new pager adapter and a new tab mediator.
        viewModel.getTemplates().observe(getViewLifecycleOwner(), templates -> showStyles(new PPTInfoStyleWrap(templates)));
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                viewModel.search(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke runs a search. Trimming means surrounding spaces don't change the
                // query, for example " 年终 " searches "年终". Returning true marks the event handled.
                viewModel.search(newText.trim());
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.emptyFlag.set(!CouponManager.isVip());
    }

    private void showStyles(PPTInfoStyleWrap style) {
        // Pager items are cast to PPTInfoBean, so the style adapter's items must be templates.
        binding.pager.setAdapter(new PptStylePagerAdapter(activity, style, true,
                (adapter, view, position) -> openDetail((PPTInfoBean) adapter.getItems().get(position))));
        // Tabs take their text by page position, so getLabels needs one entry per page of the
        // pager.
        new TabLayoutMediator(binding.tabLayout, binding.pager,
                (tab, position) -> tab.setText(style.getLabels().get(position))).attach();
    }

    private void openDetail(PPTInfoBean template) {
        // The whole bean goes as a Serializable extra under "pptInfoBean" through the
        // "/app/template_detail" route.
        ARouter.getInstance().build("/app/template_detail").withSerializable("pptInfoBean", template).navigation(activity);
    }

    public class ListHandler implements TemplateListHandler {

        @Override
        public void onSearchClick() {
            // setIconified(false) expands the search view so that its text field shows.
            binding.searchView.setIconified(false);
        }

        @Override
        public void onVipClick() {
            LoginGuard.openVip("template_list");
        }
    }
}
