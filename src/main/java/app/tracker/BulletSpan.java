/*
 * Draws a list bullet in the leading margin of a text span. The bullet is a filled circle, an
 * outlined circle or a filled square, picked by bulletStyle and sized and colored by
 * BulletSettings. The bullet is centered in the indent and vertically on the text's middle.
 */
package app.tracker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class BulletSpan implements LeadingMarginSpan {
    /**
     * Fixed at false, so only the simpler left-to-right branch below runs.
     */
    private static final boolean mirrorForRtl = false;
    /**
     * Reused on every draw; it is a private copy, so styling it never changes the layout's paint.
     */
    private final Paint paint = GraphicsFactory.createPaint();
    private final RectF rectF = GraphicsFactory.createRectF();
    private final Rect rect = GraphicsFactory.createRect();
    private final int bulletStyle;
    private BulletSettings bulletSettings;

    public BulletSpan(BulletSettings bulletSettings, int bulletStyle) {
        this.bulletSettings = bulletSettings;
        this.bulletStyle = bulletStyle;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Every line of the span, first or not, gets the same indent, so wrapped lines stay
        // aligned with the first.
        return bulletSettings.getWidth();
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint p, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout layout) {

        if (!first || !SpanUtils.isAtSpanStart(start, text, this)) {
            return;
        }

        // Bullet is drawn only at the start of the span, centered within the indent
        paint.set(p);
        bulletSettings.applyTo(paint);
        // The save count lets the finally block restore the canvas even if drawing throws.
        final int saveCount = canvas.save();
        try {
            final int indentWidth = bulletSettings.getWidth();
            final int textContentHeight = (int) (paint.descent() - paint.ascent() + .5f);
            final int bulletSideLength = bulletSettings.getSize(textContentHeight);
            // For example, an indent of 40 and a bullet side of 10 give a left margin of 15,
            // centering the bullet in the indent.
            int bulletMarginLeft = (indentWidth - bulletSideLength) / 2;

            int l, r; // left and right
            if (mirrorForRtl) {
                final int paragrafSideMargin = dir < 0 ?
                        x - (layout.getWidth() - indentWidth * bulletStyle) :
                        indentWidth * bulletStyle - x;

                l = x + bulletMarginLeft * dir;
                r = dir * bulletSideLength + l;
                final int tmpL = Math.min(l, r) + dir * paragrafSideMargin;
                r = Math.max(l, r) + dir * paragrafSideMargin;
                l = tmpL;
            } else {
                final int paragrafSideMargin = 0;
                // For right-to-left text the bullet is shifted left by one indent width.
                final int dirOffset = dir > 0 ? 0 : -indentWidth;
                l = x + bulletMarginLeft + paragrafSideMargin + dirOffset;
                r = l + bulletSideLength;
            }
            // The text's middle sits (ascent + descent) / 2 from the baseline. With ascent -20 and
            // descent 6 that is 7 above it, and the bullet's top and bottom are then placed half a
            // side above and below that line.
            bottom = baseline + (int) ((paint.descent() + paint.ascent()) / 2 + 0.5f);
            top = bottom - bulletSideLength / 2;
            bottom = top + bulletSideLength;
            // Style 0 is a filled circle and 1 an outlined circle; any other value gives a filled
            // square.
            if (bulletStyle == 0 || bulletStyle == 1) {
                rectF.set(l, top, r, bottom);
                final Paint.Style style = bulletStyle == 0 ? Paint.Style.FILL : Paint.Style.STROKE;
                paint.setStyle(style);
                canvas.drawOval(rectF, paint);
            } else {
                rect.set(l, top, r, bottom);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect, paint);
            }

        } finally {
            canvas.restoreToCount(saveCount);
        }
    }
}
