/*
 * Process-wide transport that turns send requests into timestamped transport requests and hands
 * them to a Scheduler. initialize must run before getInstance. It builds the TransportComponent
 * once and stores it in the volatile INSTANCE, and getInstance returns that component's transport.
 * createFactory binds an event's name, extras and supported encodings to this transport.
 */
package app.tracker;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class EventTransport implements Transport {

    private static volatile TransportComponent INSTANCE = null;
    private final Clock2 wallClock;
    private final Clock2 uptimeClock;
    private final Scheduler scheduler;
    private final EventStore eventStore;

    /* package */ EventTransport(
            Clock2 wallTimeClock, Clock2 uptimeClock,
            Scheduler scheduler, EventStore eventStore,
            Lifecycle lifecycle
    ) {
        this.wallClock = wallTimeClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        // The lifecycle starts as soon as the transport is constructed.
        lifecycle.start();
    }


    @Override
    public void send(SendRequest request, Callback2 callback) {
        // The transport context gets the event's priority before scheduling, and the callback
        // passes straight through to the scheduler.
        scheduler.schedule(request.getTransportContext().withPriority(request.getEvent().getPriority()),
                buildRequest(request), callback);
    }

    private TransportRequest buildRequest(SendRequest request) {
        // Both timestamps are read when send is called, not when the scheduler later runs the
        // work. Event time comes from the wall clock and uptime from the uptime clock.
        TransportRequest.Builder builder = TransportRequest.builder()
                .setEventMillis(wallClock.getTime())
                .setUptimeMillis(uptimeClock.getTime())
                .setTransportName(request.getTransportName())
                .setEncodedPayload(new PayloadEncoding(request.getEncoding(), request.getPayload()))
                .setCode(request.getEvent().getCode());
        // The results of these two calls are not used.
        request.getEvent().getProductData();
        request.getEvent().getEventContext();
        return builder.build();
    }

    public EventStore getEventStore() {
        return eventStore;
    }

    public static EventTransport getInstance() {
        // The volatile field is read once into a local, so the null check and the returned
        // transport use the same reference.
        TransportComponent localRef = INSTANCE;
        if (localRef == null) {
            // This is thrown whenever initialize has not yet run.
            throw new IllegalStateException("Not initialized!");
        }
        return localRef.getTransport();
    }

    private static Set<Encoding> getSupportedEncodings(Event event) {
        // An EncodingEvent's encodings are exposed read-only. Any other event supports only the
        // single "proto" encoding.
        return event instanceof EncodingEvent
                ? Collections.unmodifiableSet(((EncodingEvent) event).getEncodings())
                : Collections.singleton(Encoding.of("proto"));
    }

    public static void initialize(Context context) {
        // The outer check skips locking after setup. The inner check stops a thread that waited on
        // the lock from building a second component. Later calls with another context are ignored.
        if (INSTANCE == null) {
            synchronized (EventTransport.class) {
                if (INSTANCE == null) {
                    INSTANCE =
                            TransportComponentFactory.builder()
                                    .setContext(context)
                                    .build();
                }
            }
        }
    }

    public TransportFactory createFactory(Event event) {
        return new TransportFactoryImpl(getSupportedEncodings(event),
                EventBuilder.builder()
                        .setName(event.getName())
                        .setExtras(event.getExtras())
                        .build(),
                this);
    }
}
