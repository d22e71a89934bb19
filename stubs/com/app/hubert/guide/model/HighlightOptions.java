// Stand-in for NewbieGuide's com.app.hubert.guide.model.HighlightOptions (the library is not served by any registry).
package com.app.hubert.guide.model;

import android.view.View;

/** What a highlight does: its click listener, and the guide layout placed beside it. */
public class HighlightOptions {

    public View.OnClickListener onClickListener;
    public RelativeGuide relativeGuide;

    HighlightOptions() {
    }

    /** Like the library's, {@link #build()} hands out the options it fills, so setters called later still apply. */
    public static class Builder {

        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
