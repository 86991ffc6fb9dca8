/*
 * Marker interface extending Kotlin's Function; it declares no methods of its own.
 */
package app.tracker;

import kotlin.Function;

public interface ActionFunction extends Function {
}
