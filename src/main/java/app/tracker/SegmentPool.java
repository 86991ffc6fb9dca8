/*
 * Lock-free pool of reusable buffer segments, split into stripes chosen by thread id. Each stripe
 * is a linked stack of free segments, and the head's limit stores the stripe's total pooled bytes.
 * recycle pushes with compare-and-set and gives up on contention or when the stripe is full. take
 * swaps in EMPTY_SEGMENT as a lock marker and allocates a fresh segment when the stripe is empty
 * or already locked.
 */
package app.tracker;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {
    private static final BufferSegment EMPTY_SEGMENT;
    public static final SegmentPool INSTANCE;
    private static final int MAX_POOL_BYTES;
    private static final int STRIPE_COUNT;
    private static final AtomicReference[] pools;

    private SegmentPool() {
    }

    static {
        SegmentPool segmentPool = new SegmentPool();
        INSTANCE = segmentPool;
        MAX_POOL_BYTES = 65536;
        EMPTY_SEGMENT = new BufferSegment(new byte[0], 0, 0, false, false);
        // Smallest power of two not below the processor count: 4 CPUs give highestOneBit(7) = 4, 3
        // CPUs give highestOneBit(5) = 4, and 1 CPU gives 1.
        int stripeCount = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
        STRIPE_COUNT = stripeCount;
        AtomicReference[] atomicReferenceArr = new AtomicReference[stripeCount];
        for (int i = 0; i < stripeCount; i++) {
            atomicReferenceArr[i] = new AtomicReference();
        }
        pools = atomicReferenceArr;
    }

    private final AtomicReference getSegmentStripe() {
        // Masking by STRIPE_COUNT - 1 works because the count is a power of two; thread id 13 with
        // 4 stripes picks 13 & 3 = 1.
        int id = (int) (Thread.currentThread().getId() & (STRIPE_COUNT - 1));
        return pools[id];
    }

    public static final void recycle(BufferSegment segment) {
        Checks.checkParameterNotNull(segment, "segment");
        // A segment still linked into a chain cannot be pooled.
        if (!(segment.next == null && segment.prev == null)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (segment.shared) {
            return;
        }
        AtomicReference segmentStripe = INSTANCE.getSegmentStripe();
        BufferSegment first = (BufferSegment) segmentStripe.get();
        // A concurrent take holds the stripe's lock, so the segment is dropped.
        if (first == EMPTY_SEGMENT) {
            return;
        }
        int pooledBytes = first != null ? first.limit : 0;
        if (pooledBytes >= MAX_POOL_BYTES) {
            return;
        }
        segment.next = first;
        segment.pos = 0;
        // The new head carries the running total: an empty stripe gives 8192 and the next push
        // 16384. Pushes stop once the total reaches 65536, so a stripe holds at most 8 segments.
        segment.limit = pooledBytes + 8192;
        if (segmentStripe.compareAndSet(first, segment)) {
            return;
        }
        // Lost the race: the segment is unlinked and discarded.
        segment.next = null;
    }

    public static final BufferSegment take() {
        AtomicReference segmentStripe = INSTANCE.getSegmentStripe();
        BufferSegment lock = EMPTY_SEGMENT;
        BufferSegment first = (BufferSegment) segmentStripe.getAndSet(lock);
        if (first == lock) {
            return new BufferSegment();
        }
        // Empty stripe: the lock marker is put back to null before a new segment is allocated.
        if (first == null) {
            segmentStripe.set(null);
            return new BufferSegment();
        }
        // Storing the next node both pops the head and releases the lock; limit is then reset from
        // the pooled-byte total to 0.
        segmentStripe.set(first.next);
        first.next = null;
        first.limit = 0;
        return first;
    }
}
