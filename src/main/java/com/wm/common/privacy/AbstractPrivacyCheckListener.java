/*
 * Handles privacy agreement by first starting analysis when the subclass asks for it, then running
 * the subclass's third-party SDK setup; the fromType argument is not used.
 */
package com.wm.common.privacy;

import com.wm.common.analysis.BriefAnalysisManager;

/**
 * 同意隐私政策后：按需初始化统计，再初始化第三方 SDK.
 */
public abstract class AbstractPrivacyCheckListener implements PrivacyCheckListener {

    public abstract void initThirdsSdk();

    public abstract boolean isInitAnalysis();

    @Override
    public void onPrivacyAgree(int fromType) {
        if (isInitAnalysis()) {
            BriefAnalysisManager.getInstance().init();
        }
        initThirdsSdk();
    }
}
