/*
 * Keeps a Picture with its bounds and makes a PictureDrawable for it the first time one is asked
 * for.
 */
package app.tracker;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

public class PictureHolder {
	private final Picture picture;
	private final RectF bounds;
	private RectF renderBounds = null;
	private PictureDrawable drawable = null;

	PictureHolder(Picture picture, RectF bounds) {
		this.picture = picture;
		this.bounds = bounds;
	}

	public PictureDrawable getDrawable() {
		// The drawable is built once and the same instance is returned after that.
		if (this.drawable == null) {
			this.drawable = new PictureDrawable(this.picture);
		}
		return drawable;
	}

	void setBounds(RectF rect) {
		this.renderBounds = rect;
	}
}
