/*
 * Interface that declares no members, so implementing it requires nothing.
 */
package app.tracker;

public interface Marker4 {
}
