/*
 * Describes a property reference with no receiver, reading values through the getter.
 */
package app.tracker;

public class PropertyReference extends CallableBase {
	public PropertyReference(KDeclaration declaration, String constraint, String name) {
		// The flag is 0 when the declaration is a KClass and 1 otherwise.
		super(ReferenceBase.NO_RECEIVER, ((ClassContainer)declaration).getJavaClass(), constraint, name, !(declaration instanceof KClass) ? 1 : 0);
	}

	public PropertyReference(Class cls, String constraint, String name, int flags) {
		super(ReferenceBase.NO_RECEIVER, cls, constraint, name, flags);
	}

	@Override
	public Object get(Object obj) {
		return getGetter().call(obj);
	}
}
