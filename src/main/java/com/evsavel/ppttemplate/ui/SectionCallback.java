/*
 * Batch callback for the older outline page, which inherits text parsing, the loading title and
 * latch release and reads progress from PPTOutlineActivity.
 */
package com.evsavel.ppttemplate.ui;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.wm.poi.bean.PPTOutline;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 旧版大纲页扩写一批子标题的回调.
 */
class SectionCallback extends SubtitleExpandCallback {

    private final PPTOutlineActivity activity;

    SectionCallback(PPTOutlineActivity activity, Map<String, PPTOutline.Subtitle> outlineMap,
                    LoadingPopupView loadingPopup, CountDownLatch countDownLatch) {
        // This uses the constructor without an activity, so the parent's PPTOutlineActivityV2
        // reference stays unset and countStep is replaced below.
        super(outlineMap, loadingPopup, countDownLatch);
        this.activity = activity;
    }

    @Override
    String countStep() {
        // The count comes from the activity's completedBatches and totalBatches, so the third
        // finished batch out of five yields "3/5".
        activity.completedBatches++;
        return activity.completedBatches + "/" + activity.totalBatches;
    }
}
