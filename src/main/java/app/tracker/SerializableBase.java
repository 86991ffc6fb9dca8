/*
 * Abstract BaseValue subtype that fixes a serialVersionUID and adds no behavior.
 */
package app.tracker;

public abstract class SerializableBase extends BaseValue {

	private static final long serialVersionUID = 276453175381783L;

	protected SerializableBase() {
		super();
	}
}
