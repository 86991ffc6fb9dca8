/*
 * Registers and unregisters touch-exploration callbacks on an AccessibilityManager by wrapping
 * each callback in a private adapter that implements the platform listener interface. Removal can
 * build a fresh wrapper because wrappers compare and hash by the callback they hold, so the
 * manager matches it to the one added earlier. Both methods return the manager's boolean result
 * unchanged.
 */
package app.tracker;

import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

public abstract class AccessibilityListeners
{
	public static boolean addTouchListener(
			AccessibilityManager manager,
			TouchExplorationCallback listener)
	{
		return manager.addTouchExplorationStateChangeListener(new TouchListenerWrapper(listener));
	}

	public static boolean removeTouchListener(
			AccessibilityManager manager,
			TouchExplorationCallback listener)
	{
		// This new wrapper is a different object from the one added, and removal succeeds only
		// through the callback-based equals and hashCode below.
		return manager.removeTouchExplorationStateChangeListener(new TouchListenerWrapper(listener));
	}

	/**
	 * Wrappers of the same callback are equal, so removal finds the listener that was added.
	 */
	private static final class TouchListenerWrapper implements AccessibilityManager.TouchExplorationStateChangeListener
	{
		final TouchExplorationCallback listener;

		TouchListenerWrapper(@NonNull TouchExplorationCallback listener)
		{
			this.listener = listener;
		}

		@Override
		public boolean equals(Object o)
		{
			if(this == o)
			{
				return true;
			}

			if(!(o instanceof TouchListenerWrapper))
			{
				return false;
			}

			return this.listener.equals(((TouchListenerWrapper) o).listener);
		}

		@Override
		public int hashCode()
		{
			// Hashing by the callback keeps hashCode consistent with equals, so two wrappers
			// around one callback land in the same bucket of a hash-based listener set.
			return this.listener.hashCode();
		}

		@Override
		public void onTouchExplorationStateChanged(boolean enabled)
		{
			this.listener.onTouchExplorationStateChanged(enabled);
		}
	}

	public interface TouchExplorationCallback {
		void onTouchExplorationStateChanged(boolean enabled);
	}
}
