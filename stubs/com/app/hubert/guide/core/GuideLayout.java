// Stand-in for NewbieGuide's com.app.hubert.guide.core.GuideLayout (the library is not served by any registry).
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

/**
 * One guide page: a dimmed overlay with holes at the highlights, holding the pages' relative guide layouts. A tap on a
 * highlight runs its options' click listener; a tap elsewhere cancels the page when it is everywhere-cancelable.
 */
final class GuideLayout extends FrameLayout {

    private static final int DEFAULT_BACKGROUND = 0xb2000000;

    private final GuidePage page;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, ViewGroup parent, Controller controller) {
        super(context);
        this.page = page;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(v -> {
            if (page.isEverywhereCancelable()) {
                controller.showNextOrRemove();
            }
        });
        for (HighLight highLight : page.getHighLights()) {
            HighlightOptions options = highLight.getOptions();
            if (options != null && options.relativeGuide != null) {
                addView(options.relativeGuide.getGuideLayout(parent, controller));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (HighLight highLight : page.getHighLights()) {
                if (highLight.getRectF(this).contains(event.getX(), event.getY())) {
                    HighlightOptions options = highLight.getOptions();
                    if (options != null && options.onClickListener != null) {
                        options.onClickListener.onClick(this);
                    }
                    return true;
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = page.getBackgroundColor();
        canvas.drawColor(color != 0 ? color : DEFAULT_BACKGROUND);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE -> canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clear);
                case OVAL -> canvas.drawOval(rect, clear);
                case ROUND_RECTANGLE -> canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clear);
                default -> canvas.drawRect(rect, clear);
            }
        }
    }
}
