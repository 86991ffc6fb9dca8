package app.tracker;

public interface Marker {
}
