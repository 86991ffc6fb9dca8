/*
 * Describes a synthetic clone member of a containing class, built as a declared function with no
 * source element.
 */
package app.tracker

class CloneMethodDescriptor(storageManager: StorageManager, containingClass: ClassDescriptor) : DeclarationDescriptorBase(storageManager, containingClass) {

    companion object {
        val CLONE_NAME: Name = Name.identifier("clone")
    }

    /**
     * Each call builds a new one-element list holding an open function named clone, with the class
     * receiver, empty parameter lists and the built-in any type as its return type.
     */
    override fun createValueParameters() = CollectionUtils.listOf(DeclaredFunction.create(containingClass(), Annotations.Companion.empty(),
            CLONE_NAME, CallableMember.Kind.DECLARATION, SourceElement.NONE).apply { initialize(null, containingClass().receiverParameter(),
            CollectionUtils.emptyList(), CollectionUtils.emptyList(),
            CollectionUtils.emptyList(), BuiltInsLookup.of(containingClass()).anyType(), Modality.OPEN, Visibilities.FOR_CLONE) })
}
