/*
 * Three constants classifying a type's flexibility: lower bound, upper bound, or none.
 */
package app.tracker;

public enum TypeFlexibility {
    FLEXIBLE_LOWER,
    FLEXIBLE_UPPER,
    INFLEXIBLE,
}
