/*
 * Glide image target that casts each loaded resource to Bitmap and sets it on the wrapped
 * ImageView; subclasses can override setBitmap to change how it is shown.
 */
package app.tracker;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.bumptech.glide.request.target.ImageViewTarget;

public class ViewTarget extends ImageViewTarget {
    public ViewTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setResource(Object obj) {
        setBitmap((Bitmap) obj);
    }

    protected void setBitmap(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
    }
}
