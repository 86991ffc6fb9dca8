/*
 * Detects a horizontal two-finger drag and handles gesture type 14 only. Each move adds the change
 * in the two pointers' horizontal midpoint to a running total, which reset clears. The gesture may
 * start only once that total's magnitude reaches minDistance and the base class allows it. The
 * gesture counts as sloppy when the angle of the pointer pair's distance entry is more than
 * angleTolerance degrees from 90.
 */
package app.tracker;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class TwoFingerGestureDetector extends ExclusiveGesture {

    private static final Set HANDLED_TYPES = new HashSet();
    private float angleTolerance;
    private float minDistance;
    /**
     * Accumulated midpoint X change since the last reset; its sign gives the direction.
     */
    float totalDelta;
    float currentDelta;

    static {
        HANDLED_TYPES.add(14);
    }

    public TwoFingerGestureDetector(Context context, ConflictRegistry conflictRegistry) {
        super(context, conflictRegistry);
    }

    @Override
    protected Set getHandledTypes() {
        return HANDLED_TYPES;
    }

    // Horizontal movement of the two pointers' midpoint since the previous event.
    float calculateDelta() {
        // Example: midpoint X values of 110 now and 100 before give 10, so a move to the right is
        // positive.
        float f = ((getCurrentEvent().getX(getCurrentEvent().findPointerIndex((Integer) pointerIds.get(0))) + getCurrentEvent().getX(getCurrentEvent().findPointerIndex((Integer) pointerIds.get(1)))) / 2.0f) - ((getPreviousEvent().getX(getPreviousEvent().findPointerIndex((Integer) pointerIds.get(0))) + getPreviousEvent().getX(getPreviousEvent().findPointerIndex((Integer) pointerIds.get(1)))) / 2.0f);
        return f;
    }

    boolean isAngleAcceptable() {
        PointerDistance w = (PointerDistance) pointerDistances.get(new PointerPair((Integer) pointerIds.get(0), (Integer) pointerIds.get(1)));
        // Takes the absolute angle of atan2(deltaY, deltaX) in degrees, from 0 to 180, and accepts
        // it when within angleTolerance of 90; with tolerance 20, 75 and 105 pass but 60 fails.
        return Math.abs(Math.toDegrees(Math.abs(Math.atan2((double) w.getDeltaY(), (double) w.getDeltaX()))) - 90.0d) <= ((double) this.angleTolerance);
    }

    public void setAngleTolerance(float f) {
        this.angleTolerance = f;
    }

    public void setMinDistance(float f) {
        this.minDistance = f;
    }

    public void setMinDistanceRes(int i) {
        // Resolves a dimension resource to a pixel value through getDimension.
        setMinDistance(context.getResources().getDimension(i));
    }

    @Override
    protected boolean canExecute(int i) {
        // Compares the magnitude, so a total of -30 with minDistance 25 qualifies.
        return Math.abs(this.totalDelta) >= this.minDistance && super.canExecute(i);
    }

    @Override
    protected boolean analyzeMovement() {
        super.analyzeMovement();
        this.currentDelta = calculateDelta();
        // The total is updated before the progress and start checks, so canExecute sees this
        // event's movement.
        this.totalDelta += this.currentDelta;
        if (isInProgress() && this.currentDelta != 0.0f) {
            Guards.requireNonNull(listener);
            throw null;
        }
        if (canExecute(14)) {
            Guards.requireNonNull(listener);
            throw null;
        }
        return false;
    }

    @Override
    protected boolean isSloppyGesture() {
        // An unacceptable pointer angle marks the gesture sloppy even when the base check passes.
        return super.isSloppyGesture() || !isAngleAcceptable();
    }

    @Override
    protected void reset() {
        super.reset();
        // Clears the running total so the next gesture measures from zero; currentDelta is not
        // cleared but is recomputed on each move.
        this.totalDelta = 0.0f;
    }

    @Override
    protected void onGestureStopped() {
        super.onGestureStopped();
        Guards.requireNonNull(listener);
        throw null;
    }
}
