/*
 * Declares only the Callback contract: a chosen option index, or a cancel.
 */
package com.wm.commonLib.dialog;

/**
 * 选项对话框（dialog_sort）：绑定类把选项点击与取消交给 {@link Callback}.
 */
public class SelectorDialog {

    public interface Callback {
        void onOptionSelected(int index);

        void onCancel();
    }
}
