/*
 * Compound view with two tabs, comparison and user comments, switched by a radio group. Each
 * section has a "more" link that toggles its list and flips its arrow.
 */
package com.wm.commonLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wm.commonLib.R;

import app.binding.ViewCompareCommentsBinding;

/**
 * 会员页上的"会员对比 / 用户评价"两页切换，各自可展开更多.
 */
public class CompareCommentsView extends LinearLayout {

    private final ViewCompareCommentsBinding binding;

    public CompareCommentsView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewCompareCommentsBinding.inflate(LayoutInflater.from(context), this, true);
        binding.typeGroup.setOnCheckedChangeListener((group, checkedId) -> showCompare(checkedId == R.id.rb_metro_compare));
        binding.compareMoreText.setOnClickListener(v -> toggle(binding.compareList, binding.compareArrow));
        binding.commentsMoreText.setOnClickListener(v -> toggle(binding.userCommentsList, binding.commentsArrow));
        // The listener is attached first, and the explicit showCompare call still sets the initial
        // state, since setChecked does not fire the listener when the button is already checked.
        binding.compareRadio.setChecked(true);
        showCompare(true);
    }

    private void showCompare(boolean compare) {
        binding.compareLayout.setVisibility(compare ? VISIBLE : GONE);
        binding.commentsLayout.setVisibility(compare ? GONE : VISIBLE);
    }

    private static void toggle(View list, View arrow) {
        // Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so the next tap
        // expands the list and turns the arrow 180 degrees.
        boolean expand = list.getVisibility() != VISIBLE;
        list.setVisibility(expand ? VISIBLE : GONE);
        arrow.setRotation(expand ? 180 : 0);
    }
}
