/*
 * Single shared predicate used by getBuiltinInfo: true only for simple function descriptors whose
 * signature is in the special-signature set.
 */
package kotlin.reflect.jvm.internal.impl.load.java;

import app.tracker.CallableDescriptor;
import app.tracker.Function1;
import app.tracker.Intrinsics;
import app.tracker.LambdaBase;
import app.tracker.SimpleFunctionDescriptor;

final class SpecialFunctionFilter extends LambdaBase implements Function1 {
  public static final SpecialFunctionFilter INSTANCE = new SpecialFunctionFilter();

  SpecialFunctionFilter() {
    super(1);
  }

  public final Boolean isSpecialFunction(CallableDescriptor it) {
    Intrinsics.checkNotNullParameter(it, "it");
    // The instanceof test comes first, so other callables are rejected without computing a
    // signature.
    return (it instanceof SimpleFunctionDescriptor) && SpecialBuiltinLookup.isOverrideMatch(SpecialBuiltinLookup.INSTANCE, it);
  }

  @Override
  public Object invoke(Object p1) {
    return isSpecialFunction((CallableDescriptor)p1);
  }
}
