/*
 * Unchecked exception that carries only a message, so no throws clause is needed.
 */
package app.tracker;

@SuppressWarnings("serial")
public class AppException extends RuntimeException
{
	public AppException(String message) {
		super(message);
	}
}
