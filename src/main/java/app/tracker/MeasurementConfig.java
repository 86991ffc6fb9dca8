/*
 * Flag source whose client and service log checks read two boolean flags created once, in the
 * static initializer, from a factory tied to a fixed package; isEnabled returns true
 * unconditionally.
 */
package app.tracker;

public final class MeasurementConfig implements FlagSource {
  public static final BooleanFlag clientLogTargetApi;
  public static final BooleanFlag serviceLogTargetApi;

  static {
    FlagFactory factory = new FlagFactory(PhenotypeApi.forPackage("com.google.android.gms.measurement")).configure()
        .build();
    clientLogTargetApi = factory.getBooleanFlag("measurement.collection.client.log_target_api_version", true);
    serviceLogTargetApi = factory.getBooleanFlag("measurement.collection.service.log_target_api_version", true);
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isClientLogEnabled() {
    // Reads the flag on each call and unboxes it to a primitive boolean.
    return (Boolean) clientLogTargetApi.get();
  }

  @Override
  public final boolean isServiceLogEnabled() {
    return (Boolean) serviceLogTargetApi.get();
  }
}
