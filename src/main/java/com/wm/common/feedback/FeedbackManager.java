/*
 * Singleton that only hands out the feedback and complaint endpoints, both built by appending
 * fixed paths to Api.BASE_URL when the class initialises.
 */
package com.wm.common.feedback;

import com.wm.common.user.Api;

/**
 * 意见反馈与投诉的服务地址.
 */
public final class FeedbackManager {

    private static final String FEEDBACK_URL = Api.BASE_URL + "appOther/api/feedback/add";
    private static final String COMPLAIN_URL = Api.BASE_URL + "appOther/api/complaint/upload";

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and exactly once, on the first getInstance
     * call.
     */
    private static final class Holder {
        private static final FeedbackManager INSTANCE = new FeedbackManager();
    }

    public String getFeedbackUrl() {
        return FEEDBACK_URL;
    }

    public String getComplainUrl() {
        return COMPLAIN_URL;
    }
}
