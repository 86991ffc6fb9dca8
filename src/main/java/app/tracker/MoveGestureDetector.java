/*
 * Tracks each pointer's travel in a map keyed by pointer ID and reports a move gesture through
 * OnMoveGestureListener. The gesture may start once any pointer has travelled at least threshold
 * on either axis. onTouchEvent adds, removes or clears pointers and then delegates to the base
 * class. handleUpdate records current positions, then either starts the gesture through
 * onMoveBegin or reports focal-point deltas through onMove. finish reports onMoveEnd with the base
 * class velocity.
 */
package app.tracker;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Detects a move gesture of one or more pointers.
 */
public class MoveGestureDetector extends ExclusiveGesture {

    /**
     * Holds only action 13, which is added in the static block at the end; getSupportedActions
     * returns this shared set.
     */
    private static final Set supportedActions = new HashSet();

    /**
     * Maps a pointer ID to its PointerDistance, created on DOWN or POINTER_DOWN with the touch
     * position as its start.
     */
    private final Map pointers = new HashMap();

    /**
     * Listener for moving gestures.
     */
    public interface OnMoveGestureListener {

        boolean onMove(MoveGestureDetector d, float dx, float dy);
        boolean onMoveBegin(MoveGestureDetector d);
        void onMoveEnd(MoveGestureDetector d, float dx, float dy);
    }

    /**
     * Minimum travel on either axis before a gesture may begin; it is compared against absolute
     * distances in exceedsThreshold.
     */
    private float threshold;
    /**
     * Set whenever the pointer set changes. The next in-progress update clears it and reports zero
     * movement, so the focal-point jump from adding or lifting a finger is not sent as motion.
     */
    private boolean pendingReset;

    /**
     * Previous focus minus new focus: a focus moving 10 px right and 4 px down gives deltaX = -10
     * and deltaY = -4.
     */
    float deltaX;
    float deltaY;
    private PointF prevFocus;

    public MoveGestureDetector(Context view, ConflictRegistry registry) {
        super(view, registry);
    }

    /**
     * For each pointer ID listed by the base class, appends that pointer's position in the current
     * event to its PointerDistance.
     */
    private void updatePointers() {
        for (int pid : (List<Integer>) pointerIds) {
            PointerDistance oldPointer = (PointerDistance) this.pointers.get(pid);
            oldPointer.addPosition(getCurrentEvent().getX(getCurrentEvent().findPointerIndex(pid)), getCurrentEvent().getY(getCurrentEvent().findPointerIndex(pid)));
        }
    }

    @Override
    protected Set getSupportedActions() {
        return supportedActions;
    }

    /**
     * Returns true as soon as one pointer reaches threshold on x or y. For example, threshold 8
     * with travel (3, -9) qualifies because |-9| >= 8. An empty map returns false.
     */
    boolean exceedsThreshold() {
        for (PointerDistance xy : (Collection<PointerDistance>) this.pointers.values()) {
            if (Math.abs(xy.getDistanceX()) >= this.threshold || Math.abs(xy.getDistanceY()) >= this.threshold) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN :
            case MotionEvent.ACTION_POINTER_DOWN : {
                this.pendingReset = true;
                this.pointers.put(
                    event.getPointerId(event.getActionIndex()),
                    new PointerDistance(
                        event.getX(event.getActionIndex()),
                        event.getY(event.getActionIndex())));
                break;
            }
            // Removes only the lifted pointer, so the remaining pointers keep their accumulated
            // travel.
            case MotionEvent.ACTION_POINTER_UP : {
                this.pendingReset = true;
                this.pointers.remove(event.getPointerId(event.getActionIndex()));
                break;
            }
            // UP and CANCEL end all contact, so every tracked pointer is dropped.
            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP: {
                this.pointers.clear();
                break;
            }
            default : {
                break;
            }
        }
        // The map is updated before the base class handles the event, so any update it triggers
        // sees the current pointer set.
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean isValidAction(int actionMasked) {
        // A gesture is valid only if the base class accepts the action and some pointer has passed
        // the threshold.
        return super.isValidAction(actionMasked) && exceedsThreshold();
    }

    @Override
    protected boolean handleUpdate() {
        super.handleUpdate();
        updatePointers();
        if (isInProgress()) {
            PointF newFocus = getFocalPoint();
            this.deltaX = this.prevFocus.x - newFocus.x;
            this.deltaY = this.prevFocus.y - newFocus.y;
            this.prevFocus = newFocus;
            // After a pointer change, prevFocus has already moved to the new focus, so the
            // listener gets (0, 0) now and true deltas from the next update on.
            if (this.pendingReset) {
                this.pendingReset = false;
                return ((OnMoveGestureListener) listener).onMove(this, 0, 0);
            } else {
                return ((OnMoveGestureListener) listener).onMove(this, deltaX, deltaY);
            }
        } else {
            // Starts only if action 13 is valid, which includes the threshold, and the listener
            // accepts onMoveBegin. prevFocus is then seeded so that the first onMove delta is
            // measured from the starting focus.
            if (isValidAction(13) 
			 && ((OnMoveGestureListener) listener).onMoveBegin(this)) {
                gestureStarted();
                this.prevFocus = getFocalPoint();
                this.pendingReset = false;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected int getMinPointerCount() {
        return 1;
    }

    @Override
    protected void resetState() {
        super.resetState();
    }

    @Override
    protected void finish() {
        // The base class finishes first; the listener then gets onMoveEnd with velocityX and
        // velocityY from the base class.
        super.finish();
        ((OnMoveGestureListener) listener).onMoveEnd(this, velocityX, velocityY);
    }

    /**
     * Abstract and implementing none of the three callbacks, so a subclass must still supply
     * onMove, onMoveBegin and onMoveEnd.
     */
    public static abstract class SimpleOnMoveGestureListener implements OnMoveGestureListener {

		public SimpleOnMoveGestureListener() {
		}

	}

    static {
        // gesture type handled by this detector
        supportedActions.add(13);
    }

}
