/*
 * Base for gesture handlers. On each event it keeps copies of the latest and previous MotionEvent
 * and the current gesture's duration, then passes the event to the subclass's processEvent. Events
 * flow onEvent to handleEvent to processEvent. isBlocked checks a shared ConflictRegistry and
 * returns false when no target is set, when the handler is disabled, or when a handler for any
 * type in the same exclusive group as the side is in progress. Otherwise it returns true.
 */
package app.tracker;

import android.content.Context;
import android.view.MotionEvent;

import java.util.List;
import java.util.Set;

public abstract class TouchGestureHandler {

	private final ConflictRegistry conflictRegistry;

	protected final Context context;
	/**
	 * Handlers start enabled; setEnabled(false) makes isBlocked return false.
	 */
	private     boolean enabled = true;

	private long        eventDuration;
	private MotionEvent previousEvent;
	private MotionEvent lastEvent;

	protected Object target;

	public TouchGestureHandler(Context context, ConflictRegistry conflictRegistry)
	{
		this.context = context;
		this.conflictRegistry = conflictRegistry;
	}

	protected abstract boolean processEvent(MotionEvent motionEvent);

	protected boolean isBlocked(int side)
	{
		if(target == null || !enabled)
		{
			return false;
		}

		// With groups [{1,2}] and side 1, an in-progress handler for type 2 gives false. A side
		// that appears in no group gives true.
		List<Set<Integer>> sets = conflictRegistry.getExclusiveGroups();
		for(Set<Integer> set : sets) // for each group of mutually exclusive types
		{
			// The labelled block lets the code skip groups that do not contain the side.
			when:
			{
				if(!set.contains(side))
				{
					break when;
				}

				for(int conflict : set) // refuse while a handler of the same group is in progress
				{
					List<TouchGestureHandler> handlers = conflictRegistry.getHandlers();
					for(TouchGestureHandler h : handlers)
					{
						if(h instanceof ExclusiveGesture)
						{
							ExclusiveGesture handler = (ExclusiveGesture) h;
							if(handler.getHandledTypes().contains(conflict) && handler.isInProgress())
							{
								return false;
							}
						}
					}
				}
			}
		}

		return true;
	}

	private boolean handleEvent(MotionEvent event)
	{
		if(event == null)
		{
			return false;
		}
		// Each stored event is a copy owned by this handler, recycled when replaced, because the
		// incoming event may be reused by the system after dispatch.
		if(previousEvent != null)
		{
			previousEvent.recycle();
			previousEvent = null;
		}
		if(lastEvent != null)
		{
			previousEvent = MotionEvent.obtain(lastEvent);
			lastEvent.recycle();
			lastEvent = null;
		}

		lastEvent = MotionEvent.obtain(event);
		// Time since the gesture's down event: down at 1000 ms and the event at 1350 ms gives 350.
		eventDuration = lastEvent.getEventTime() - lastEvent.getDownTime();

		// The subclass receives the original event, not the stored copy.
		return processEvent(event);
	}

	protected void setTarget(Object target)
	{
		this.target = target;
	}

	/**
	 * The returned event stays owned by this handler and is recycled on the next event, so callers
	 * must not keep it.
	 */
	public MotionEvent getLastEvent()
	{
		return lastEvent;
	}

	public long getEventDuration()
	{
		return eventDuration;
	}

	public MotionEvent getPreviousEvent()
	{
		return previousEvent;
	}

	protected boolean onEvent(MotionEvent motionEvent)
	{
		return handleEvent(motionEvent);
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
