package app.tracker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public abstract class ColorUtils {

    /**
     * ArgbUtils.blend takes the overlay first, so the arguments are swapped here.
     */
    public static int blend(int background, int overlay) {
        return ArgbUtils.blend(overlay, background);
    }

    /**
     * Only the overlay's alpha is scaled. For example, alpha 200 with ratio 0.5 becomes 100 before
     * blending.
     */
    public static int blendAlpha(int background, int overlay, float ratio) {
        return blend(background, ArgbUtils.withAlpha(
                overlay,
                Math.round(Color.alpha(overlay) * ratio)));
    }

    public static int blendViewColors(View view, int backgroundAttr, int overlayAttr, float ratio) {
        return blendAlpha(resolveViewColor(view, backgroundAttr),
                resolveViewColor(view, overlayAttr), ratio);
    }

    /**
     * Returns whether a color is non-zero and has a luminance above 0.5.
     *
     * @param color int
     * @return boolean
     */
    public static boolean isLight(int color) {
        // Color 0 is never light, whatever its luminance.
        return color != 0 && ArgbUtils.luminance(color) > 0.5d;
    }

    /**
     * Returns typedValue.data unchanged, and falls back to def only when resolveAttr returns null.
     */
    public static int resolveColor(Context context, int attr, int def) {
        TypedValue typedValue = AttrResolver.resolveAttr(context, attr);
        if (typedValue != null) {
            return typedValue.data;
        } else {
            return def;
        }
    }

    public static int resolveColorByName(Context context, int attr, String str) {
        return AttrResolver.resolveAttrByName(context,
                attr,
                str);
    }

    /**
     * Resolves a color attribute for the given view.
     */
    public static int resolveViewColor(View view, int attr) {
        return AttrResolver.resolveViewAttr(view, attr);
    }

    /**
     * Resolves a color attribute from the view's context, or returns the
     * default color if it cannot be resolved.
     *
     * @param view     View
     * @param attr     int
     * @param defColor int
     * @return int
     */
    public static int resolveViewColorOr(View view, int attr, int defColor) {
        return ColorUtils.resolveColor(view.getContext(), attr,
                defColor);
    }

    /**
     * Scales the alpha of a color by pc / 255.
     *
     * @param color int
     * @param pc    int
     * @return int
     */
    public static int withAlpha(int color, int pc) {
        // Integer division truncates. Alpha 200 with pc 100 gives 78, and a pc above 255 can push
        // alpha past 255.
        return ArgbUtils.withAlpha(color,
                Color.alpha(color) * pc / 255);
    }
}
