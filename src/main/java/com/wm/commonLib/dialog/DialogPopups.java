/*
 * Static helpers, each of which shows one popup or opens one screen from the given Activity and
 * hands the user's choice back through a small callback interface. List choices use XPopup's
 * center list and confirmation uses a platform AlertDialog. showLoading and showImportFile return
 * what they showed so the caller can dismiss it later. The class has no fields, so no state is
 * kept between calls.
 */
package com.wm.commonLib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wm.commonLib.constants.AudienceType;
import com.wm.commonLib.constants.CommonEnum;
import com.wm.commonLib.constants.SceneType;
import com.wm.commonLib.constants.ToneType;

import com.wm.common.feedback.ComplainActivity;
import com.wm.common.feedback.FeedbackActivity;

import app.callback.PageLoader;
import app.callback.TextCallback;
import app.callback.VoidCallback;

/**
 * 通用弹窗.
 */
public final class DialogPopups {

    private DialogPopups() {
    }

    /** 选择受众、场景或语气：给了哪一项的当前值就选哪一项. */
    public interface ChatConfigCallback {
        void onConfig(AudienceType audienceType, SceneType sceneType, ToneType toneType, int type);
    }

    /**
     * Receives the mode that matches the row picked in showWordToPptModeDialog.
     */
    public interface GenerateModeCallback {
        void onMode(CommonEnum.GenerateOutlineMode mode);
    }

    public static void showChatConfigTips(Activity activity, AudienceType audienceType, SceneType sceneType,
                                          ToneType toneType, ChatConfigCallback callback) {
        // Exactly one kind is listed. Audience wins when audienceType is non-null, otherwise scene
        // when sceneType is non-null, otherwise tone, even when toneType is also null. The passed
        // value only chooses the kind.
        Enum<?>[] values = audienceType != null ? AudienceType.values()
                : sceneType != null ? SceneType.values() : ToneType.values();
        // This is the code handed back to the callback. For example, a null audienceType with a
        // non-null sceneType gives 1, and all three null gives 2.
        int type = audienceType != null ? 0 : sceneType != null ? 1 : 2;
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Labels follow the enum's declaration order, so a list position equals the ordinal
            // that the click handler uses to index values().
            labels[i] = values[i] instanceof AudienceType ? ((AudienceType) values[i]).getLabel()
                    : values[i] instanceof SceneType ? ((SceneType) values[i]).getLabel() : ((ToneType) values[i]).getLabel();
        }
        String title = type == 0 ? "选择受众" : type == 1 ? "选择场景" : "选择语气";
        // The callback gets the picked value of the shown kind, null for the other two, and type.
        // For example, picking row 2 of the tone list gives (null, null, ToneType.values()[2], 2).
        new XPopup.Builder(activity).asCenterList(title, labels, (position, text) -> callback.onConfig(
                type == 0 ? AudienceType.values()[position] : null,
                type == 1 ? SceneType.values()[position] : null,
                type == 2 ? ToneType.values()[position] : null, type)).show();
    }

    /** 确认对话框：点确定时调用 {@code callback}. */
    public static void showConfirm(Activity activity, String title, String msg, VoidCallback callback) {
        // The cancel button has no listener, so it only closes the dialog and callback is never
        // called.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callback.onConfirm())
                .show();
    }

    public static LoadingPopupView showLoading(Activity activity, String title) {
        // The popup is returned so the caller can dismiss it when its work ends; nothing here
        // dismisses it.
        LoadingPopupView popup = new XPopup.Builder(activity).asLoading(title);
        popup.show();
        return popup;
    }

    public static ImportFileDialog showImportFile(Activity activity, ImportFileDialog.ImportFileCallback callback) {
        ImportFileDialog dialog = new ImportFileDialog(activity, callback);
        dialog.show();
        return dialog;
    }

    /** 文档转 PPT：选择大纲生成方式. */
    public static void showWordToPptModeDialog(Activity activity, GenerateModeCallback callback) {
        // labels and modes are parallel arrays, and row i yields modes[i], so both must keep the
        // same order and length.
        String[] labels = {"智能生成大纲", "保持原文结构", "扩写大纲"};
        CommonEnum.GenerateOutlineMode[] modes = {CommonEnum.GenerateOutlineMode.normal,
                CommonEnum.GenerateOutlineMode.consistent, CommonEnum.GenerateOutlineMode.expand_outline};
        new XPopup.Builder(activity).asCenterList("选择生成方式", labels, (position, text) -> callback.onMode(modes[position])).show();
    }

    /** 输入文字：标题、提示、初始内容，确定后交回输入的文字. */
    public static void showTextInput(Activity activity, String title, String hint, String content, TextCallback callback) {
        // The second argument is the message text and is null, so only the title and the field
        // show. content fills the field at start, hint shows while it is empty, and the typed text
        // goes to onTextSubmit.
        new XPopup.Builder(activity).asInputConfirm(title, null, content, hint, callback::onTextSubmit).show();
    }

    /** 选项列表：选中后交回位置与文字. */
    public static void showOptions(Activity activity, String title, String[] items, int[] icons, PageLoader loader) {
        // The list position and text are forwarded unchanged to PageLoader.onSelect.
        new XPopup.Builder(activity).asCenterList(title, items, loader::onSelect).show();
    }

    /** 举报：打开投诉页. */
    public static void showReportDialog(Activity activity) {
        activity.startActivity(new Intent(activity, ComplainActivity.class));
    }

    /** 意见反馈. */
    public static void showFeedback(Activity activity, String title, Object extra) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
