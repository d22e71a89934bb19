/*
 * Lists saved presentation records in a RecyclerView, showing each record's name and creation time
 * next to either a share icon or a selection mark, chosen by the shared selectMode flag. Each bind
 * sets the icon visibility and selection state, then wires the share icon to onShareClick.
 * onShareClick lets members open or share the file and sends everyone else to the membership page.
 * setOnItemClickListener wraps a caller's listener so that, in select mode, a tap first toggles
 * the tapped item's isSelected and redraws the list before the caller is told.
 */
package ppt.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.evsavel.ppttemplate.R;
import com.wm.common.user.UserInfoManager;
import com.wm.commonLib.bean.PPTInfoBean;

import analytics.EventTracker;
import analytics.PptShare;

import com.alibaba.android.arouter.launcher.ARouter;

import app.databinding.PptItemBaseBinding;
import app.vip.CouponManager;

import com.chad.library.adapter4.viewholder.DataBindingHolder;

import java.util.List;

public class DirFileAdapter extends BaseQuickAdapter<PPTInfoBean, DirFileAdapter.DirFileViewHolder> {
    private FragmentActivity activity;

    /**
     * Read on every bind, but changing it triggers no redraw here, so rows already on screen keep
     * their old icons until they are rebound.
     */
    public boolean selectMode = false;

    public interface ItemClickListener {
        void onItemClick(DirFileAdapter adapter, View view, int position);
    }

    public DirFileAdapter(List<PPTInfoBean> browseRecords, FragmentActivity activity) {
        super(browseRecords);
        this.activity = activity;
    }

    public static class DirFileViewHolder extends DataBindingHolder {
        public PptItemBaseBinding binding;

        public DirFileViewHolder(PptItemBaseBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }


    //绑定pptlist数据
    protected void bindDirItem(DirFileViewHolder viewHolder, int position, PPTInfoBean item) {
        // A null item skips all binding, so the recycled row keeps whatever it showed before.
        if (item != null) {
            viewHolder.binding.nameText.setText(item.getFileName());
            viewHolder.binding.timeText.setText(item.getCreateTime());
            // The two icons are exclusive: in select mode the mark shows and the share icon is
            // INVISIBLE rather than GONE, so it keeps its space and the row layout does not shift
            // when the mode flips.
            viewHolder.binding.selectedIcon.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
            viewHolder.binding.shareIcon.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
            viewHolder.binding.selectedIcon.setSelected(item.isSelected);

            // The click handler is replaced on every bind, so a recycled row always shares the
            // item it currently shows.
            viewHolder.binding.shareIcon.setOnClickListener(v -> onShareClick(item, v));
        }
    }

    private void onShareClick(PPTInfoBean item, View v) {
        EventTracker.trackAction("DirFragment", "share");
        // Either membership check unlocks sharing; items whose getShouldUpdate is true are opened
        // for editing instead of being shared directly.
        if (UserInfoManager.isVip() || CouponManager.isVip()) {
            if (item.getShouldUpdate()) {
                PptShare.openPptForEditing(item, activity);
            } else {
                PptShare.shareDocument(item, activity);
            }
        } else {
            // Non-members trigger a tracking event and go to the /app/vip route, with source
            // share_ppt passed along.
            EventTracker.track("to_vip", "source", "share_ppt");
            ARouter.getInstance().build("/app/vip").withString("source", "share_ppt").navigation();
        }

    }

    @Override
    protected DirFileViewHolder onCreateViewHolder(Context mContext, ViewGroup parent, int viewType) {
        // Inflates dir_file_item through data binding, using the adapter's own context rather than
        // the one passed in.
        return new DirFileViewHolder(DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.dir_file_item, parent, false));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        setOnItemClickListener((BaseQuickAdapter<PPTInfoBean, ?> adapter, View view, int position) -> {
            if (selectMode){
                // The toggle runs before the caller's listener, so the listener sees the new
                // value; for example, an unselected item becomes selected and the whole list is
                // redrawn.
                getItem(position).isSelected = !getItem(position).isSelected;
                this.notifyDataSetChanged();
            }
            // A null listener still gets the select-mode toggle.
            if (listener != null) {
                listener.onItemClick(this, view, position);
            }
        });
    }

    @Override
    protected void onBindViewHolder(DirFileViewHolder holder, int position, PPTInfoBean item) {
        bindDirItem(holder, position, item);
    }
}
