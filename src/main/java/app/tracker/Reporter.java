/*
 * Receives reports made of an int, a string, a list and two flags.
 */
package app.tracker;

import java.util.List;

public interface Reporter
{
    void report(final int p0, final String p1, final List p2, final boolean p3, final boolean p4);
}
