/*
 * Styles paragraph text through a BulletSettings host and fills the leading-margin strip of each
 * line with the host's background colour. Measuring and drawing apply the same text style, so line
 * widths match what is drawn.
 */
package app.tracker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

public class IndentSpan extends MetricAffectingSpan implements LeadingMarginSpan {
	private final BulletSettings host;
	private final Rect bounds = PaintFactory.createRect();
	private final Paint fillPaint = PaintFactory.createPaint();

	public IndentSpan(BulletSettings _bullet) {
		this.host = _bullet;
	}

	private void applyPaint(TextPaint paint) {
		this.host.applyTextStyle(paint);
	}

	@Override
	public void drawLeadingMargin(Canvas canvas, Paint p, int left, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean isFirstLine, Layout layout) {
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(this.host.getBackgroundColor(p));
		int leftt;
		int rightt;
		// For left-to-right text the strip runs from the margin edge to the canvas width; for
		// right-to-left it ends at the edge. With a canvas 1080 wide and left=40, dir>0 gives
		// 40..1080, and left=1040 with dir<0 gives -40..1040.
		if (dir > 0) {
			leftt = left;
			rightt = canvas.getWidth();
		} else {
			rightt = left;
			leftt = left - canvas.getWidth();
		}

		this.bounds.set(leftt, top, rightt, bottom);
		canvas.drawRect(this.bounds, this.fillPaint);
	}

	@Override
	public int getLeadingMargin(boolean first) {
		// Every line gets the same margin, first line or not.
		return this.host.getMargin();
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		this.applyPaint(paint);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		this.applyPaint(paint);
	}
}
