/*
 * Chains two type enhancements so that the output of the first is fed through the second. The
 * factory skips the wrapper when either side is empty.
 */
package app.tracker

class CombinedTypeEnhancement private constructor(
    private val first: TypeEnhancement,
    private val second: TypeEnhancement
) : TypeEnhancement() {

    /**
     * Either side's flag is enough, so isNullable and isNotNullable can both be true when each
     * side sets a different one.
     */
    override val isNullable
        get() = first.isNullable || second.isNullable

    override val isNotNullable
        get() = first.isNotNullable || second.isNotNullable

    override fun enhanceAnnotations(annotations: Annotations): Annotations = with (first) {
        second.enhanceAnnotations(enhanceAnnotations(annotations))
    }

    /**
     * The first non-null qualifier wins, which gives first precedence over second.
     */
    override fun getQualifier(key: KotlinType) = first.getQualifier(key) ?: second.getQualifier(key)

    override fun enhanceType(topLevelType: KotlinType, position: TypePosition): KotlinType = with (first) {
        second.enhanceType(enhanceType(topLevelType, position), position)
    }

    /**
     * The constructor is private and combine builds a wrapper only when both sides are non-empty.
     */
    override val isEmpty
        get() = false

    companion object CombinedTypeFactory {
        @JvmStatic
        fun combine(first: TypeEnhancement, second: TypeEnhancement) =
            if (first.isEmpty) second else if (second.isEmpty) first else CombinedTypeEnhancement(first, second)
    }
}
