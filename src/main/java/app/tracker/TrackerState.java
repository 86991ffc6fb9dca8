/*
 * Joins Tracked and Snapshotable with config, closed, active and ready checks, and redeclares
 * getSnapshot.
 */
package app.tracker;

public interface TrackerState extends Tracked, Snapshotable {
	Modality getConfig();
	boolean isClosed();
	boolean isActive();
	boolean isReady();

	@Override
	Snapshot getSnapshot();
}
