/*
 * Single-method contract that turns a Source request and a CallContext into an untyped Object
 * result.
 */
package app.tracker;

public interface Factory {
	Object intercept(Source request, CallContext context);
}
