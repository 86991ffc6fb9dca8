/*
 * Immutable pair of longs built through a nested Builder whose fields start at zero. Each setter
 * returns the builder for chaining, and build copies the current values into a new pair, so one
 * builder can produce several pairs.
 */
package app.tracker;

public final class LongPair {

    /**
     * A pair with both values zero, built once when the class loads.
     */
    private static final LongPair EMPTY = new Builder().build();
    private final long first;
    private final long second;

    LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public static Builder builder() {
        return new Builder();
    }

    public long getFirst() {
        return this.first;
    }

    public long getSecond() {
        return this.second;
    }

    public static final class Builder {
        private long first;
        private long second;

        Builder() {
            this.first = 0;
            this.second = 0;
        }

        public LongPair build() {
            return new LongPair(this.first, this.second);
        }

        public Builder setFirst(long first) {
            this.first = first;
            return this;
        }

        public Builder setSecond(long second) {
            this.second = second;
            return this;
        }
    }
}
