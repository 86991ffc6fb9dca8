/*
 * Point-in-time contract: chronology, epoch milliseconds, ordering, and conversion to a Joda
 * Instant.
 */
package app.tracker;

import org.joda.time.Instant;
import org.joda.time.Chronology;

public interface Moment extends Comparable {
    Chronology getChronology();

    long getMillis();

    boolean isBefore(Moment other);

    Instant toInstant();
}
