/*
 * Builds reflection handles for properties, setters, constructors, methods and parameters from
 * their descriptors. Each handle takes its owner from getKotlinClass, or an empty container when
 * the owner is not a DeclarationContainer. Class and package lookups go to ClassCache. Lambda
 * names are rendered from reflected descriptors when possible, and the base class names them
 * otherwise.
 */
package app.tracker;

public class TypeMapper extends BaseTypeMapper {
	private static DeclarationContainer getKotlinClass(ReferenceBase type) {
		KDeclaration owner = type.getOwner();
		// Owners that are not declaration containers map to EmptyContainer.INSTANCE, so handles
		// always get a non-null container.
		return owner instanceof DeclarationContainer ? (DeclarationContainer) owner : EmptyContainer.INSTANCE;
	}

	@Override
	public CallableHandle createProperty(PropertyDescriptor descriptor) {
		return new CallableHandleImpl(getKotlinClass(descriptor), descriptor.getName(), descriptor.getSignature(), descriptor.getBoundReceiver());
	}

	@Override
	public KClass createCollection(Class cls) {
		return ClassCache.getOrCreateClass(cls);
	}

	@Override
	public KDeclaration createMap(Class map, String name) {
		return ClassCache.getOrCreatePackage(map);
	}

	@Override
	public MutableProperty createSetter(SetterDescriptor setter) {
		return new MutablePropertyReference(getKotlinClass(setter), setter.getName(), setter.getSignature(), setter.getBoundReceiver());
	}

	@Override
	public Property0 createConstructor(ConstructorDescriptor constructor) {
		return new LocalVariableReference(getKotlinClass(constructor), constructor.getName(), constructor.getSignature(), constructor.getBoundReceiver());
	}

	@Override
	public Property1 createMethod(CallableBase method) {
		return new LocalDelegatedPropertyReference(getKotlinClass(method), method.getName(), method.getSignature(), method.getBoundReceiver());
	}

	@Override
	public Property2 createParameter(ParameterDescriptor parameter) {
		// Unlike the other factories, no bound receiver is passed here.
		return new Property2Reference(getKotlinClass(parameter), parameter.getName(), parameter.getSignature());
	}

	@Override
	public String getTypeName(ArityFunction function) {
		CallableHandle reference = LambdaReflection.reflect(function);
		// Rendering needs both a reflected handle and its CallableHandleImpl form; if either is
		// null, the base name is returned.
		if (reference != null) {
			CallableHandleImpl property = FunctionUtils.asImpl(reference);
			if (property != null) {
				return ObjectRenderer.INSTANCE.renderLambda(property.getDescriptor());
			}
		}
		return super.getTypeName(function);
	}

	@Override
	public String getClassName(LambdaBase lambda) {
		return getTypeName(lambda);
	}
}
