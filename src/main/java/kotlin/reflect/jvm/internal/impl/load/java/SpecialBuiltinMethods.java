/*
 * Relates function descriptors to special built-in names through their computed JVM signature.
 * getSpecialSignature looks the signature up in the signature-to-name map; hasSpecialOverride
 * requires the function to be built-in and an overridden member to pass a filter built over that
 * same descriptor. isRemoveAt needs both the name and the signature to match the removeAt entry.
 */
package kotlin.reflect.jvm.internal.impl.load.java;

import app.tracker.FunctionDescriptor;
import app.tracker.Intrinsics;
import app.tracker.Name;
import app.tracker.OverrideResolver;
import app.tracker.SignatureBuilder;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.builtins.BuiltIns;

public final class SpecialBuiltinMethods extends SpecialSignatures {
  public static final SpecialBuiltinMethods INSTANCE = new SpecialBuiltinMethods();

  private SpecialBuiltinMethods() {
  }

  public final Name getSpecialSignature(FunctionDescriptor functionDescriptor) {
    Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
    Map<String, Name> specialSignatureInfo = SpecialSignatures.Companion.getSignatureToName();
    String signature = SignatureBuilder.computeSignature(functionDescriptor);
    // A descriptor whose signature cannot be computed has no special name.
    if (signature == null) {
      return null;
    }
    return specialSignatureInfo.get(signature);
  }

  public final boolean hasSpecialOverride(FunctionDescriptor functionDescriptor) {
    Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
    // Short-circuit: firstOverridden runs only for built-in functions.
    return BuiltIns.isBuiltIn(functionDescriptor) && OverrideResolver.firstOverridden(functionDescriptor, false, new SpecialOverrideFilter(functionDescriptor), 1, null) != null;
  }

  public final boolean isRemoveAt(FunctionDescriptor functionDescriptor) {
    Intrinsics.checkNotNullParameter(functionDescriptor, "<this>");
    // The name string is compared first, so signatures are computed only for functions named
    // removeAt.
    return Intrinsics.areEqual(functionDescriptor.getName().asString(), "removeAt") && Intrinsics.areEqual(SignatureBuilder.computeSignature(functionDescriptor), SpecialSignatures.Companion.getRemoveAtSignature().getSignature());
  }
}
