package com.cydanix.watch.data.remote.sse;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A stream of server-sent events (text/event-stream) that reconnects while its listener agrees.
 */
public interface ServerSentEvent {

    /**
     * The request this stream was opened with.
     */
    Request request();

    /**
     * Longest wait for data before the stream counts as broken.
     */
    void setTimeout(long timeout, TimeUnit unit);

    /**
     * Stops the stream; no reconnection follows.
     */
    void close();

    interface Listener {

        void onOpen(ServerSentEvent sse, Response response);

        void onMessage(ServerSentEvent sse, String id, String event, String message);

        void onComment(ServerSentEvent sse, String comment);

        /**
         * The server asks for another reconnection delay; true accepts it.
         */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /**
         * The stream failed (response is null when none came); true reconnects.
         */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);

        /**
         * The request to reconnect with; null gives up.
         */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
