package app.tracker

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val binding by viewBinding(XBinding::bind)` in an activity: binds the content view (the first
 * child of android.R.id.content, so after setContentView) on first use and keeps the binding.
 */
fun <T : ViewBinding> ComponentActivity.viewBinding(bind: (View) -> T): ReadOnlyProperty<ComponentActivity, T> =
    ActivityViewBindingProperty(bind)

/**
 * `val binding by viewBinding(XBinding::bind)` in a fragment: binds the fragment's view on use,
 * again whenever the fragment has a new view.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingProperty(bind)

private class ActivityViewBindingProperty<T : ViewBinding>(
    private val bind: (View) -> T
) : ReadOnlyProperty<ComponentActivity, T> {

    private var binding: T? = null

    override fun getValue(thisRef: ComponentActivity, property: KProperty<*>): T =
        binding ?: bind(thisRef.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
            .also { binding = it }
}

private class FragmentViewBindingProperty<T : ViewBinding>(
    private val bind: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.requireView()
        binding?.let { if (it.root === view) return it }
        return bind(view).also { binding = it }
    }
}
