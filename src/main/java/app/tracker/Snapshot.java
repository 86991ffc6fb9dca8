/*
 * Abstract snapshot value that is read through getters and created only through builder(), which
 * returns SnapshotImpl.Builder. Some public builder setters route into package-private abstract
 * ones that the implementation supplies.
 */
package app.tracker;

import java.util.List;

public abstract class Snapshot {

	/**
	 * Every call returns a new builder, so separate snapshots never share builder state.
	 */
	public static Builder builder() {
		return new SnapshotImpl.Builder();
	}

	public abstract SnapshotSource getSource();
	public abstract List getItems();
	public abstract Integer getCount();
	public abstract String getName();
	public abstract SnapshotTimeout getTimeout();
	
	public abstract long getStartTime();
	public abstract long getEndTime();

    /**
     * Builder for Snapshot objects.
     */
	public abstract static class Builder {
        public abstract Snapshot build();

        public abstract Builder setSource(SnapshotSource url);
        public abstract Builder setItems(List items);

        /**
         * Sets the item count.
         *
         * @param count number of items.
         * @return this builder.
         */
        public Builder setCount(int count) {
            // Boxes the int and calls the package-private Integer overload; for example,
            // setCount(5) stores Integer 5 and returns this builder.
            return setCount((Integer) count);
        }
        /**
         * Package-private, so callers outside this package can set the count only through the int
         * form above.
         */
        abstract Builder setCount(Integer count);

        /**
         * Sets the name.
         *
         * @param name the name.
         * @return this builder.
         */
        public Builder setName2(String name) {
            // Public route to the package-private setName, which callers outside this package
            // cannot reach directly.
            return setName(name);
        }
        abstract Builder setName(String name);

        public abstract Builder setTimeout(SnapshotTimeout durationS);
        
        public abstract Builder setStartTime(long nowMs);
        public abstract Builder setEndTime(long endMs);
    }
}
