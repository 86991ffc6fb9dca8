/*
 * Contract that maps an object to a result, with a Ue supplied.
 */
package app.tracker;

import app.tracker.Ue;

public interface Converter
{
	Object apply(Object obj, Ue c);
}
