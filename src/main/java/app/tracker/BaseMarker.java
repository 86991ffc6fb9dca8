/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package app.tracker;

public abstract class BaseMarker {
}
