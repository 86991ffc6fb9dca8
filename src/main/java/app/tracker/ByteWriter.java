/*
 * Abstract sink whose subclasses receive a slice of a byte array.
 */
package app.tracker;

public abstract class ByteWriter {
    public abstract void write(byte[] buffer, int offset, int length);
}
