/*
 * Compound view that inflates its own layout into itself and sets the heading. It fills a
 * two-column RecyclerView from the fixed PRIVILEGES table, through a static adapter that needs no
 * reference to the outer view.
 */
package com.evsavel.ppttemplate.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.PrivilegeItemBinding;
import app.databinding.ViewVipPrivilegesBinding;

/**
 * 会员页上的"会员特权"列表.
 */
public class VipPrivilegesView extends FrameLayout {

    /**
     * Each row is {title, description}. The row count alone sets the item count, so four rows show
     * as two lines of two cells.
     */
    private static final String[][] PRIVILEGES = {
            {"无限生成", "AI 生成 PPT 不限次数"},
            {"全部模板", "解锁全部精品模板"},
            {"文档转 PPT", "Word 文档一键生成 PPT"},
            {"分享导出", "PPT 分享与导出不受限"},
    };

    public VipPrivilegesView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing attachToRoot as true makes this FrameLayout the parent of the inflated layout.
        ViewVipPrivilegesBinding binding = ViewVipPrivilegesBinding.inflate(LayoutInflater.from(context), this, true);
        binding.tvTitle.setText("会员特权");
        binding.rvVipPrivileges.setLayoutManager(new GridLayoutManager(context, 2));
        binding.rvVipPrivileges.setAdapter(new PrivilegeAdapter());
    }

    private static final class PrivilegeHolder extends RecyclerView.ViewHolder {
        final PrivilegeItemBinding binding;

        PrivilegeHolder(PrivilegeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static final class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeHolder> {
        @NonNull
        @Override
        public PrivilegeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself. Passing
            // the parent still supplies the right layout params.
            return new PrivilegeHolder(PrivilegeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PrivilegeHolder holder, int position) {
            // position stays below PRIVILEGES.length because getItemCount reports that length.
            holder.binding.titleText.setText(PRIVILEGES[position][0]);
            holder.binding.descText.setText(PRIVILEGES[position][1]);
        }

        @Override
        public int getItemCount() {
            return PRIVILEGES.length;
        }
    }
}
