/*
 * Subtype of BaseOptions that adds no members of its own.
 */
package app.tracker;

public interface TransportOptions extends BaseOptions {
}
