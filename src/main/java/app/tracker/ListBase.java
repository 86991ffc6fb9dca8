/*
 * Abstract mutable list base that also declares fast indexed access through RandomAccess.
 */
package app.tracker;

import java.util.RandomAccess;

abstract class ListBase extends BaseMutableList implements ListContracts.ModifiableList, RandomAccess, ListMarker {
}
