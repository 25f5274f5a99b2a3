/*
 * Opens server-sent event streams over OkHttp. Every client it keeps is a copy limited to
 * HTTP/1.1, and newServerSentEvent connects a RealServerSentEvent on that client before returning
 * it.
 */
package com.cydanix.watch.data.remote.sse;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

public class OkSse {
    private final OkHttpClient client;

    public OkSse() {
        // A read timeout of 0 means no limit, so an idle stream is not cut off.
        this(new OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).retryOnConnectionFailure(true).build());
    }

    public OkSse(OkHttpClient client) {
        this.client = client.newBuilder().protocols(Collections.singletonList(Protocol.HTTP_1_1)).build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        RealServerSentEvent sse = new RealServerSentEvent(request, listener);
        sse.connect(client);
        return sse;
    }
}
