/*
 * Abstract class with no members, usable only as a common supertype.
 */
package app.tracker;

public abstract class EmptyBase {
}
