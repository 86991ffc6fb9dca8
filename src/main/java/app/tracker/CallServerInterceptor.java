/*
 * Performs the final network step of an HTTP call: it writes the request headers and body through
 * the chain's HttpExchange, then reads the response headers, attaches timing and handshake data,
 * and opens the response body. A 100-continue request reads headers before sending the body; if
 * headers come back, the body is skipped and a connection that is not multiplexed takes no new
 * exchanges. A write failure the exchange has recorded is held back: it is rethrown if reading the
 * response also fails, otherwise the response is still returned.
 */
package app.tracker;

import java.io.IOException;
import java.net.ProtocolException;

import kotlin.ExceptionsKt;

public final class CallServerInterceptor implements CallInterceptor {
    /**
     * When true, a 101 response gets an empty body instead of a body opened from the exchange.
     */
    private final boolean forWebSocket;

    public CallServerInterceptor(boolean z) {
        this.forWebSocket = z;
    }

    /**
     * Matches 100 and 102 through 199; 101 is excluded, so a 101 response is kept as the final one
     * (for example 103 matches, 101 does not).
     */
    private final boolean isInformational(int i) {
        return i == 100 || 102 <= i && i < 200;
    }

    @Override
    public HttpResponse intercept(CallInterceptor.Chain chain) {
        try {
            HttpResponse.Builder response = null;
            HttpResponse.Builder response2;
            Checks.checkParameterNotNull(chain, "chain");
            RealChain realChain = (RealChain) chain;
            HttpExchange exchange = realChain.getExchange();
            Checks.checkNotNull(exchange);
            HttpRequest request = realChain.getRequest();
            HttpRequestBody requestBody = request.getBody();
            // Taken before the headers are written and stored as sentRequestAtMillis on every
            // response built here.
            long sentRequestMillis = System.currentTimeMillis();
            // Cleared once responseHeadersStart has been called, so the later checks do not call
            // it again.
            boolean proceed = true;
            IOException failure = null;
            try {
                exchange.writeRequestHeaders(request);
                // No body is written when the method does not permit one or the request has none.
                if (!HttpMethods.permitsRequestBody(request.getMethod()) || requestBody == null) {
                    exchange.noRequestBody();
                } else {
                    // The header is compared case-insensitively; headers are flushed and the
                    // response headers read early, and if that read returns null the body is
                    // written below.
                    if (StringExtensionsKt.equals("100-continue", request.header("Expect"), true)) {
                        exchange.flushRequest();
                        response = exchange.readResponseHeaders(true);
                        exchange.responseHeadersStart();
                        proceed = false;
                    }
                    if (response == null) {
                        // A duplex body is written after a flush and its sink is not closed here;
                        // finishRequest is also skipped below, so the body can keep streaming
                        // while the response is read.
                        if (requestBody.isDuplex()) {
                            exchange.flushRequest();
                            requestBody.writeTo(BufferUtils.buffer(exchange.createRequestBody(request, true)));
                        } else {
                            // A non-duplex body is written in full and its sink closed before the
                            // request is finished.
                            BufferedOutput a2 = BufferUtils.buffer(exchange.createRequestBody(request, false));
                            requestBody.writeTo(a2);
                            a2.close();
                        }
                    } else {
                        exchange.noRequestBody();
                        // The response arrived before the body was sent, so a connection that is
                        // not multiplexed takes no new exchanges.
                        if (!exchange.getConnection().isMultiplexed()) {
                            exchange.noNewExchangesOnConnection();
                        }
                    }
                }
                if (requestBody == null || !requestBody.isDuplex()) {
                    exchange.finishRequest();
                }
            } catch (IOException e) {
                // ShutdownException and failures the exchange has not recorded propagate at once;
                // a recorded failure is kept so the response can still be read.
                if (e instanceof ShutdownException) {
                    throw e;
                } else if (!exchange.hasFailure()) {
                    throw e;
                }
                failure = e;
            }
            try {
                if (response == null) {
                    response2 = exchange.readResponseHeaders(false);
                    Checks.checkNotNull(response2);
                    if (proceed) {
                        exchange.responseHeadersStart();
                        proceed = false;
                    }
                } else {
                    response2 = response;
                }
                // The builder gets the request, the connection handshake and both timestamps; the
                // receive time is taken at this build.
                HttpResponse c = response2.request(request).handshake(exchange.getConnection().getHandshake()).sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
                int f = c.getCode();
                // One informational response is discarded by reading the next headers, so a 103 is
                // replaced by the 200 that follows; a second informational code in a row is not
                // skipped.
                if (isInformational(f)) {
                    HttpResponse.Builder nextBuilder = exchange.readResponseHeaders(false);
                    Checks.checkNotNull(nextBuilder);
                    if (proceed) {
                        exchange.responseHeadersStart();
                    }
                    c = nextBuilder.request(request).handshake(exchange.getConnection().getHandshake()).sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
                    f = c.getCode();
                }
                exchange.responseHeadersEnd(c);
                // For a WebSocket upgrade the body is left empty instead of being opened from the
                // exchange.
                if (this.forWebSocket && f == 101) {
                    c = c.newBuilder().body(HttpUtil.EMPTY_RESPONSE).build();
                } else {
                    c = c.newBuilder().body(exchange.openResponseBody(c)).build();
                }
                // Connection: close on either the request or the response stops further exchanges
                // on this connection.
                if (StringExtensionsKt.equals("close", c.getRequest().header("Connection"), true) || StringExtensionsKt.equals("close", HttpResponse.headerWithDefaults(c, "Connection", null, 2, null), true)) {
                    exchange.noNewExchangesOnConnection();
                }
                // 204 and 205 responses must not carry a body: an absent body or unknown length
                // (-1) passes, and only a positive length throws, so a 204 with length 10 raises
                // ProtocolException.
                if ((f == 204 || f == 205) && (c.getBody() == null ? -1 : c.getBody().contentLength()) > 0) {
                    HttpResponseBody body = c.getBody();
                    throw new ProtocolException("HTTP " + f + " had non-zero Content-Length: " + (body != null ? Long.valueOf(body.contentLength()) : null));
                }
                return c;
            } catch (IOException e5) {
                // The held write failure is thrown in preference to the read error, which is
                // attached to it as suppressed.
                if (failure != null) {
                    ExceptionsKt.addSuppressed(failure, e5);
                    throw failure;
                }
                throw e5;
            }
        } catch (Throwable t) {
            // Any throwable, checked IOException included, leaves unwrapped even though intercept
            // declares none.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
