package app.tracker;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ViewTarget extends ViewTargetBase {
    public ViewTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setResource(Object obj) {
        // The resource must be a Bitmap; any other type throws ClassCastException.
        setBitmap((Bitmap) obj);
    }

    protected void setBitmap(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
    }
}
