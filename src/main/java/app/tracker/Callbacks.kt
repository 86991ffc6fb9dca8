package app.tracker

/**
 * A group of callbacks.
 *
 * @property onClose the callback for when it is closed.
 */
data class Callbacks(val onClose : (() -> Unit)? = null){

}
