/*
 * Renders an editable outline as rows in five layouts, picked by each OutlineItemBean's
 * layout-type ordinal. Typed text is written straight back into the bean through an
 * OutlineTextWatcher. Editable fields report focus to this adapter, which remembers the last
 * focused view. A global-layout listener on the activity's content view clears that focus whenever
 * the soft keyboard appears closed. The listener is added in the constructor and removed only in
 * onDetachedFromRecyclerView. Each bind removes the row's previous watcher before setText, so
 * refilling a recycled row does not write into the bean it showed before.
 */
package ppt.template;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.bean.OutlineItemBean;

import app.databinding.EditDialogBinding;
import app.databinding.EditPanelBinding;
import app.databinding.EditTextBaseBinding;
import app.databinding.InputFormBaseBinding;
import app.databinding.InputFormBinding;

import com.chad.library.adapter4.viewholder.DataBindingHolder;

import java.util.List;

public class OutlineAdapter extends BaseQuickAdapter implements View.OnFocusChangeListener {

    /**
     * Set only when a field gains focus and never cleared, so it holds the most recently focused
     * input.
     */
    private View focusedView = null;

    private FragmentActivity activity;

    /**
     * Kept so that the exact same listener instance can be removed on detach.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public OutlineAdapter(List<OutlineItemBean> data, FragmentActivity activity) {
        super(data);
        this.activity = activity;
        registerLayoutListener();
    }

    /**
     * Heuristic that compares the root view's bottom with the bottom of the visible window frame;
     * for example, at density 3 a gap of more than 300 px counts as an open keyboard.
     */
    private boolean hasKeyboardOpen(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * dm.density;
    }

    private void clearFocusIfKeyboardClosed(View rootView) {
        // Runs on every global layout pass, but acts only when the keyboard is judged closed and
        // some field has had focus.
        if (!hasKeyboardOpen(rootView)) {
            if (focusedView != null) {
                focusedView.clearFocus();
            }
        }
    }

    private void registerLayoutListener() {
        // Runs from the constructor, so the activity's window and decor view must already exist
        // when the adapter is created.
        final View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        layoutListener = () -> clearFocusIfKeyboardClosed(contentView);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener added in the constructor; attaching this adapter again later does
        // not register it anew.
        activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public static class Type1ViewHolder extends DataBindingHolder{
        public EditDialogBinding binding;
        /**
         * The watcher currently attached to this row's input, kept so the next bind can remove it
         * before the row is reused.
         */
        public OutlineTextWatcher watcher;

        public Type1ViewHolder(EditDialogBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }
    /**
     * Display-only row with no watcher field; its input is never made editable.
     */
    public static class Type2ViewHolder extends DataBindingHolder{
        public InputFormBinding binding;

        public Type2ViewHolder(InputFormBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }
    public static class Type3ViewHolder extends DataBindingHolder{
        public EditPanelBinding binding;
        public OutlineTextWatcher watcher;

        public Type3ViewHolder(EditPanelBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }
    public static class Type4ViewHolder extends DataBindingHolder{
        public InputFormBaseBinding binding;
        public OutlineTextWatcher watcher;

        public Type4ViewHolder(InputFormBaseBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }
    public static class Type5ViewHolder extends DataBindingHolder{
        public EditTextBaseBinding binding;
        public OutlineTextWatcher watcher;

        public Type5ViewHolder(EditTextBaseBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }

    /**
     * Holds the bean it was created for and copies the full text into it on every change.
     */
    public class OutlineTextWatcher implements TextWatcher {
        private OutlineItemBean item;

        public OutlineTextWatcher(OutlineItemBean item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This also fires on programmatic setText, which is why each bind removes the old
            // watcher before setting text.
            item.setMessage(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }


     protected void bindOutlineItem(DataBindingHolder holder, int position, OutlineItemBean item) {
        if(holder instanceof Type1ViewHolder) {
            Type1ViewHolder typeHolder = (Type1ViewHolder) holder;
            EditDialogBinding binding = (EditDialogBinding) typeHolder.getBinding();
            // This must come before setText; otherwise the old watcher, still tied to the previous
            // bean, would receive this item's message.
            binding.input.removeTextChangedListener(typeHolder.watcher);

            binding.textView.setText(item.getTypeName());
            binding.input.setText(item.getMessage());

            // Both divider lines are reset first, because a recycled row may have had one of them
            // hidden.
            binding.lineBottom.setVisibility(View.VISIBLE);
            binding.lineTop.setVisibility(View.VISIBLE);
            // Type names are compared as literal strings: the 主题 row hides its bottom line and the
            // 结语 row hides its top line.
            if(item.getTypeName().equals("主题")) {
                binding.lineBottom.setVisibility(View.GONE);
            }
            if(item.getTypeName().equals("结语")) {
                binding.lineTop.setVisibility(View.GONE);
            }

            // 结语 and 目录 rows are read-only and get no new watcher, so typing never changes their
            // beans; the old watcher was already removed above.
            if( item.getTypeName().equals("结语") ||
                    item.getTypeName().equals("目录")) {
                binding.input.setFocusable(false);
                binding.input.setFocusableInTouchMode(false);
            } else {
                binding.input.setFocusable(true);
                binding.input.setFocusableInTouchMode(true);
                // Focus events go to onFocusChange, so this field can become focusedView.
                binding.input.setOnFocusChangeListener(this);
                typeHolder.watcher = new OutlineTextWatcher(item);
                binding.input.addTextChangedListener(typeHolder.watcher);
            }

        } else if(holder instanceof Type2ViewHolder) {
            Type2ViewHolder typeHolder = (Type2ViewHolder) holder;
            InputFormBinding binding = (InputFormBinding) typeHolder.getBinding();

            binding.input.setText(item.getMessage());
            // Type2 rows are always display-only: no watcher and no focus listener are attached.
            binding.input.setFocusable(false);
            binding.input.setFocusableInTouchMode(false);


        }else if(holder instanceof Type3ViewHolder) {
            Type3ViewHolder typeHolder = (Type3ViewHolder) holder;
            EditPanelBinding binding = (EditPanelBinding) typeHolder.getBinding();
            binding.input.removeTextChangedListener(typeHolder.watcher);

            binding.textView.setText(item.getTypeName());
            binding.input.setText(item.getMessage());

            // Type3, Type4 and Type5 inputs are always editable and follow the same order: remove
            // the watcher, set the text, then add a new watcher.
            binding.input.setOnFocusChangeListener(this);
            typeHolder.watcher = new OutlineTextWatcher(item);
            binding.input.addTextChangedListener(typeHolder.watcher);

        }else if(holder instanceof Type4ViewHolder) {
            Type4ViewHolder typeHolder = (Type4ViewHolder) holder;
            InputFormBaseBinding binding = (InputFormBaseBinding) typeHolder.getBinding();
            binding.editText.removeTextChangedListener(typeHolder.watcher);

            binding.editText.setText(item.getMessage());

            binding.editText.setOnFocusChangeListener(this);
            typeHolder.watcher = new OutlineTextWatcher(item);
            binding.editText.addTextChangedListener(typeHolder.watcher);

        }else if(holder instanceof Type5ViewHolder) {
            Type5ViewHolder typeHolder = (Type5ViewHolder) holder;
            EditTextBaseBinding binding = (EditTextBaseBinding) typeHolder.getBinding();
            binding.editText.removeTextChangedListener(typeHolder.watcher);

            binding.editText.setText(item.getMessage());

            binding.editText.setOnFocusChangeListener(this);
            typeHolder.watcher = new OutlineTextWatcher(item);
            binding.editText.addTextChangedListener(typeHolder.watcher);
        }
    }

    @Override
    protected DataBindingHolder onCreateViewHolder(Context mContext, ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so values()[viewType] maps it back
        // to the same enum constant.
        OutlineItemBean.OutlineItemLayoutType layoutType = OutlineItemBean.OutlineItemLayoutType.values()[viewType];
        switch(layoutType){
            case type1:
                return new Type1ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.outline_item_type_1, parent, false));
            case type2:
                return new Type2ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.outline_item_type_2, parent, false));
            case type3:
                return new Type3ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.outline_item_type_3, parent, false));
            case type4:
                return new Type4ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.outline_item_type_4, parent, false));
            case type5:
                return new Type5ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.outline_item_type_5, parent, false));


        }
        // Fallback for any enum constant not handled by the switch; it inflates the type1 layout.
        return new Type1ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.outline_item_type_1, parent, false));
    }

    @Override
    protected int getItemViewType(int position, List list) {
        // Uses getItem(position) rather than the list parameter; each bean's layout-type ordinal
        // becomes the view type.
        return ((OutlineItemBean) getItem(position)).getType().ordinal();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){
        // Focus loss is ignored, so focusedView keeps the last field that gained focus.
        if (hasFocus){
            focusedView = v;
        }

    }


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object item) {
        // Casts for the raw-typed base; the holder's concrete class then selects the bind branch.
        bindOutlineItem((DataBindingHolder) holder, position, (OutlineItemBean) item);
    }
}
