/*
 * Empty marker interface that adds a type but no methods.
 */
package app.tracker;

public interface Marker3 {
}
