/*
 * Keeps a list node alive while it is referenced. One atomic int, changed without locks through a
 * field updater, holds both the pointer count and the cleaned-slot count, and the node counts as
 * releasable when that whole int equals getCapacity() and it is not the tail. tryRetain refuses a
 * new pointer on such a node, tryRelease reports when dropping a pointer makes it releasable, and
 * retain unlinks the node once a cleaned slot brings the int to capacity.
 */
package app.tracker;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class RefCountedNode extends ListNode implements Poolable {

    private static final AtomicIntegerFieldUpdater<RefCountedNode> POINTERS_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(RefCountedNode.class, "cleanedAndPointers");
    public final long key;
    // Upper bits count the pointers (one pointer is 1 << 16), lower bits count the cleaned slots.
    private volatile int cleanedAndPointers;

    public RefCountedNode(long key, RefCountedNode parent, int refCount) {
        super(parent);
        this.key = key;
        this.cleanedAndPointers = refCount << 16;
    }

    @Override
    public boolean isReleasable() {
        return POINTERS_UPDATER.get(this) == getCapacity() && !isTail();
    }

    public final boolean tryRelease() {
        // Example: with capacity 16, one pointer and 16 cleaned slots the int is 0x10010; dropping
        // the pointer leaves 0x10 = 16, so this returns true.
        return POINTERS_UPDATER.addAndGet(this, -0x10000) == getCapacity() && !isTail();
    }

    public abstract int getCapacity();

    public abstract void handleError(int code, Throwable ex, ContextHolder context);

    public final void retain() {
        while (true) {
            // Adds one cleaned slot in the low bits; when that makes the int equal getCapacity()
            // the node unlinks itself.
            int pointers = POINTERS_UPDATER.incrementAndGet(this);
            if (pointers == getCapacity()) {
                remove();
            }
            break;
        }
    }

    public final boolean tryRetain() {
        while (true) {
            int pointers = POINTERS_UPDATER.get(this);
            if (pointers == getCapacity() && !isTail()) {
                return false;
            }
            // Compare-and-set retries on contention, so a pointer is added only if the node was
            // not releasable at that moment.
            if (POINTERS_UPDATER.compareAndSet(this, pointers, pointers + 0x10000)) {
                return true;
            }
        }
    }
}
