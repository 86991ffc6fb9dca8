/*
 * Checks whether a function descriptor's return type equals one Kotlin built-in type: Unit,
 * Boolean or Int, with one nested object per type. Each object passes a name used in its
 * description text and a provider that picks the matching type from the built-ins.
 */
package app.tracker

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

abstract class ReturnTypeChecker private constructor(
    private val expectedType: String,
    private val typeProvider: Function1<KotlinBuiltIns, KotlinType>
) : FunctionCheck {
    private object BooleanTypeProvider : Function1<KotlinBuiltIns, KotlinType> {
        override fun invoke(builtIns: KotlinBuiltIns): KotlinType = builtIns.booleanType
    }

    private object IntTypeProvider : Function1<KotlinBuiltIns, KotlinType> {
        override fun invoke(builtIns: KotlinBuiltIns): KotlinType = builtIns.intType
    }

    private object UnitTypeProvider : Function1<KotlinBuiltIns, KotlinType> {
        override fun invoke(builtIns: KotlinBuiltIns): KotlinType = builtIns.unitType
    }

    object UnitChecker : ReturnTypeChecker(
        expectedType = "Unit",
        typeProvider = UnitTypeProvider
    )

    object BooleanChecker : ReturnTypeChecker(
        expectedType = "Boolean",
        typeProvider = BooleanTypeProvider
    )

    object IntChecker : ReturnTypeChecker(
        expectedType = "Int",
        typeProvider = IntTypeProvider
    )

    /**
     * For example, IntChecker describes itself as "must return Int".
     */
    private val description: String = "must return $expectedType"

    override fun checkReturnType(
        functionDescriptor: FunctionDescriptor
    ): Boolean {
        val returnType = functionDescriptor.returnType
        // The expected type is resolved anew on every call from the built-ins found for this
        // descriptor, then compared with the actual return type using ==.
        val expectedReturnType = typeProvider.invoke(builtInsOf(functionDescriptor))
        return returnType == expectedReturnType
    }

    override fun getInvalidMessage(functionDescriptor: FunctionDescriptor): String? {
        return super<FunctionCheck>.getInvalidMessage(functionDescriptor)
    }

    override fun getDescription(): String {
        return description
    }
}
