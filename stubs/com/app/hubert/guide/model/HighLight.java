// Stand-in for NewbieGuide's com.app.hubert.guide.model.HighLight (the library is not served by any registry).
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/** A highlighted area of a guide page. */
public interface HighLight {

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    /** The area, padding included, in the coordinates of {@code target}. */
    RectF getRectF(View target);

    Shape getShape();

    int getRound();

    HighlightOptions getOptions();
}
