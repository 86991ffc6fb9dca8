/*
 * Single shared predicate that passes its argument to SpecialBuiltinLookup.isOverrideMatch,
 * letting findSpecialFunction use the special-signature test as a filter over overridden
 * functions.
 */
package kotlin.reflect.jvm.internal.impl.load.java;

import app.tracker.CallableDescriptor;
import app.tracker.Function1;
import app.tracker.Intrinsics;
import app.tracker.LambdaBase;

final class BuiltinFunctionFilter extends LambdaBase implements Function1 {
  public static final BuiltinFunctionFilter INSTANCE = new BuiltinFunctionFilter();

  BuiltinFunctionFilter() {
    super(1);
  }

  /**
   * Returns a boxed Boolean because invoke must return an Object.
   */
  public final Boolean matchesBuiltin(CallableDescriptor it) {
    Intrinsics.checkNotNullParameter(it, "it");
    return SpecialBuiltinLookup.isOverrideMatch(SpecialBuiltinLookup.INSTANCE, it);
  }

  @Override
  public Object invoke(Object p1) {
    return matchesBuiltin((CallableDescriptor)p1);
  }
}
