/*
 * Predicate used by hasSpecialOverride that keeps the descriptor it was built with and tests
 * whether that descriptor's computed signature is a key in the signature-to-name map.
 */
package kotlin.reflect.jvm.internal.impl.load.java;

import app.tracker.CallableDescriptor;
import app.tracker.FunctionDescriptor;
import app.tracker.Function1;
import app.tracker.Intrinsics;
import app.tracker.LambdaBase;
import app.tracker.SignatureBuilder;

final class SpecialOverrideFilter extends LambdaBase implements Function1 {
  final FunctionDescriptor functionDescriptor;

  SpecialOverrideFilter(FunctionDescriptor functionDescriptor) {
    super(1);
    this.functionDescriptor = functionDescriptor;
  }

  public final Boolean matchesOverride(CallableDescriptor it) {
    Intrinsics.checkNotNullParameter(it, "it");
    return SpecialSignatures.Companion.getSignatureToName().containsKey(SignatureBuilder.computeSignature(this.functionDescriptor));
  }

  @Override
  public Object invoke(Object p1) {
    // Casts to CallableDescriptor; an argument of another type throws ClassCastException.
    return matchesOverride((CallableDescriptor)p1);
  }
}
