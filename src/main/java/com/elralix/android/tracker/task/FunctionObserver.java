/*
 * Adapts a one-argument function to the Observer interface by passing each changed value to it.
 * equals and hashCode depend only on the wrapped function, so observer collections treat two
 * wrappers of the same function as the same observer.
 */
package com.elralix.android.tracker.task;

import app.tracker.Function1;
import app.tracker.FunctionAdapter;
import app.tracker.Intrinsics;
import app.tracker.Observer;

import kotlin.Function;

final class FunctionObserver implements Observer, FunctionAdapter {
  private final Function1 function;

  FunctionObserver(Function1 function) {
    // Throws at construction rather than on the first onChanged when function is null.
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final Function getFunction() {
    return this.function;
  }

  @Override
  public final void onChanged(Object p0) {
    function.invoke(p0);
  }

  @Override
  public final boolean equals(Object other) {
    // Equality needs the other object to be both an Observer and a FunctionAdapter; any other type
    // is unequal even if it wraps the same function.
    if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
      return Intrinsics.areEqual(this.getFunction(), ((FunctionAdapter)other).getFunction());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return this.getFunction().hashCode();
  }
}
