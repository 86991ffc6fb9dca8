/*
 * Joins ValueGetter and ValueSetter into a single untyped read-write value.
 */
package app.tracker;

public interface ValueHolder4 extends ValueGetter, ValueSetter {
	@Override
	Object getValue();

	void setValue(Object value);
}
