/*
 * Read-only holder for a moderation verdict's text and type code. conclusionType is a boxed
 * Integer, so it may be null.
 */
package com.evsavel.ppttemplate.bean;

/**
 * 百度内容审核结果：conclusionType 1 合规，2 不合规，3 疑似，4 审核失败.
 */
public class BaiduContentModerationBean {

    private String conclusion;

    private Integer conclusionType;

    public String getConclusion() {
        return conclusion;
    }

    public Integer getConclusionType() {
        return conclusionType;
    }
}
