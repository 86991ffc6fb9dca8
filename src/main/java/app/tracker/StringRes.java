/*
 * Holds a single resource id, assigned in a static initializer.
 */
package app.tracker;

public abstract class StringRes {

    public static final int STYLE_ID;

    static {
        STYLE_ID = 2131886109;
    }
}
