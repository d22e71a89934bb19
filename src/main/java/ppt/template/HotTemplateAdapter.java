/*
 * Binds hot-template cards with the same thumbnail URL, Glide sizing, page count, name and
 * selection styling as the home list. The row layout wraps the card as an included binding, and
 * taps on that card are reported through an optional TemplateClickListener. The listener is an
 * abstract class with an empty default method, so callers override only onTemplateClick. A null
 * item skips the click wiring and shows only the placeholder.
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

import app.databinding.IncludedContainerBinding;
import app.databinding.IncludedLayoutBinding;

import com.chad.library.adapter4.viewholder.DataBindingHolder;

import config.HostConfig;

import java.util.List;
import java.util.Locale;

public class HotTemplateAdapter extends BaseQuickAdapter {
    public static class HotTemplateViewHolder extends DataBindingHolder {
        public IncludedContainerBinding binding;

        public HotTemplateViewHolder(IncludedContainerBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }

    boolean showPageCount;
    int emptyType;
    /**
     * Stays null until setOnTemplateClickListener is called; it is read when a tap happens, so
     * setting it later still affects rows already bound.
     */
    TemplateClickListener clickListener;

    private void bindTemplateContent(IncludedLayoutBinding binding, PPTInfoBean item) {
        String iconName = item.getIcon();
        // Example: icon "abc" becomes the thumbnails_v1 path plus "abc.png" with a 700-px
        // fit-resize query, and the result goes through HostConfig.url.
        String url = HostConfig.url("https://thumbs.example/pptx-templates/thumbnails_v1/"
                + iconName + ".png?x-oss-process=image/resize,w_700,m_lfit");

        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.placeholder)
                .override(960, 1086)
                .into(binding.ivCover);

        // Locale.CHINESE fixes the number formatting regardless of the device locale.
        binding.tvName.setText(String.format(Locale.CHINESE, "共%d页", item.getPageCount()));
        binding.tvName.setVisibility(showPageCount ? View.VISIBLE : View.GONE);

        binding.tvDesc.setText(item.getFileName());
        binding.layoutPrice.setSelected(item.isSelected);
        // The description is tinted with the theme colour when selected and black_333 otherwise,
        // matching the price layout's selected state.
        binding.tvDesc.setTextColor(getContext().getColor(
                item.isSelected ? com.wm.commonLib.R.color.colorTheme : com.wm.common.R.color.black_333));
    }

     protected void bindHotItem(HotTemplateViewHolder viewHolder, int position, PPTInfoBean item) {
        if (item != null) {
            // The item is read again from getItems() at this position rather than taken from the
            // parameter; the click handler captures this object.
            PPTInfoBean currentItem = (PPTInfoBean) getItems().get(position);
            bindTemplateContent(viewHolder.binding.includedBinding, currentItem);

            // The click target is the included card's root, and its listener is replaced on every
            // bind, so a recycled row reports the item it currently shows.
            viewHolder.binding.includedBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onTemplateClick(currentItem);
                    }
                }
            });
        } else {
            // Null items get an explicit placeholder so no earlier cover image remains on a
            // recycled row.
            Glide.with(getContext())
                    .load(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(viewHolder.binding.includedBinding.ivCover);
        }
    }

    @Override
    protected HotTemplateViewHolder onCreateViewHolder(Context mContext, ViewGroup parent, int viewType) {
        return new HotTemplateViewHolder(DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.hot_template_item, parent, false));
    }

    public void setOnTemplateClickListener(TemplateClickListener listener){
        this.clickListener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object item) {
        bindHotItem((HotTemplateViewHolder) holder, position, (PPTInfoBean) item);
    }

    public HotTemplateAdapter(List<PPTInfoBean> data, boolean showPageCount, int emptyType) {
        super(data);
        this.showPageCount = showPageCount;
        this.emptyType = emptyType;
    }

    /**
     * The default onTemplateClick does nothing, so a subclass that does not override it makes taps
     * no-ops.
     */
    public static abstract class TemplateClickListener{
        public void onTemplateClick(PPTInfoBean item){

        }
    }
}
