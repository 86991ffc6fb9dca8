/*
 * Message builder for RequestMessageB, seeded with that message's default instance.
 */
package app.tracker;

public final class RequestWrapperB extends LiteMessageBuilder implements Resource2
{

    RequestWrapperB(RequestMarkerB marker)
    {
        super(RequestMessageB.DEFAULT_INSTANCE);
    }
}
