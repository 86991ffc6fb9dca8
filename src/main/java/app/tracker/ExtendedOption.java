/*
 * Marker interface adding no members beyond those of OptionBase.
 */
package app.tracker;

public interface ExtendedOption extends OptionBase {
}
