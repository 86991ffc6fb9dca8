/*
 * Abstract class with no members; subclasses inherit nothing from it.
 */
package app.tracker;

public abstract class Placeholder3 {

}
