/*
 * Draws the covered text on a rounded rectangle in backgroundColor, with radius of padding on each
 * side. getSize stores the width that draw later uses.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景
 */

public class RoundBackgroundSpan extends ReplacementSpan {

    public int backgroundColor;
    public int textColor = 0;
    public int radius;
    public int measuredWidth;

    public RoundBackgroundSpan(int radius, int textColor, int backgroundColor) {
        this.radius = radius;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Adds radius of padding on each side, so 40 px of text with radius 6 gives 52. fm is not
        // changed, so the line height stays the same.
        measuredWidth = (int) (paint.measureText(text, start, end) + 2 * radius);
        return measuredWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int tempColor = paint.getColor();

        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The rectangle spans from ascent to descent around baseline y.
        RectF rectF = new RectF(x, y + paint.ascent(), x + measuredWidth, y + paint.descent());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // A textColor of 0 keeps the paint's own colour.
        paint.setColor(textColor == 0 ? tempColor : textColor);
        canvas.drawText(text, start, end, x + radius, y, paint);

    }
}
