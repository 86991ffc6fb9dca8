/*
 * Wraps a loaded Class as a Kotlin class source. The factory first reads the class's members into
 * a ClassWriter to get its metadata header, and every later read goes back to the live Class.
 */
package app.tracker

class ClassFileSource private constructor(
    val klass: Class<*>,
    override val metadata: KotlinClassHeader,
) : KotlinClassSource {

    /**
     * The bytes argument is ignored, and the members are read again from klass on each call.
     */
    override fun readMembers(visitor: KotlinClassSource.MembersVisitor, bytes: ByteArray) =
        ClassReader.readMembers(klass, visitor)

    override fun readAnnotations(visitor: KotlinClassSource.AnnotationsVisitor, bytes: ByteArray) =
        ClassReader.readAnnotations(klass, visitor)

    /**
     * Built from the binary name, so a nested class a.b.C$D becomes a/b/C$D.class.
     */
    override val classFilePath: String
        get() = klass.name.replace('.', '/') + ".class"

    override
    val classId get() = ClassIdMapper.classIdOf(klass)

    /**
     * Equality and hashing use only klass, so two sources for the same class are equal whatever
     * their headers hold.
     */
    override fun equals(other: Any?): Boolean = other is ClassFileSource && klass == other.klass

    override fun hashCode(): Int = klass.hashCode()

    override fun toString(): String = javaClass.name + ": " + klass

    companion object ClassFileFactory {
        // Returns null when the class carries no Kotlin metadata header.
        fun fromClass(klass: Class<*>): ClassFileSource? {
            // The ClassWriter acts as the visitor here, and its header comes from the members it
            // has just been shown.
            val visitor = ClassWriter()
            ClassReader.readMembers(klass, visitor)
            val header = visitor.header()
            if (header == null) {
                return null
            }
            return ClassFileSource(klass, header)
        }
    }
}
