/*
 * An immutable bundle of type flags plus three optional successor flag sets chosen by variance.
 * withVariance switches to the successor for the given position and falls back to the current
 * instance when that successor is null. withMutable copies the flags with mutable forced on. The
 * companion holds the preset instances, several of which point at DEFAULT or DEFAULT_SKIP_CHECKS
 * as their successors.
 */
package app.tracker

import kotlin.reflect.jvm.internal.impl.types.Variance as TypePosition

/**
 * inType and invariantType default to defaultType, so passing only defaultType gives one successor
 * for every variance.
 */
class TypeFlags(
    private val notNull: Boolean = true,
    private val mutable: Boolean = true,
    private val flexible: Boolean = false,
    private val marked: Boolean = false,
    private val enhanced: Boolean = false,
    private val defaultType: TypeFlags? = null,
    private val custom: Boolean = true,
    private val inType: TypeFlags? = defaultType,
    private val invariantType: TypeFlags? = defaultType,
    private val skipJava: Boolean = false
) {
    val isCustom: Boolean
        get() = custom

    val isSkipJava: Boolean
        get() = skipJava

    val isMutable: Boolean
        get() = mutable

    /**
     * Order matters here: DEFAULT and DEFAULT_SKIP_CHECKS are declared first because later presets
     * read them during initialization and would otherwise get null.
     */
    companion object {
        @JvmField
        val DEFAULT: TypeFlags = TypeFlags()
        @JvmField
        val DEFAULT_SKIP_CHECKS: TypeFlags = TypeFlags(
            notNull = true,
            mutable = true,
            flexible = false,
            marked = false,
            enhanced = false,
            defaultType = null,
            custom = true,
            inType = null,
            invariantType = null,
            skipJava = true
        )

        /**
         * Holds the same values as DEFAULT but is a separate instance; the class has no equals
         * override, so the two compare unequal.
         */
        @JvmField
        val MUTABLE: TypeFlags = TypeFlags(
            notNull = true,
            mutable = true,
            flexible = false,
            marked = false,
            enhanced = false,
            defaultType = null,
            custom = true,
            inType = null,
            invariantType = null,
            skipJava = false
        )

        @JvmField
        val DEFAULT_WITH_LOWER: TypeFlags = TypeFlags(
            notNull = false,
            mutable = false,
            flexible = false,
            marked = false,
            enhanced = false,
            defaultType = DEFAULT,
            custom = true,
            inType = DEFAULT,
            invariantType = DEFAULT,
            skipJava = false
        )

        @JvmField
        val DEFAULT_WITH_LOWER_SKIP: TypeFlags = TypeFlags(
            notNull = false,
            mutable = false,
            flexible = false,
            marked = false,
            enhanced = false,
            defaultType = DEFAULT_SKIP_CHECKS,
            custom = true,
            inType = DEFAULT_SKIP_CHECKS,
            invariantType = DEFAULT_SKIP_CHECKS,
            skipJava = true
        )

        @JvmField
        val MUTABLE_WITH_LOWER: TypeFlags = TypeFlags(
            notNull = false,
            mutable = true,
            flexible = false,
            marked = false,
            enhanced = false,
            defaultType = DEFAULT,
            custom = true,
            inType = DEFAULT,
            invariantType = DEFAULT,
            skipJava = false
        )

        @JvmField
        val NOT_NULL_WITH_LOWER: TypeFlags = TypeFlags(
            notNull = true,
            mutable = true,
            flexible = false,
            marked = true,
            enhanced = false,
            defaultType = DEFAULT,
            custom = true,
            inType = DEFAULT,
            invariantType = DEFAULT,
            skipJava = false
        )

        /**
         * Differs from NOT_NULL_WITH_LOWER only in that custom is false.
         */
        @JvmField
        val NOT_NULL_WITH_LOWER_SKIP: TypeFlags = TypeFlags(
            notNull = true,
            mutable = true,
            flexible = false,
            marked = true,
            enhanced = false,
            defaultType = DEFAULT,
            custom = false,
            inType = DEFAULT,
            invariantType = DEFAULT,
            skipJava = false
        )

        /**
         * The only preset with flexible set, so withVariance returns it unchanged whenever
         * checkFlexible is true.
         */
        @JvmField
        val FLEXIBLE_WITH_LOWER: TypeFlags = TypeFlags(
            notNull = false,
            mutable = false,
            flexible = true,
            marked = false,
            enhanced = false,
            defaultType = DEFAULT,
            custom = true,
            inType = DEFAULT,
            invariantType = DEFAULT,
            skipJava = false
        )
    }

    val isNotNull: Boolean
        get() = notNull

    val isFlexible: Boolean
        get() = flexible

    /**
     * With checkFlexible, a flexible instance is returned unchanged. Otherwise IN_VARIANCE selects
     * inType, INVARIANT selects invariantType, and any other position selects defaultType. For
     * example, DEFAULT_WITH_LOWER with INVARIANT gives DEFAULT, while DEFAULT itself, whose
     * successors are null, always returns itself.
     */
    fun withVariance(
        effectiveVariance: TypePosition,
        checkFlexible: Boolean
    ): TypeFlags {
        if (checkFlexible) {
            if (flexible) {
                return this
            }
        }

        val result: TypeFlags = when {
            effectiveVariance == TypePosition.IN_VARIANCE -> inType ?: return this
            effectiveVariance == TypePosition.INVARIANT -> invariantType ?: return this
            else -> defaultType ?: return this
        }

        return result
    }

    /**
     * Builds a new instance even when the flags already match. Besides forcing mutable on, it also
     * clears skipJava, so DEFAULT_SKIP_CHECKS.withMutable() no longer reports isSkipJava.
     */
    fun withMutable(): TypeFlags {
        return TypeFlags(
            notNull = notNull,
            mutable = true,
            flexible = flexible,
            marked = marked,
            enhanced = enhanced,
            defaultType = defaultType,
            custom = custom,
            inType = inType,
            invariantType = invariantType,
            skipJava = false
        )
    }
}
