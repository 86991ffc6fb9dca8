package app.tracker;

/**
 * Receives notifications about changes in a list.
 */
public interface ListUpdateCallback {

	/**
	 * Called when 'count' number of consecutive items are inserted at the given position.
	 *
	 * @param position Position of the item that has now been inserted
	 * @param count    Number of items that have been added.
	 */
	void onInserted(int position, int count);

	/**
	 * Called when 'count' number of consecutive items are removed at the given position.
	 *
	 * @param position Position of the item that has now been removed
	 * @param count    Number of items that have been removed.
	 */
	void onRemoved(int position, int count);

	/**
	 * Called when an item changes its position in the list.
	 *
	 * @param fromPosition Previous position of the item.
	 * @param toPosition   New position of the item.
	 */
	void onMoved(int fromPosition, int toPosition);

	/**
	 * Called when 'count' number of consecutive items are changed at the given position.
	 *
	 * @param position Position of the item that has changed
	 * @param count    Number of items that have been changed.
	 * @param payload  Optional payload of the change.
	 */
	void onChanged(int position, int count, Object payload);
}
