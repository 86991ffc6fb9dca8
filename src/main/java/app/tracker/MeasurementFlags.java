/*
 * Holds three measurement session flags. Each is created once at class load from a flag factory
 * bound to a content URI and defaults to true. isClosed reports the current value of the
 * reset-and-enable session check, while isReady is always true.
 */
package app.tracker;

public final class MeasurementFlags implements StateCheck {
    public static final BooleanFlag sessionsCheckOnResetAndEnable;
    public static final BooleanFlag sessionsCheckOnStartup;
    public static final BooleanFlag sessionsStartSessionBeforeViewScreen;

    static {
        FlagFactory flagFactory = new FlagFactory(PhenotypeApi.contentUri("com.google.android.gms.measurement")).configure();
        sessionsCheckOnResetAndEnable = flagFactory.createFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
        sessionsCheckOnStartup = flagFactory.createFlag("measurement.client.sessions.check_on_startup", true);
        sessionsStartSessionBeforeViewScreen = flagFactory.createFlag("measurement.client.sessions.start_session_before_view_screen", true);
    }

    @Override
    public final boolean isClosed() {
        return ((Boolean) sessionsCheckOnResetAndEnable.get()).booleanValue();
    }

    @Override
    public final boolean isReady() {
        return true;
    }
}
