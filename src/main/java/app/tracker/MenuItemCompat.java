/*
 * Static helpers that set menu item properties by one of two paths, chosen per call with an
 * instanceof check: items implementing SupportMenuItem get the support method, and all others get
 * the framework MenuItem call through the nested MenuItemApi wrappers. The same helper therefore
 * works with either kind of item. Apart from setActionProviderCompat, each helper returns void, so
 * the item returned by the underlying setter is dropped.
 */
package app.tracker;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.MenuItem;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.ActionProvider;

/**
 * Menu item helpers that use the support interface when the item implements SupportMenuItem and
 * otherwise call the framework MenuItem.
 */
public abstract class MenuItemCompat {
    /**
     * Items without SupportMenuItem get no action provider; a warning is logged and the item comes
     * back unchanged.
     */
    public static MenuItem setActionProviderCompat(MenuItem item, ActionProvider actionProvider) {
        // Returns what setSupportActionProvider returns, so the caller can keep chaining on the
        // result.
        if (item instanceof SupportMenuItem) {
            return ((SupportMenuItem) item).setSupportActionProvider(actionProvider);
        }
        Log.w(
           "MenuItemCompat",
           "setActionProvider: item does not implement SupportMenuItem; ignoring"
        );
        return item;
    }

    public static void setAlphabeticShortcutCompat(MenuItem item, char alphaChar, int alphaModifiers) {
        // The character and modifier flags pass through unchanged on both paths; neither path
        // checks them here.
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setAlphabeticShortcut(alphaChar, alphaModifiers);
        } else {
            MenuItemApi.setAlphabeticShortcutApi(item, alphaChar, alphaModifiers);
        }
    }

    public static void setContentDescriptionCompat(MenuItem item, CharSequence contentDescription) {
        // The description passes unchanged to whichever setter is chosen, null included.
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setContentDescription(contentDescription);
        } else {
            MenuItemApi.setContentDescriptionApi(item, contentDescription);
        }
    }

    /**
     * Tint list and tint mode are set by separate helpers, so setting one leaves the other as it
     * was.
     */
    public static void setIconTintListCompat(MenuItem item, ColorStateList iconTintList) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintList(iconTintList);
        } else {
            MenuItemApi.setIconTintListApi(item, iconTintList);
        }
    }

    /**
     * Same dispatch as the tint list helper; the mode object is handed over as is.
     */
    public static void setIconTintModeCompat(MenuItem item, PorterDuff.Mode iconTintMode) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setIconTintMode(iconTintMode);
        } else {
            MenuItemApi.setIconTintModeApi(item, iconTintMode);
        }
    }

    /**
     * Numeric shortcut counterpart of the alphabetic helper, with the same pass-through of char
     * and modifiers.
     */
    public static void setNumericShortcutCompat(MenuItem item, char numericChar, int numericModifiers) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setNumericShortcut(numericChar, numericModifiers);
        } else {
            MenuItemApi.setNumericShortcutApi(item, numericChar, numericModifiers);
        }
    }

    /**
     * Tooltip text follows the same two-way dispatch; the text is not altered.
     */
    public static void setTooltipTextCompat(MenuItem item, CharSequence tooltipText) {
        if (item instanceof SupportMenuItem) {
            ((SupportMenuItem) item).setTooltipText(tooltipText);
        } else {
            MenuItemApi.setTooltipTextApi(item, tooltipText);
        }
    }

    /**
     * Thin static wrappers over framework MenuItem methods, used as the non-SupportMenuItem
     * fallback.
     */
    abstract static class MenuItemApi {
        /**
         * Reads the alphabetic modifier flags directly from the framework item.
         */
        static int getAlphabeticModifiers(MenuItem item) {
            return item.getAlphabeticModifiers();
        }

        static CharSequence getContentDescription(MenuItem item) {
            return item.getContentDescription();
        }

        /**
         * Getters here read framework values with no SupportMenuItem check.
         */
        static ColorStateList getIconTintList(MenuItem item) {
            return item.getIconTintList();
        }

        static PorterDuff.Mode getIconTintMode(MenuItem item) {
            return item.getIconTintMode();
        }

        static int getNumericModifiers(MenuItem item) {
            return item.getNumericModifiers();
        }

        static CharSequence getTooltipText(MenuItem item) {
            return item.getTooltipText();
        }

        /**
         * Each setter returns the framework's result, the same item, which allows chaining.
         */
        static MenuItem setAlphabeticShortcutApi(MenuItem item, char alphaChar, int alphaModifiers) {
            return item.setAlphabeticShortcut(alphaChar, alphaModifiers);
        }

        static MenuItem setContentDescriptionApi(MenuItem item, CharSequence contentDescription) {
            return item.setContentDescription(contentDescription);
        }

        static MenuItem setIconTintListApi(MenuItem item, ColorStateList iconTintList) {
            return item.setIconTintList(iconTintList);
        }

        static MenuItem setIconTintModeApi(MenuItem item, PorterDuff.Mode iconTintMode) {
            return item.setIconTintMode(iconTintMode);
        }

        static MenuItem setNumericShortcutApi(MenuItem item, char numericChar, int numericModifiers) {
            return item.setNumericShortcut(numericChar, numericModifiers);
        }

        /**
         * Sets both shortcuts in one framework call; argument order is numeric char, alpha char,
         * numeric modifiers, alpha modifiers.
         */
        static MenuItem setShortcutApi(MenuItem item, char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
            return item.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
        }

        static MenuItem setTooltipTextApi(MenuItem item, CharSequence tooltipText) {
            return item.setTooltipText(tooltipText);
        }
    }
}
