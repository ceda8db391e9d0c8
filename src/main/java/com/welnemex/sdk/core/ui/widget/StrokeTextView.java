/*
 * Draws the outline in two passes with the view's own paint. onDraw switches the paint to a stroke
 * in the outline colour and draws the layout at the offset TextView uses for its text. It then
 * puts back the paint's style, width and colour and lets super.onDraw draw the normal fill on top.
 */
package com.welnemex.sdk.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that draws its text with an outline: first a stroke in the outline colour, then the
 * normal filled text on top. Without an outline colour it draws like a plain TextView.
 */
public class StrokeTextView extends TextView {

    private int outlineColor = 0;
    /**
     * A separate flag, so that even colour 0 can be used as an outline once setOutlineColor is
     * called; the field's starting 0 alone draws no outline.
     */
    private boolean hasOutline = false;
    private float strokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2dp in pixels; for example a density of 3.0 gives a 6 px stroke.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
        hasOutline = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // getLayout is null before the first layout pass; then only the plain fill is drawn.
        if (hasOutline && layout != null) {
            TextPaint paint = getPaint();
            Paint.Style oldStyle = paint.getStyle();
            float oldWidth = paint.getStrokeWidth();
            int oldColor = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(outlineColor);

            // Finds where the text's top sits inside the padded box, from the gravity. Example:
            // height 100 with paddings of 10 and 10 gives a box of 80. Text 40 high then starts at
            // 30 when centred, 50 at the bottom and 10 at the top. Text as tall as the box or
            // taller gets no shift.
            int top = getExtendedPaddingTop();
            int box = getHeight() - top - getExtendedPaddingBottom();
            int textHeight = layout.getHeight();
            int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (textHeight < box) {
                if (vertical == Gravity.BOTTOM) {
                    top += box - textHeight;
                } else if (vertical == Gravity.CENTER_VERTICAL) {
                    top += (box - textHeight) / 2;
                }
            }
            canvas.save();
            // The compound left padding includes any left drawable, matching where TextView puts
            // the text horizontally.
            canvas.translate(getCompoundPaddingLeft(), top);
            layout.draw(canvas);
            canvas.restore();

            // Restored so that super.onDraw draws the fill with the original style, width and
            // colour rather than as another stroke.
            paint.setStyle(oldStyle);
            paint.setStrokeWidth(oldWidth);
            paint.setColor(oldColor);
        }
        // Runs in both cases, so the filled text always ends up on top of the outline.
        super.onDraw(canvas);
    }
}
