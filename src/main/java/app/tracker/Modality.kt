/*
 * Maps declaration flags to a modality by priority: sealed over abstract over open, and FINAL when
 * none is set.
 */
package app.tracker

enum class Modality {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT;

    companion object ModalityFactory {
        fun fromFlags(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): Modality = when {
            isSealed -> Modality.SEALED
            isAbstract -> Modality.ABSTRACT
            isOpen -> Modality.OPEN
            else -> Modality.FINAL
        }
    }
}
