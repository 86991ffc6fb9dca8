/*
 * Wraps a platform DisplayCutout so callers can read its four safe insets and compare cutouts
 * through one compat type. Instances come only from wrap, which maps null to null, and each inset
 * getter forwards through a static PlatformHelper method to the wrapped cutout. Equality and
 * hashing follow the wrapped cutout, so two wrappers of equal cutouts are equal and hash alike.
 */
package app.tracker;

import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;
import androidx.core.util.ObjectsCompat;

public final class DisplayCutoutCompat
{
    /**
     * Each static method forwards to exactly one DisplayCutout call; the outer class reads insets
     * only through these.
     */
    abstract static class PlatformHelper
    {

        /**
         * Builds a cutout from a safe-inset rectangle and its list of bounding rectangles with the
         * platform constructor.
         */
        static DisplayCutout create(Rect rect, List<Rect> list)
        {
            return new DisplayCutout(rect, list);
        }

        static List<Rect> getBoundingRects(DisplayCutout displaycutout)
        {
            return displaycutout.getBoundingRects();
        }

        static int getSafeInsetBottom(DisplayCutout displaycutout)
        {
            return displaycutout.getSafeInsetBottom();
        }

        static int getSafeInsetLeft(DisplayCutout displaycutout)
        {
            return displaycutout.getSafeInsetLeft();
        }

        static int getSafeInsetRight(DisplayCutout displaycutout)
        {
            return displaycutout.getSafeInsetRight();
        }

        static int getSafeInsetTop(DisplayCutout displaycutout)
        {
            return displaycutout.getSafeInsetTop();
        }

        PlatformHelper()
        {
        }
    }


    private DisplayCutoutCompat(DisplayCutout displaycutout)
    {
        cutout = displaycutout;
    }

    /**
     * Null in gives null out, so callers get no wrapper at all when there is no cutout.
     */
    static DisplayCutoutCompat wrap(DisplayCutout displaycutout)
    {
        if(displaycutout == null)
            return null;
        else
            return new DisplayCutoutCompat(displaycutout);
    }

    public int getSafeInsetBottom()
    {
        return PlatformHelper.getSafeInsetBottom(cutout);
    }

    public int getSafeInsetLeft()
    {
        return PlatformHelper.getSafeInsetLeft(cutout);
    }

    public int getSafeInsetRight()
    {
        return PlatformHelper.getSafeInsetRight(cutout);
    }

    public int getSafeInsetTop()
    {
        return PlatformHelper.getSafeInsetTop(cutout);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        // The exact-class test makes null and any object of another type unequal before the cast.
        if(obj == null || (DisplayCutoutCompat.class != obj.getClass()))
        {
            return false;
        } else
        {
            obj = (DisplayCutoutCompat)obj;
            return ObjectsCompat.equals(cutout, ((DisplayCutoutCompat) (obj)).cutout);
        }
    }

    @Override
    public int hashCode()
    {
        DisplayCutout displaycutout = cutout;
        // A null cutout hashes to 0, in line with ObjectsCompat.equals treating two nulls as
        // equal.
        if(displaycutout == null)
            return 0;
        else
            return displaycutout.hashCode();
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("DisplayCutoutCompat{").append(cutout).append("}").toString();
    }

    private final DisplayCutout cutout;
}
