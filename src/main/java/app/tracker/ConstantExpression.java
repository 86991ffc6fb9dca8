/*
 * Wraps a ConstantValue as an Expression whose resolved type is the constant's own type; the
 * module is checked for null but not otherwise used.
 */
package app.tracker;

public final class ConstantExpression extends Expression {

    public ConstantExpression(ConstantValue value) {
        super(value);
        Intrinsics.checkNotNullParameter(value, "value");
    }

    @Override
    public KotlinType resolveType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        return ((ConstantValue) getValue()).getType();
    }
}
