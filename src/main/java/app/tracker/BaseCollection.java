/*
 * Abstract base that joins Java's AbstractCollection with Kotlin's mutable-collection marker
 * interface.
 */
package app.tracker;

import java.util.AbstractCollection;
import kotlin.jvm.internal.markers.KMutableCollection;

abstract class BaseCollection extends AbstractCollection implements KMutableCollection {
}
