/*
 * Gives subclasses a helper that starts a coroutine in their own scope, handing their lifecycle
 * and the block to r.a.
 */
package app.tracker

import androidx.lifecycle.h
import androidx.lifecycle.r
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class LifecycleScopeLauncher: CoroutineScope {
  abstract val lifecycle: h

  fun launchWithLifecycle(block: suspend CoroutineScope.() -> Unit): Job = launch {
    r.a(lifecycle, block)
  }
}
