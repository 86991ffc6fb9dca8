/*
 * Message builder for RequestMessageA, seeded with that message's default instance.
 */
package app.tracker;

public final class RequestWrapperA extends LiteMessageBuilder implements Resource2
{

    RequestWrapperA(RequestMarkerA marker)
    {
        super(RequestMessageA.DEFAULT_INSTANCE);
    }
}
