/*
 * Wraps a one-argument Kotlin function as a lifecycle Observer, invoking it with each new value as
 * received.
 */
package com.elralix.android.tracker.map;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

final class ObserverAdapter implements Observer, FunctionAdapter {

	private final Function1 function;

	ObserverAdapter(Function1 function) {
		Intrinsics.checkNotNullParameter(function, "function");
		this.function = function;
	}

	@Override
	public final Function getFunctionDelegate() {
		return this.function;
	}

	@Override
	public final void onChanged(Object value) {
		function.invoke(value);
	}

	/**
	 * Equality is decided by the wrapped function, not by adapter identity: another Observer that
	 * is also a FunctionAdapter matches when its delegate is equal, and hashCode uses the same
	 * delegate.
	 */
	@Override
	public final boolean equals(Object object) {
		return object instanceof Observer
				&& object instanceof FunctionAdapter ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) object).getFunctionDelegate()) : false;
	}

	@Override
	public final int hashCode() {
		return getFunctionDelegate().hashCode();
	}
}
