// Stand-in for NewbieGuide's com.app.hubert.guide.model.GuidePage (the library is not served by any registry).
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One page of a guide: its highlights, its background colour (0: the default dim) and whether a tap anywhere cancels it. */
public class GuidePage {

    private final List<HighLight> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int backgroundColor;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        HighlightOptions options = null;
        if (relativeGuide != null) {
            options = new HighlightOptions();
            options.relativeGuide = relativeGuide;
        }
        return add(new HighlightView(view, shape, round, padding, options));
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        return add(new HighlightView(view, HighLight.Shape.RECTANGLE, 0, 0, options));
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public List<HighLight> getHighLights() {
        return Collections.unmodifiableList(highLights);
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    private GuidePage add(HighlightView highLight) {
        HighlightOptions options = highLight.getOptions();
        if (options != null && options.relativeGuide != null) {
            options.relativeGuide.highLight = highLight;
        }
        highLights.add(highLight);
        return this;
    }
}
