package app.tracker

import androidx.fragment.app.b

abstract class FormFragmentBase: b() {
    /**
     * The layout is applied again each time X0 runs.
     */
    override fun X0() {
        super.X0()
        DeviceIdFormatter.applyLayout(Z1(), x(), getLayoutResId())
    }

    protected abstract fun getLayoutResId(): Int
}
