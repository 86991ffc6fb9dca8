/*
 * Declares a priority contract whose companion object forwards priority() to one instance built by
 * DefaultValueProvider.create().
 */
package app.tracker

import java.io.Serializable

abstract class DefaultValue {
    abstract fun priority(): Int

    companion object DefaultValueImpl : DefaultValue(), Serializable {
        private val defaultInstance: DefaultValue = DefaultValueProvider.create()

        override fun priority(): Int = defaultInstance.priority()
    }
}
