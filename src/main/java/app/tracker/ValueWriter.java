/*
 * Writes typed values keyed by a FieldDescriptor; each method returns a ValueWriter so calls can
 * chain, and any may throw IOException.
 */
package app.tracker;

import java.io.IOException;

public interface ValueWriter {
	ValueWriter writeDouble(FieldDescriptor field, double value) throws IOException;
	ValueWriter writeLong(FieldDescriptor field, long l) throws IOException;
	ValueWriter writeInt(FieldDescriptor field, int value) throws IOException;
	ValueWriter writeBoolean(FieldDescriptor desc, boolean value) throws IOException;
	ValueWriter writeObject(FieldDescriptor desc, Object value) throws IOException;
}
