/*
 * Asks implementers to run SDK setup and to say whether analysis starts.
 */
package com.wm.common.privacy;

/**
 * 同意隐私政策后初始化第三方 SDK.
 */
public interface SdkInitListener {

    void initThirdSdk(int fromType);

    boolean isInitAnalysisSdk();
}
