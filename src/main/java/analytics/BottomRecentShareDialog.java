/*
 * Shows a bottom panel listing the apps that can receive a given MIME type, and hands the tapped
 * app to a listener supplied by the caller. The type is kept in the fragment arguments, but the
 * listener is kept only in a field. So setOnItemClickListener must be called before the dialog is
 * created. onCreateView asks PptShare for the targets and inflates one row per target.
 */
package analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.wm.commonLib.R;
import com.wm.commonLib.bean.ShareItemInfo;

import java.util.List;

import app.binding.ItemBottomShareBinding;

/**
 * 底部分享面板：列出能接收该类型文件的应用，点哪个就分享给哪个.
 */
public class BottomRecentShareDialog extends DialogFragment {

    /**
     * Receives the tapped row view and the target it shows; it runs after the dialog has already
     * been dismissed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ShareItemInfo shareItem);
    }

    private String mimeType;

    private OnItemClickListener listener;

    /**
     * Only the MIME type goes into the arguments, under the key that onCreate reads back.
     */
    public static BottomRecentShareDialog newInstance(String mimeType, boolean multiple) {
        BottomRecentShareDialog dialog = new BottomRecentShareDialog();
        Bundle arguments = new Bundle();
        arguments.putString("mimeType", mimeType);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment was given no arguments,
        // for example when it was not built through newInstance.
        mimeType = requireArguments().getString("mimeType");
        if (listener == null) {
            // 系统重建的面板不知道要分享的文件，关掉它
            dismiss();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the root of dialog_bottom_share_layout to be a LinearLayout.
        LinearLayout root = (LinearLayout) DataBindingUtil.inflate(inflater, R.layout.dialog_bottom_share_layout, container, false).getRoot();
        List<ShareItemInfo> targets = PptShare.queryShareTargets(requireContext(), mimeType);
        // A null result from the query is treated as an empty list, which leaves the panel with no
        // rows.
        for (ShareItemInfo target : targets == null ? List.<ShareItemInfo>of() : targets) {
            // Passing true attaches each row straight to root, so rows appear in the order the
            // query returned them.
            ItemBottomShareBinding item = DataBindingUtil.inflate(inflater, R.layout.item_bottom_share, root, true);
            item.shareImage.setImageDrawable(target.getIcon());
            item.shareText.setText(target.getLabel());
            item.getRoot().setOnClickListener(view -> {
                dismiss();
                listener.onItemClick(view, target);
            });
        }
        return root;
    }
}
