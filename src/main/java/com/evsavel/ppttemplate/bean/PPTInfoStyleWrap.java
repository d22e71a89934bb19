/*
 * Keeps the given template list as it is and derives from it the distinct non-empty labels, in
 * first-seen order.
 */
package com.evsavel.ppttemplate.bean;

import com.wm.commonLib.bean.PPTInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板按风格（标签）分组：全部模板，与它们的标签（按出现的先后，不重复）.
 */
public class PPTInfoStyleWrap {

    private final List<PPTInfoBean> pptInfos;

    private final List<String> labels = new ArrayList<>();

    public PPTInfoStyleWrap(List<PPTInfoBean> pptInfos) {
        this.pptInfos = pptInfos;
        for (PPTInfoBean info : pptInfos) {
            for (String label : info.getLabels()) {
                // Duplicate checks scan the list, so cost grows with labels times templates. Empty
                // strings are never added.
                if (!label.isEmpty() && !labels.contains(label)) {
                    labels.add(label);
                }
            }
        }
    }

    public List<PPTInfoBean> getPptInfos() {
        return pptInfos;
    }

    public List<String> getLabels() {
        return labels;
    }
}
