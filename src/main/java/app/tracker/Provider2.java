/*
 * Supplies an untyped Object on demand through a single get method.
 */
package app.tracker;

public interface Provider2 {
    Object get();
}
