/*
 * Empty abstract base class with no members, state or behavior.
 */
package app.tracker;

public abstract class AbstractComponent {}
