/*
 * Singleton SchemaProvider that accepts only GeneratedMessage subclasses and builds their
 * MessageInfo from each type's default instance.
 */
package app.tracker;

class MessageInfoFactory implements SchemaProvider
{
  private static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

  private MessageInfoFactory()
  {
  }

  public static MessageInfoFactory getInstance()
  {
    return INSTANCE;
  }

  @Override
  public boolean isSupported(Class messageType)
  {
    return GeneratedMessage.class.isAssignableFrom(messageType);
  }

  @Override
  public MessageInfo messageInfoFor(Class messageType)
  {
    // Unsupported types fail with IllegalArgumentException before any default instance is looked
    // up.
    if (!GeneratedMessage.class.isAssignableFrom(messageType)) {
      throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
    }
    try
    {
      return (MessageInfo)GeneratedMessage.getDefaultInstance(messageType.asSubclass(GeneratedMessage.class)).buildMessageInfo();
    }
    catch (Exception e)
    {
      // Any failure while fetching the default instance or building its info is rethrown
      // unchecked, naming the message type.
      throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
    }
  }
}
