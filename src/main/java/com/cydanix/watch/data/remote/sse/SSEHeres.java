/*
 * Keeps one app-wide server-sent event subscription for the logged-in user and routes its
 * messages. start() looks up the user id when a token exists, and start(subId) closes any earlier
 * stream and posts to that user's subscription URL. Each message is parsed from JSON, handed to
 * RedPointManager on the main looper, and acknowledged through DouService. The shared listener
 * logs lifecycle events, answers true to retry callbacks, reuses the original request on retry and
 * calls request() again when the stream closes.
 */
package com.cydanix.watch.data.remote.sse;

import android.os.Handler;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.cache.RedPointManager;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.redpoint.SseMessage;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SSEHeres {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SSEHeres instance = new SSEHeres();

    private ServerSentEvent sse;

    public static SSEHeres getInstance() {
        return instance;
    }

    private SSEHeres() {
    }


    public static String TAG = "SSEHeres";

    /**
     * One listener instance serves every stream that start opens.
     */
    ServerSentEvent.Listener listener = new ServerSentEvent.Listener() {
        @Override
        public void onOpen(ServerSentEvent sse, Response response) {
            XLog.debugTagged(TAG, "onOpen "+response);
        }

        @Override
        public void onMessage(ServerSentEvent sse, String id, String event, String message) {
            XLog.debugTagged(TAG, "onMessage id:"+id+" , event:"+event+" ,  message:"+message);
            Gson g = new Gson();
            final SseMessage sseMessage = g.fromJson(message, SseMessage.class);
            sseMessage.getMessageCode();
            System.out.println("XXXXXXXXXXXXXXXXX  "+sseMessage.getMessageTime());

            // Posting to the main looper makes handleMessage run on the main thread, whichever
            // thread calls onMessage.
            Handler handler = new Handler(ZiApp.getInstance().getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // hand the message to the red point manager on the main thread
                    RedPointManager.getInstance().handleMessage(sseMessage);
                }
            };

            handler.post(runnable);
            // The ack goes out right after posting, without waiting for the posted handling to
            // run.
            ackMessage(sseMessage.getId());

        }

        @Override
        public void onComment(ServerSentEvent sse, String comment) {
            XLog.debugTagged(TAG, "onComment "+comment);
        }

        @Override
        public boolean onRetryTime(ServerSentEvent sse, long milliseconds) {
            XLog.debugTagged(TAG, "onRetryTime "+milliseconds);
            // Gives the same answer for every retry delay the stream reports.
            return true;
        }

        @Override
        public boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response) {
            XLog.debugTagged(TAG, "onRetryError "+throwable.getMessage());
            return true;
        }

        @Override
        public void onClosed(ServerSentEvent sse) {
            XLog.debugTagged(TAG, "onClosed ");

            // Calls request() on the same stream instead of calling start, so the request and
            // subscription id stay unchanged.
            sse.request();
        }

        @Override
        public Request onPreRetry(ServerSentEvent sse, Request originalRequest) {
            XLog.debugTagged(TAG, "onPreRetry ");

            // Returned unchanged, so each retry reuses the same URL and empty form body.
            return originalRequest;
        }
    };

    /**
     * Sends the message id to DouService; success and failure are only logged, and a failed ack is
     * not resent.
     */
    public void ackMessage(String messageId){
        DouService.askSSEMessage(new OnRestfulDataFetch() {
            @Override
            public void onSuccess(Object o) {
                XLog.debugTagged(TAG, "ackMessage success, value:"+o);
            }

            @Override
            public void onFail(NetError error) {
                XLog.debugTagged(TAG, "ackMessage fail:"+error);

            }
        }, messageId,null);
    }

    /**
     * The field keeps its value afterwards, so a later start closes the same stream again.
     */
    public void close(){
        if(sse!=null)
            sse.close();
    }

    public void start(String subId) {
        // Closing first ensures this class has at most one open stream.
        if(sse!=null)
            sse.close();
        // For subId 42, the path appended to the base URL is pusher/events/42/subscriptions.
        String forTry = (RemoteSource.API_BASE_URL + "pusher/events/"+subId+"/subscriptions");
        XLog.infoTagged(TAG, "SSEHeres START try:"+forTry);

        Request request = new Request.Builder()
                .post(new FormBody.Builder().build())
                .url(forTry)
                .build();

        // A read timeout of 0 disables the limit for this long-lived stream; OkSse then copies
        // this client with HTTP/1.1 only.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
        this.sse = new OkSse(client)
                .newServerSentEvent(request, listener);
        // 60 * 60 * 1000 * 24 = 86,400,000 ms, which is 24 hours and still fits in an int.
        this.sse.setTimeout(60 * 60 * 1000 * 24, TimeUnit.MILLISECONDS);

    }

    public void start(){
            // Does nothing when the token is empty or there is no stored user info.
            if(! UserInfoManager.getInstance().isTokenEmpty()){
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if(userInfo!=null)
                    start(userInfo.getUserId());
            }
    }


}
