/*
 * Exposes a single HeldValue through getValue and declares no setter.
 */
package app.tracker;

public interface ValueHolder2 {
	
	HeldValue getValue();

}
