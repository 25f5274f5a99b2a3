/*
 * Opens an OkHttp call that asks for text/event-stream and parses the body line by line into
 * events. Events, comments and retry hints go to the Listener. connect stores the client and opens
 * the first request. A network failure, an HTTP error or a broken read goes through retry, which
 * asks the listener, sleeps reconnectTime and reopens with the request onPreRetry returns. The id
 * of the last event sent is replayed as Last-Event-Id on reopen. close sets the volatile flag that
 * open, read and retry check, and cancels the current call.
 */
package com.cydanix.watch.data.remote.sse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * ServerSentEvent over OkHttp: reads the event stream on OkHttp's thread, hands each event to the
 * listener, and reconnects after a failure when the listener agrees, waiting the retry time (3 s
 * unless the server sets another).
 */
public class RealServerSentEvent implements ServerSentEvent {

    private final Listener listener;
    private final Request originalRequest;
    private OkHttpClient client;
    private Call call;
    /**
     * 3000 ms until a retry field parses and onRetryTime accepts it.
     */
    private long reconnectTime = TimeUnit.SECONDS.toMillis(3);
    /**
     * 0 leaves each read's timeout as the client set it; setTimeout makes it positive.
     */
    private long readTimeoutMillis = 0;
    private String lastEventId;
    private volatile boolean closed;

    public RealServerSentEvent(Request request, Listener listener) {
        this.originalRequest = request;
        this.listener = listener;
    }

    /**
     * Must run before any call opens, because open uses client.
     */
    public void connect(OkHttpClient client) {
        this.client = client;
        open(originalRequest);
    }

    private void open(Request request) {
        if (closed) {
            return;
        }
        Request.Builder builder = request.newBuilder().header("Accept", "text/event-stream");
        if (lastEventId != null) {
            builder.header("Last-Event-Id", lastEventId);
        }
        call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                retry(e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    retry(new IOException("HTTP " + response.code()), response);
                    return;
                }
                listener.onOpen(RealServerSentEvent.this, response);
                try {
                    // A normal end of the stream reports onClosed instead of reconnecting; after
                    // close, nothing is reported.
                    read(response.body().source());
                    response.close();
                    if (!closed) {
                        listener.onClosed(RealServerSentEvent.this);
                    }
                } catch (IOException e) {
                    response.close();
                    retry(e, response);
                }
            }
        });
    }

    /**
     * Reads events until the stream ends: fields accumulate until an empty line sends the event.
     */
    private void read(BufferedSource source) throws IOException {
        StringBuilder data = new StringBuilder();
        String id = null;
        String event = null;
        while (!closed) {
            if (readTimeoutMillis > 0) {
                // Set again before each line, so the limit applies to each wait for a line, not to
                // the whole stream.
                source.timeout().timeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
            }
            String line = source.readUtf8Line();
            if (line == null) {
                return;
            }
            if (line.isEmpty()) {
                // A blank line with no data fields sends nothing, but it still clears id and
                // event.
                if (data.length() > 0) {
                    lastEventId = id;
                    // Drops the newline after the last data line: "data: a" then "data: b" give
                    // "a\nb". lastEventId takes id even when it is null.
                    listener.onMessage(this, id, event, data.substring(0, data.length() - 1));
                }
                data.setLength(0);
                id = null;
                event = null;
                continue;
            }
            if (line.startsWith(":")) {
                listener.onComment(this, line.substring(1).trim());
                continue;
            }
            int colon = line.indexOf(':');
            // A line without a colon is a field name with an empty value. Only one leading space
            // is stripped, so "data:  x" gives " x".
            String field = colon < 0 ? line : line.substring(0, colon);
            String value = colon < 0 ? "" : line.substring(colon + 1);
            if (value.startsWith(" ")) {
                value = value.substring(1);
            }
            if ("data".equals(field)) {
                data.append(value).append('\n');
            } else if ("id".equals(field)) {
                id = value;
            } else if ("event".equals(field)) {
                event = value;
            } else if ("retry".equals(field)) {
                try {
                    long time = Long.parseLong(value.trim());
                    if (listener.onRetryTime(this, time)) {
                        reconnectTime = time;
                    }
                } catch (NumberFormatException ignored) {
                    // not a number: the field is ignored, as the event-stream format says
                }
            }
        }
    }

    private void retry(Throwable throwable, Response response) {
        if (closed || !listener.onRetryError(this, throwable, response)) {
            return;
        }
        try {
            // Blocks the OkHttp callback thread that reported the failure.
            Thread.sleep(reconnectTime);
        } catch (InterruptedException e) {
            // An interrupt abandons the reconnection.
            return;
        }
        Request request = listener.onPreRetry(this, originalRequest);
        if (request != null) {
            open(request);
        }
    }

    @Override
    public Request request() {
        return originalRequest;
    }

    @Override
    public void setTimeout(long timeout, TimeUnit unit) {
        readTimeoutMillis = unit.toMillis(timeout);
    }

    @Override
    public void close() {
        closed = true;
        if (call != null) {
            // Cancelling ends a blocked read with an IOException. retry then returns at once,
            // because closed is already set.
            call.cancel();
        }
    }
}
