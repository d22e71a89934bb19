/*
 * Shows selectable presentation colour themes as tiles. The first tile uses fixed drawables for
 * its normal and selected look. Every other tile gets a shape background through BindingAdapters,
 * filled with the theme's third colour and given a blue selection colour when selected. Each
 * binding receives the lifecycle owner at creation.
 */
package ppt.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.evsavel.ppttemplate.R;
import com.wm.poi.bean.PPTThemeBean;

import app.databinding.ConstraintRootBinding;

import adapters.BindingAdapters;

import com.chad.library.adapter4.viewholder.DataBindingHolder;

import java.util.List;

public class PptThemeAdapter extends BaseQuickAdapter {
    private final LifecycleOwner lifecycleOwner;

    public PptThemeAdapter(List<PPTThemeBean.PPTTheme> data, LifecycleOwner lifecycleOwner) {
        super(data);
        this.lifecycleOwner = lifecycleOwner;
    }

    static class ThemeViewHolder extends DataBindingHolder {
        public ConstraintRootBinding binding;

        /**
         * The lifecycle owner is set once when the holder is created, so recycled holders keep it.
         */
        public ThemeViewHolder(ConstraintRootBinding binding, LifecycleOwner lifecycleOwner) {
            super(binding);
            this.binding = binding;
            this.binding.setLifecycleOwner(lifecycleOwner);
        }
    }

    protected void bindTheme(ThemeViewHolder viewHolder, int position, PPTThemeBean.PPTTheme item) {
        // Position 0 is styled only by drawables, so its colour list is never read.
        if (position == 0) {
            viewHolder.binding.rootLayout.setBackgroundResource(item.isSelected ? R.drawable.color_normal_select : R.drawable.color_normal);
        } else {
            // Unselected tiles pass 0, which is a fully transparent colour. The fill prepends "#"
            // to getColors().get(2), so the list needs at least three entries and each must be a
            // hex string such as "FF8800"; otherwise get or parseColor throws.
            BindingAdapters.setShapeBackground(
                    viewHolder.binding.rootLayout,
                    SizeUtils.dp2px(15),
                    item.isSelected ? Color.parseColor("#208EFE") : 0,
                    SizeUtils.dp2px(3),
                    Color.parseColor("#" + item.getColors().get(2))
            );
        }
    }

    @Override
    protected ThemeViewHolder onCreateViewHolder(Context mContext, ViewGroup parent, int viewType) {
        return new ThemeViewHolder(DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.ppt_theme_item, parent, false), lifecycleOwner);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object item){
        bindTheme((ThemeViewHolder) holder, position, (PPTThemeBean.PPTTheme) item);
    }

}
