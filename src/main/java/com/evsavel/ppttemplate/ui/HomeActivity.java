/*
 * Hosts four tabs in a ViewPager and keeps the pager and the view model's current page in step.
 * The first tab's fragment is chosen by the A/B home page version, or reused from the fragment
 * manager after recreation. File results from other screens arrive in onActivityResult. Documents
 * are forwarded to that home fragment, and PPT files are copied into the output folder, recorded
 * in PptRepository and shown on the third tab.
 */
package com.evsavel.ppttemplate.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evsavel.ppttemplate.ui.fragment.MineFragment;
import com.wm.common.user.view.OtherDialogManager;
import com.wm.commonLib.abtest.AbTest;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.bean.PPTInfoBean;

import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;

import java.io.File;

import app.databinding.DataBindingIds;
import app.databinding.HomeActivityBinding;
import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.home.PptFileFragment;
import app.vip.PptRepository;
import base.BaseActivity;
import base.FragmentConfig;
import home.TemplateListFragment;
import storage.StoragePaths;
import viewmodel.HomeViewModel;

/**
 * 主页：AI 生成、模板、我的文件、我的 四个标签.
 */
@Route(path = "/app/main")
public class HomeActivity extends BaseActivity<HomeActivityBinding> {

    /** 选择文档作为大纲来源. */
    private static final int REQUEST_IMPORT_DOCUMENT = 17;

    /** 导入 PPT 到我的文件. */
    private static final int REQUEST_IMPORT_PPT = 18;

    /**
     * Filled by ARouter injection in the base onCreate, before this class's onCreate body reads
     * it; it stays 0 when no value is routed.
     */
    @Autowired
    public int selectedTabIndex;

    private HomeViewModel viewModel;

    /**
     * This is the instance actually shown on the first tab, so imports reach the fragment the user
     * sees.
     */
    private Fragment homeFragment;

    @Override
    protected void initViewModel() {
        viewModel = getViewModel(HomeViewModel.class);
    }

    @Override
    protected FragmentConfig getDataBindingConfig() {
        return new FragmentConfig(com.evsavel.ppttemplate.R.layout.activity_home, DataBindingIds.viewModel, viewModel)
                .addBindingParam(DataBindingIds.presenter, new HomeActions());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int homeVersion = AbTest.getHomePageVersion();
        // 重建后页面显示的是恢复的首页（FragmentPagerAdapter 按 tag 找回），导入交给它
        homeFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + binding.mainViewPager.getId() + ":0");
        if (homeFragment == null) {
            // For example, version 2 gives HomeFragment2, version 3 gives HomeFragment3, and any
            // other value gives HomeFragment.
            homeFragment = homeVersion == 2 ? new HomeFragment2() : homeVersion == 3 ? new HomeFragment3() : new HomeFragment();
        }
        // After recreation, FragmentPagerAdapter reuses fragments it finds by tag and calls
        // getItem only for missing ones, so the new instances here may go unused.
        Fragment[] tabs = {
                homeFragment,
                new TemplateListFragment(),
                new PptFileFragment(),
                new MineFragment()
        };
        // A limit of four keeps every tab's fragment alive. The adapter's behaviour flag resumes
        // only the visible one.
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
        // The routed index is applied first; afterwards, any change to currentPage moves the pager
        // too.
        selectTab(selectedTabIndex);
        viewModel.currentPage.observe(this, this::selectTab);
        OtherDialogManager.getInstance().showVipOverdueDialogWhenOverdue(this, VipActivity.class);
    }

    /** 回到主页时重读我的文件：别的页面可能生成或修改了 PPT. */
    @Override
    protected void onResume() {
        super.onResume();
        viewModel.reloadList();
    }

    /** 文件选择页与微信文件页交回的文件：文档交给首页，PPT 复制进我的文件. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        FileInfoBean file = (FileInfoBean) data.getSerializableExtra("data");
        if (requestCode == REQUEST_IMPORT_DOCUMENT) {
            // The document goes to whichever home fragment variant is present. HomeFragment2 takes
            // it as a theme, and any other type is cast to HomeFragment.
            if (homeFragment instanceof HomeFragment2) {
                ((HomeFragment2) homeFragment).importFileAsTheme(file);
            } else if (homeFragment instanceof HomeFragment3) {
                ((HomeFragment3) homeFragment).importFile(file);
            } else {
                ((HomeFragment) homeFragment).importFile(file);
            }
        } else if (requestCode == REQUEST_IMPORT_PPT) {
            importPpt(file);
        }
    }

    private void importPpt(FileInfoBean file) {
        String name = FileUtils.getFileNameNoExtension(file.filePath);
        String target = StoragePaths.pptOutputDir + "/" + name + "." + file.suffix;
        // The name is made unique by appending a counter with no separator. For example, if
        // report.pptx exists, the target tries report1.pptx, then report2.pptx.
        for (int index = 1; FileUtils.isFileExists(target); index++) {
            target = StoragePaths.pptOutputDir + "/" + name + index + "." + file.suffix;
        }
        // If the copy fails, nothing is recorded and the tab does not change.
        if (!FileUtils.copy(file.filePath, target)) {
            ToastUtils.showShort("导入失败");
            return;
        }
        PPTInfoBean bean = new PPTInfoBean();
        bean.setIcon("");
        bean.setFilePath(target);
        bean.setFileName(FileUtils.getFileName(target));
        bean.setCreateTime(TimeUtils.getNowString());
        // The copy is opened read-only with no password just to count its slides. If it cannot be
        // read, the page count stays unset, but the file is still recorded.
        try (SlideShow<?, ?> deck = SlideShowFactory.create(new File(target), null, true)) {
            bean.setPageCount(deck.getSlides().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new entry is stored, then the list is reloaded and the third tab is shown so the
        // user sees it.
        PptRepository.getInstance().insert(bean);
        viewModel.reloadList();
        selectTab(2);
        ToastUtils.showShort("导入成功");
    }

    /**
     * The view model and the pager are updated together; the pager jumps without animation.
     */
    private void selectTab(int index) {
        viewModel.selectTab(index);
        binding.mainViewPager.setCurrentItem(index, false);
    }

    /**
     * Bound as the presenter variable; each tab click selects the index one below its number, e.g.
     * onTab3Click selects index 2.
     */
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
