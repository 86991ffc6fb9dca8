/*
 * Static factory whose create method returns a new DefaultObjectFactory each time.
 */
package app.tracker;

public abstract class ObjectFactory
{
	public static ObjectFactory create()
	{
		return new DefaultObjectFactory();
	}
}
