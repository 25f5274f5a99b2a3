/*
 * OkHttp interceptor that records each call into an HttpLogModel for a debug log. intercept
 * creates the model and registers it with HttpLogStore first, fills in URL, method, headers and
 * request body, then proceeds and fills in status, message and response body. Bodies are read only
 * for text-like content types, and JSON bodies are pretty-printed by formatBody. Logging consumes
 * the response body, so a rebuilt response with a fresh body is returned in its place.
 */
package com.cydanix.watch.debug.http;

import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.log.XLog;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpLogInterceptor implements Interceptor {


    public static final String TAG = "LogInterceptor";



    /**
     * Header names go into one field and the full header block into another. Any exception is
     * printed and swallowed, so a logging failure does not abort the request.
     */
    private void logRequest(Request request, HttpLogModel model) {
        try {
            String url = request.url().toString();
            Headers headers = request.headers();
            if (headers != null && headers.size() > 0) {
                model.setHeader(headers.names().toString());
                model.setDetailHead(headers.toString());
            }
            model.setUrl(url);
            model.setMethod(request.method());
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                // A body with no content type is not recorded at all. Text-like bodies are read in
                // full, and others get a placeholder note.
                if (mediaType != null) {
                    if (isTextType(mediaType)) {
                        String resp = readRequestBody(request);
                        model.setParams(formatBody(resp));
                    } else {
                        String resp = " maybe [file part] , too large too print , ignored!";
                        model.setParams(formatBody(resp));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是可解析的数据类型
     *  @params [mediaType]
     *  @return boolean
     */
    private boolean isTextType(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        // Only the subtype is compared, so application/json and text/html both match.
        // text/event-stream does not match, because its subtype is event-stream, and image/png
        // gives false.
        return "text".equals(mediaType.subtype()) ||
                "json".equals(mediaType.subtype()) ||
                "xml".equals(mediaType.subtype()) ||
                "html".equals(mediaType.subtype()) ||
                "webviewhtml".equals(mediaType.subtype()) ||
                "x-www-form-urlencoded".equals(mediaType.subtype());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpLogModel model = new HttpLogModel();
        // The model is registered before the request is logged or sent. If proceed throws, the
        // store still holds an entry with only the request details.
        HttpLogStore.addLog(model);
        logRequest(request, model);

        Response originalResponse = chain.proceed(request);
        return logResponse(originalResponse, request.url().toString(), model);
    }

    private Response logResponse(Response response, String url, HttpLogModel model) {
        try {
            model.setHttpCode(response.code());

            Response.Builder builderResp = response.newBuilder() ;
            Response clone = builderResp.build();
            ResponseBody body = clone.body();
            model.setMsg(response.message());
            if (null == body) {
                return response;
            }
            MediaType mediaType = body.contentType();
            if (mediaType == null) {
                return response;
            }
            if (isTextType(mediaType)) {
                String resp = body.string();
                XLog.infoTagged(TAG, String.format("logResponse URL: %s", url), new Object[0]);
                XLog.infoTagged(TAG, String.format("logResponse Response code: %s", response.code()), new Object[0]);
                model.setResponseStr(formatBody(resp));

                // the original body has been consumed, so hand a fresh copy downstream
                body = ResponseBody.create(mediaType, resp);
                // Tries to read the body as a RemoteEmptyResponse, whose msg and code replace the
                // HTTP message and set the business code. A body that does not parse only logs a
                // warning and keeps the HTTP message.
                try {
                    Gson gson = new Gson();
                    RemoteEmptyResponse empty = gson.fromJson(resp, RemoteEmptyResponse.class);
                    model.setMsg(empty.getMsg());
                    model.setBizCode(empty.getCode());
                } catch (Exception e1) {
                    XLog.warnTagged("WatchDa", "e:" + e1.getMessage(), new Object[0]);
                }
                return response.newBuilder().body(body).build();
            } else if (isEventStream(mediaType)) {
                return response.newBuilder().body(body).build();
            } else {
                String resp = "data :  maybe [file part] , too large too print , ignored!";
                model.setResponseStr(resp);
            }
        } catch (Exception e) {
            // On failure the entry gets fixed exception text and the original response is
            // returned.
            e.printStackTrace();
            model.setMsg("Exception");
            model.setResponseStr("FATAL EXCEPTION");
        }
        return response;
    }

    private boolean isEventStream(MediaType mediaType) {
        return "text".equals(mediaType.type()) && "event-stream".equals(mediaType.subtype());
    }


    /**
     * Copies the request body into a buffer and returns it as text.
     */
    private String readRequestBody(Request request) {

        final Request copy = request.newBuilder().build();

        try {
            Buffer buffer = new Buffer();
            // writeTo serialises the body into the buffer. An IOException yields a fixed message
            // string instead of the body text.
            copy.body().writeTo(buffer);
            String body = buffer.readUtf8();
            return body;
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }
    }


    /**
     * Pretty-prints with four-space indentation, using JSONObject for text starting with { and
     * JSONArray for text starting with [. A null or empty input, any other text, or text that
     * fails to parse yields null. For example {"a":1} becomes three lines with "a": 1 indented
     * four spaces.
     */
    public static String formatBody(String bodyString) {
        String bodyJSONString = null;
        try {
            if (bodyString == null || bodyString.length() == 0) {
                return null;
            }
            if (bodyString.startsWith("{")) {
                JSONObject bodyJSON = new JSONObject(bodyString);
                bodyJSONString = bodyJSON.toString(4);
            } else if (bodyString.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(bodyString);
                bodyJSONString = jsonArray.toString(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyJSONString;
    }

}
