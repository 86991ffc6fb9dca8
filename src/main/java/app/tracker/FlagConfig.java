/*
 * The constructor only reads BooleanFlag.version into a local; the object keeps no state.
 */
package app.tracker;

public final class FlagConfig {
    public FlagConfig(FlagProvider provider) {
        int version = BooleanFlag.version;
    }
}
