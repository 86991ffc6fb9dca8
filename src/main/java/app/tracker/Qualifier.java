/*
 * Contract for an object that exposes a single string value.
 */
package app.tracker;

public interface Qualifier {
    String getValue();
}
