/*
 * Plugs a given Gson into Retrofit as the converter for JSON request and response bodies. create
 * falls back to a default Gson when it is passed null. Each converter looks up its type adapter
 * once, when Retrofit asks for the converter, and then reuses it for every call. Response bodies
 * are read as a character stream and closed afterwards; request values are written as UTF-8 JSON
 * into an in-memory buffer and sent as application/json.
 */
package com.cydanix.zilib.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 使用传入的Gson（带容错的类型适配器）做请求体和响应体的JSON转换
 */
public class AppGsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;

    private AppGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static AppGsonConverterFactory create(Gson gson) {
        return new AppGsonConverterFactory(gson == null ? new Gson() : gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // newJsonReader applies the Gson instance's own reader settings, such as
                    // leniency.
                    JsonReader reader = gson.newJsonReader(value.charStream());
                    return adapter.read(reader);
                } finally {
                    // Closing in finally releases the response even when the adapter throws on
                    // malformed JSON.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The cast lets write accept a plain Object; Retrofit hands this converter values of the
        // parameter's declared type.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                JsonWriter writer = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), UTF_8));
                adapter.write(writer, value);
                // Closing flushes the OutputStreamWriter; without it, encoded bytes could stay
                // inside the writer and the body would be cut short or empty.
                writer.close();
                // readByteString drains the whole buffer, and those bytes become the body under
                // the JSON media type.
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
