/*
 * Dialog that collects the body text and the generation mode for turning a document into a PPT.
 * The import action only calls onImport and leaves the dialog open, so the caller can put text
 * back with setTheme. Confirm validates the text, picks a mode, dismisses and calls onConfirm.
 */
package com.wm.commonLib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.wm.commonLib.R;
import com.wm.commonLib.constants.CommonEnum;

/**
 * 文档转 PPT：导入文档或粘贴正文，选择生成方式后确认.
 */
public class ImportFileDialog extends Dialog {

    private final ImportFileCallback callback;

    private EditText contentEdit;

    public ImportFileDialog(Activity activity, ImportFileCallback callback) {
        super(activity);
        this.callback = callback;
    }

    public interface ImportFileCallback {
        void onConfirm(CommonEnum.GenerateOutlineMode mode, String theme);

        void onImport();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_import_file);
        contentEdit = findViewById(R.id.et_import_content);
        RadioGroup modeGroup = findViewById(R.id.rg_generate_mode);
        findViewById(R.id.tv_import_file).setOnClickListener(v -> callback.onImport());
        findViewById(R.id.tv_import_confirm).setOnClickListener(v -> {
            String theme = contentEdit.getText().toString();
            // Blank or whitespace-only text shows a toast and keeps the dialog open; non-blank
            // text is passed on untrimmed.
            if (theme.trim().isEmpty()) {
                ToastUtils.showShort("请先导入文档或输入正文");
                return;
            }
            // rb_mode_consistent maps to consistent and rb_mode_expand to expand_outline; any
            // other id, including -1 for no selection, maps to normal.
            CommonEnum.GenerateOutlineMode mode = modeGroup.getCheckedRadioButtonId() == R.id.rb_mode_consistent
                    ? CommonEnum.GenerateOutlineMode.consistent
                    : modeGroup.getCheckedRadioButtonId() == R.id.rb_mode_expand
                    ? CommonEnum.GenerateOutlineMode.expand_outline : CommonEnum.GenerateOutlineMode.normal;
            dismiss();
            callback.onConfirm(mode, theme);
        });
    }

    /**
     * contentEdit is assigned in onCreate, so this must be called after the dialog has been shown.
     */
    public void setTheme(String theme) {
        contentEdit.setText(theme);
    }
}
