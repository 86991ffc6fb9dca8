/*
 * Abstract base for typed reads and writes at raw field offsets within objects. Subclasses
 * implement the accessors using the sun.misc.Unsafe instance supplied at construction.
 */
package app.tracker;

import sun.misc.Unsafe;

abstract class MemoryAccessor {

    /**
     * Set once in the constructor and shared with subclasses.
     */
    final Unsafe unsafe;

    public abstract boolean getBoolean(Object target, long fieldOffset);

    public abstract double getDouble(Object target, long fieldOffset);

    public abstract float getFloat(Object target, long fieldOffset);

    public abstract void putBoolean(Object target, long fieldOffset, boolean value);

    public abstract void putByte(Object target, long fieldOffset, byte value);

    public abstract void putDouble(Object target, long fieldOffset, double value);

    public abstract void putFloat(Object target, long fieldOffset, float value);

    MemoryAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }
}
