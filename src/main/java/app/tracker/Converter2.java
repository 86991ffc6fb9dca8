/*
 * Abstract hook that maps one Request to another through convert.
 */
package app.tracker;

public abstract class Converter2 {
    public abstract Request convert(Request request);
}
