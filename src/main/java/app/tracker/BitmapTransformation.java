/*
 * Adapts Glide's Transformation interface to a simpler bitmap hook. transform checks the requested
 * size, fetches Glide's shared bitmap pool, and turns Target.SIZE_ORIGINAL (Integer.MIN_VALUE)
 * into the source bitmap's own width or height. It then hands the bitmap to the subclass's
 * transformBitmap. When the subclass returns the input bitmap, the original resource comes back
 * unchanged; otherwise the new bitmap is wrapped in a pool-backed resource.
 */
package app.tracker;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation
{
	/**
	 * Receives positive dimensions that have already been resolved; returning toTransform itself
	 * signals that nothing changed.
	 */
	protected abstract Bitmap transformBitmap(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);

	@NonNull
	@Override
	public final Resource transform(@NonNull Context context,
				@NonNull Resource resource, int outWidth, int outHeight)
	{
		if(!Util.isValidDimensions(outWidth, outHeight))
		{
			throw new IllegalArgumentException("Cannot apply transformation on width: "
					+ outWidth + " or height: " + outHeight
					+ " less than or equal to zero and not Target.SIZE_ORIGINAL");
		}
		BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
		Bitmap toTransform = (Bitmap) resource.get();
		// Integer.MIN_VALUE is Target.SIZE_ORIGINAL. For example, a 640x480 source requested at
		// SIZE_ORIGINAL by 200 gets outWidth 640 and outHeight 200.
		if(outWidth == Integer.MIN_VALUE)
		{
			outWidth = toTransform.getWidth();
		}
		if(outHeight == Integer.MIN_VALUE)
		{
			outHeight = toTransform.getHeight();
		}
		Bitmap transformed = transformBitmap(bitmapPool, toTransform, outWidth, outHeight);
		// An unchanged bitmap keeps its existing resource, so it is never wrapped in a second
		// pool-backed resource.
		if(toTransform.equals(transformed))
		{
			return resource;
		}
		else
		{
			return BitmapResource.obtain(transformed, bitmapPool);
		}
	}
}
