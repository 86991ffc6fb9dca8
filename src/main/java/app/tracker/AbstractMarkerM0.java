/*
 * Empty abstract class with no members, so subclasses inherit only Object's behavior.
 */
package app.tracker;

public abstract class AbstractMarkerM0 {
}
