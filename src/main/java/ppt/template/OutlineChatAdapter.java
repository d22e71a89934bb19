/*
 * Shows an outline-generation chat as a list of messages of four kinds, chosen by each
 * OutlineChatBean's type ordinal: plain user text, system text, Markwon-rendered markdown, and a
 * structured outline shown in a nested RecyclerView run by OutlineAdapter. The activity passed in
 * is used to create the Markwon renderer and is also handed to each nested OutlineAdapter, which
 * needs it for its keyboard focus handling.
 */
package ppt.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.bean.OutlineChatBean;

import app.databinding.RecyclerListBinding;
import app.databinding.SingleTextBinding;
import app.databinding.TextInputBinding;
import app.databinding.TextLabelBinding;

import com.chad.library.adapter4.viewholder.DataBindingHolder;

import io.noties.markwon.Markwon;

import java.util.List;

public class OutlineChatAdapter extends BaseQuickAdapter  {

    //供outlineadapter使用
    private FragmentActivity activity;

    /**
     * A single Markwon instance is built here and shared by every markdown row.
     */
    public OutlineChatAdapter(List<OutlineChatBean> data, FragmentActivity activity) {
        super(data);
        this.activity = activity;
        markdownRenderer = Markwon.create(activity);
    }

    public static class UserViewHolder extends DataBindingHolder {
        public SingleTextBinding binding;

        public UserViewHolder(SingleTextBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }
    public static class SystemViewHolder extends DataBindingHolder {
        public TextLabelBinding binding;

        public SystemViewHolder(TextLabelBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }
    public static class MarkdownViewHolder extends DataBindingHolder {
        public TextInputBinding binding;

        public MarkdownViewHolder(TextInputBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }
    public static class MarkdownFormatViewHolder extends DataBindingHolder {
        public RecyclerListBinding binding;

        public MarkdownFormatViewHolder(RecyclerListBinding binding) {
            super(binding);
            this.binding = binding;
        }
    }

    /**
     * Assigned in the constructor, so it is ready before any bind.
     */
    private Markwon markdownRenderer;


    protected void bindChatItem(DataBindingHolder holder, int position, OutlineChatBean item) {
        if(holder instanceof UserViewHolder) {
            UserViewHolder typeHolder = (UserViewHolder) holder;
            SingleTextBinding binding = (SingleTextBinding) typeHolder.getBinding();

            binding.textView.setText(item.getMessage());

        }else if(holder instanceof SystemViewHolder) {
            SystemViewHolder typeHolder = (SystemViewHolder) holder;
            TextLabelBinding binding = (TextLabelBinding) typeHolder.getBinding();

            binding.textView.setText(item.getMessage());

        }else if(holder instanceof MarkdownViewHolder) {
            MarkdownViewHolder typeHolder = (MarkdownViewHolder) holder;
            TextInputBinding binding = (TextInputBinding) typeHolder.getBinding();

            // Parses and renders the message as markdown into the row's input view on every bind.
            markdownRenderer.setMarkdown(binding.input, item.getMessage());

        }else if(holder instanceof MarkdownFormatViewHolder) {
            MarkdownFormatViewHolder typeHolder = (MarkdownFormatViewHolder) holder;
            RecyclerListBinding binding = (RecyclerListBinding) typeHolder.getBinding();

            // Every bind creates a new layout manager and a new OutlineAdapter over the bean's
            // item list. setAdapter detaches the previous nested adapter, which removes that
            // adapter's global-layout listener.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            binding.recyclerView.setLayoutManager(layoutManager);
            BaseQuickAdapter adapter = new OutlineAdapter(item.getItemBeans(), activity);
            binding.recyclerView.setAdapter(adapter);

        }
    }

    @Override
    protected DataBindingHolder onCreateViewHolder(Context mContext, ViewGroup parent, int viewType) {
        // viewType is the type ordinal from getItemViewType, so values()[viewType] recovers the
        // enum constant.
        OutlineChatBean.OutlineType layoutType = OutlineChatBean.OutlineType.values()[viewType];
        switch(layoutType){
            case markdown:
                return new MarkdownViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.chat_item_type_markdown, parent, false));
            case markdown_format:
                return new MarkdownFormatViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.chat_item_type_markdown_format, parent, false));
            case user:
                return new UserViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.chat_item_type_user, parent, false));
            case system:
                return new SystemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.chat_item_type_system, parent, false));
        }
        // Fallback for any type not handled by the switch; it uses the user layout.
        return new UserViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.chat_item_type_user, parent, false));
    }

    @Override
    protected int getItemViewType(int position, List list) {
        // The view type is the bean's type ordinal, read through getItem rather than the list
        // parameter.
        return ((OutlineChatBean) getItem(position)).getType().ordinal();
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable Object item) {
        bindChatItem((DataBindingHolder) holder, position, (OutlineChatBean) item);
    }
}
