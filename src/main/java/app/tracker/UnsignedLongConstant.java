/*
 * Constant that holds a long read as an unsigned long. resolveType looks up a class through
 * ClassLookup and returns that class's default type. When either the lookup or the default type is
 * null, it falls back to a NOT_FOUND_UNSIGNED_TYPE error type named ULong.
 */
package app.tracker;

public final class UnsignedLongConstant extends UnsignedConstant {
    public UnsignedLongConstant(long value) {
        super(value);
    }

    @Override
    public ResolvedType resolveType(ModuleRef module) {
        ArgChecks.checkNotNull(module, "module");
        ClassEntry findClassAcrossModuleDependencies = ClassLookup.findClass(module,
                kotlin.reflect.jvm.internal.impl.builtins.f.a_2.C0);
        PlainType type = null;
        if (findClassAcrossModuleDependencies != null) {
            type = findClassAcrossModuleDependencies.defaultType();
        }
        return type == null ? ErrorTypes.create(ErrorKind.NOT_FOUND_UNSIGNED_TYPE, "ULong") : type;
    }

    @Override
    public String toString() {
        // The signed long is printed as is, so 5 gives "5.toULong()" and -1 gives "-1.toULong()".
        return ((Number) value()).longValue() + ".toULong()";
    }
}
