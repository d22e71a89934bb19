/*
 * Creates one PptListFragment page for each label of a style wrapper. Each page shows only the
 * presentations whose labels include that page's label, and receives the vipOnly flag and click
 * listener unchanged. The page count equals the label count, or zero while style is null.
 */
package ppt.template;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.evsavel.ppttemplate.bean.PPTInfoStyleWrap;

import java.util.stream.Collectors;

import app.home.PptListFragment;

public class PptStylePagerAdapter extends FragmentStateAdapter {
    public PPTInfoStyleWrap style;
    private BaseQuickAdapter.OnItemClickListener listener;
    private boolean vipOnly;

    public PptStylePagerAdapter(FragmentActivity fa, PPTInfoStyleWrap style, boolean vipOnly, BaseQuickAdapter.OnItemClickListener listener) {
        super(fa);
        this.style = style;
        this.listener = listener;
        this.vipOnly = vipOnly;
    }

    @Override
    public Fragment createFragment(int position) {
        // The filter runs again for each page created; for example, page 1 keeps only infos tagged
        // with the second label, and an info with several labels appears on several pages.
        return PptListFragment.newInstance(
                style.getPptInfos().stream()
                        .filter(s -> s.getLabels().contains(style.getLabels().get(position)))
                        .collect(Collectors.toList()),
                vipOnly,
                listener
        );
    }

    @Override
    public int getItemCount() {
        return style == null ? 0 : style.getLabels().size();
    }
}
