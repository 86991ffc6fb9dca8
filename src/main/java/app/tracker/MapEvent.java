package app.tracker;

/**
 * Something the map can focus on.
 */
public interface MapEvent {
}
