/*
 * Handles one reply for a batch of subtitles. The text is split at lines starting with an "i.j.k"
 * number, each following block is stored on the matching Subtitle from the shared map, and the
 * latch is counted down. Both success and error release the latch, but only success advances
 * progress.
 */
package com.evsavel.ppttemplate.ui;

import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wm.poi.bean.PPTOutline;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ai.outline.OutlineGenerator;

/**
 * 扩写一批子标题的回调：按 "i.j.k 标题" 把其后的内容写回对应子标题，计入进度，成功或失败都结束这一批的等待.
 */
class SubtitleExpandCallback extends OutlineGenerator.OutlineCallback {

    /**
     * The pattern matches three dot-separated digit groups at the start of a trimmed line, so
     * "1.2.10 Title" yields "1.2.10" while "1.2 Title" counts as content.
     */
    static final Pattern NUMBERED_TITLE = Pattern.compile("^(\\d+\\.\\d+\\.\\d+)");

    private PPTOutlineActivityV2 activity;

    private final Map<String, PPTOutline.Subtitle> outlineMap;

    private final LoadingPopupView loadingPopup;

    private final CountDownLatch countDownLatch;

    SubtitleExpandCallback(PPTOutlineActivityV2 activity, Map<String, PPTOutline.Subtitle> outlineMap,
                           LoadingPopupView loadingPopup, CountDownLatch countDownLatch) {
        this(outlineMap, loadingPopup, countDownLatch);
        this.activity = activity;
    }

    SubtitleExpandCallback(Map<String, PPTOutline.Subtitle> outlineMap, LoadingPopupView loadingPopup,
                           CountDownLatch countDownLatch) {
        this.outlineMap = outlineMap;
        this.loadingPopup = loadingPopup;
        this.countDownLatch = countDownLatch;
    }

    /** 把回答里每个编号标题后的内容写回子标题. */
    static void fillSubtitles(String text, Map<String, PPTOutline.Subtitle> outlineMap) {
        PPTOutline.Subtitle current = null;
        StringBuilder content = new StringBuilder();
        // The appended "0.0.0" line acts as a final title so the block after the last real title
        // is still written. For example, "1.1.1 A\nx\ny\n1.1.2 B\nz" gives "xy" and "z": the title
        // text is dropped and lines are joined without separators.
        for (String line : (text + "\n0.0.0").split("\n")) {
            Matcher matcher = NUMBERED_TITLE.matcher(line.trim());
            if (matcher.find()) {
                if (current != null && content.length() > 0) {
                    current.content = content.toString().trim();
                }
                // A number missing from the map gives null, so lines up to the next title are
                // skipped, and text before the first title is skipped the same way.
                current = outlineMap.get(matcher.group(1));
                content.setLength(0);
            } else if (current != null) {
                content.append(line.trim());
            }
        }
    }

    @Override
    public void onSuccess(String content) {
        fillSubtitles(content, outlineMap);
        String progress = countStep();
        ThreadUtils.runOnUiThread(() -> loadingPopup.setTitle("正在扩写大纲 " + progress));
        countDownLatch.countDown();
    }

    /** 完成一批，返回 "完成数/总数". */
    String countStep() {
        activity.completedSteps++;
        return activity.completedSteps + "/" + activity.totalSteps;
    }

    @Override
    public void onError(String error) {
        // The latch still drops on error, so whoever awaits the batches is not held by a failed
        // one.
        countDownLatch.countDown();
    }
}
