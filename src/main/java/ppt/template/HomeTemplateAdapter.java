/*
 * Shows template cards. Each card's icon name is built into a resized thumbnail URL, passed
 * through HostConfig.url and loaded by Glide, with the page count, file name and selection state
 * shown beside it. showPageCount hides or shows the page-count label. emptyType sets how many rows
 * appear when the data list is empty; those rows are bound with a null item and show only the
 * placeholder image.
 */
package ppt.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.evsavel.ppttemplate.R;
import com.wm.commonLib.bean.PPTInfoBean;

import app.databinding.IncludedLayoutBinding;

import com.chad.library.adapter4.viewholder.DataBindingHolder;

import config.HostConfig;

import java.util.List;

public class HomeTemplateAdapter extends BaseQuickAdapter {
    boolean showPageCount;
    /**
     * Row count used for an empty list; the two-argument constructor passes 0, so no placeholder
     * rows appear.
     */
    int emptyType;

    public HomeTemplateAdapter(List<PPTInfoBean> data, boolean showPageCount) {
        this(data, showPageCount, 0);
    }

    public HomeTemplateAdapter(List<PPTInfoBean> data, boolean showPageCount, int emptyType) {
        super(data);
        this.showPageCount = showPageCount;
        this.emptyType = emptyType;
    }

    static class HomeTemplateViewHolder extends DataBindingHolder {
        public IncludedLayoutBinding binding;

        public HomeTemplateViewHolder(IncludedLayoutBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }

     protected void bindTemplate(HomeTemplateViewHolder viewHolder, int position, PPTInfoBean item) {
        if (item != null) {
            String iconName = item.getIcon();
            String thumbnailBase = "https://thumbs.example/pptx-templates/thumbnails_v1/";
            String thumbnailParams = ".png?x-oss-process=image/resize,w_700,m_lfit";
            // Example: icon "abc" becomes the thumbnails_v1 path plus "abc.png" with a query
            // asking for a 700-px-wide fit resize, and that whole string then goes through
            // HostConfig.url.
            String imageURL = HostConfig.url(thumbnailBase + iconName + thumbnailParams);

            // override fixes the decoded bitmap at 960x1086 px regardless of the view's size.
            Glide.with(getContext())
                    .load(imageURL)
                    .placeholder(R.drawable.placeholder)
                     .override(960, 1086)
                    .into(viewHolder.binding.ivCover);

            // Formats the page count with the default locale, so the digits follow the device
            // settings.
            viewHolder.binding.tvName.setText(String.format("共%d页", item.getPageCount()));
            viewHolder.binding.tvName.setVisibility(showPageCount ? View.VISIBLE : View.GONE);

            viewHolder.binding.tvDesc.setText(item.getFileName());
            // Selection drives both the price layout's selected state and the name colour: the
            // theme colour when selected, black_333 otherwise.
            viewHolder.binding.layoutPrice.setSelected(item.isSelected);
            viewHolder.binding.tvDesc.setTextColor(getContext().getColor(item.isSelected ? com.wm.commonLib.R.color.colorTheme : com.wm.common.R.color.black_333));
        } else {
            // Null items, such as empty-state rows, load the placeholder explicitly so no cover is
            // left over from a recycled row.
            Glide.with(getContext())
                    .load(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(viewHolder.binding.ivCover);
        }
    }

    @Override
    protected HomeTemplateViewHolder onCreateViewHolder(Context mContext, ViewGroup parent, int viewType) {
        return new HomeTemplateViewHolder(DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.home_template_item, parent, false));
    }

    @Override
    protected int getItemCount(List data) {
        // Example: with emptyType 4 and no data, 4 placeholder rows are shown; any non-empty list
        // uses the library's normal count.
        if (data.isEmpty()) {
            return emptyType;
        }
        return super.getItemCount(data);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object item) {
        // The raw-typed base forces these casts; a null item passes through the cast as null and
        // takes the placeholder path.
        bindTemplate((HomeTemplateViewHolder) holder, position, (PPTInfoBean) item);
    }
}
