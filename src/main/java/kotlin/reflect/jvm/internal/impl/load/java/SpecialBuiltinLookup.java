/*
 * Decides whether a callable matches a built-in with a special signature. Both lookups first check
 * the callable's name against the special-name set, so ordinary names never reach the more costly
 * walk over overridden members. Only then is firstOverridden searched with a filter that computes
 * each candidate's signature and tests it against the special-signature set. findSpecialFunction
 * returns the matching overridden function; getBuiltinInfo turns it into SignatureInfo. Either
 * returns null when the name or the search fails.
 */
package kotlin.reflect.jvm.internal.impl.load.java;

import app.tracker.CallableDescriptor;
import app.tracker.CollectionUtils;
import app.tracker.Intrinsics;
import app.tracker.Name;
import app.tracker.OverrideResolver;
import app.tracker.SignatureBuilder;
import app.tracker.SimpleFunctionDescriptor;

public final class SpecialBuiltinLookup extends SpecialSignatures {
  public static final SpecialBuiltinLookup INSTANCE = new SpecialBuiltinLookup();

  private SpecialBuiltinLookup() {
  }

  /**
   * Static entry point used by both filter objects.
   */
  public static final boolean isOverrideMatch(SpecialBuiltinLookup specialBuiltinLookup, CallableDescriptor callableDescriptor) {
    return specialBuiltinLookup.hasSpecialSignature(callableDescriptor);
  }

  private final boolean hasSpecialSignature(CallableDescriptor callableDescriptor) {
    return CollectionUtils.contains(SpecialSignatures.Companion.getSpecialSignatures(), SignatureBuilder.computeSignature(callableDescriptor));
  }

  public static final SimpleFunctionDescriptor findSpecialFunction(SimpleFunctionDescriptor simpleFunctionDescriptor) {
    Intrinsics.checkNotNullParameter(simpleFunctionDescriptor, "functionDescriptor");
    SpecialBuiltinLookup specialBuiltinLookup = INSTANCE;
    Name name = simpleFunctionDescriptor.getName();
    Intrinsics.checkNotNullExpressionValue(name, "functionDescriptor.name");
    // Cheap name filter before the search over overridden functions.
    if (specialBuiltinLookup.isSpecialName(name)) {
      // Result is null when no overridden function passes BuiltinFunctionFilter.
      return (SimpleFunctionDescriptor) OverrideResolver.firstOverridden(simpleFunctionDescriptor, false, BuiltinFunctionFilter.INSTANCE, 1, null);
    }
    return null;
  }

  public static final SpecialSignatures.SignatureInfo getBuiltinInfo(CallableDescriptor callableDescriptor) {
    String signature;
    Intrinsics.checkNotNullParameter(callableDescriptor, "<this>");
    // Same name pre-check as isSpecialName, done inline.
    if (!SpecialSignatures.Companion.getSpecialNames().contains(callableDescriptor.getName())) {
      return null;
    }
    // SpecialFunctionFilter also requires a SimpleFunctionDescriptor, so non-function callables
    // never match here.
    CallableDescriptor overridden = OverrideResolver.firstOverridden(callableDescriptor, false, SpecialFunctionFilter.INSTANCE, 1, null);
    // A missing match or a null signature both yield null before the info lookup.
    if (overridden == null || (signature = SignatureBuilder.computeSignature(overridden)) == null) {
      return null;
    }
    return SpecialSignatures.Companion.getSignatureInfo(signature);
  }

  public final boolean isSpecialName(Name name) {
    Intrinsics.checkNotNullParameter(name, "<this>");
    return SpecialSignatures.Companion.getSpecialNames().contains(name);
  }
}
