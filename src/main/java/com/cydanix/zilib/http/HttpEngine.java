/*
 * Builds and caches OkHttp clients and Retrofit instances keyed by base URL, each set up from a
 * NetProvider that supplies timeouts, cookies, HTTPS setup, a request handler, interceptors and
 * logging. getRetrofit picks the provider from its argument, then from the one stored for that
 * URL, then from the static common provider, and gets its client through getClient. A static
 * CustomProvider is the default: init makes it the common provider, and addInterceptor on any
 * engine appends to its single shared list. getScheduler supplies the usual IO-to-main-thread
 * threading for Flowables of Response.
 */
package com.cydanix.zilib.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydanix.zilib.gson.AppGsonConverterFactory;
import com.cydanix.zilib.gson.GsonTypeAdapters;
import com.cydanix.zilib.ssl.SslHelper;
import com.cydanix.zilib.util.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpEngine
{
    /**
     * Defaults used when a provider reports 0, both 30 * 1000 = 30000 ms.
     */
    public final static long connectTimeoutMills = 30 * 1000;
    public final static long readTimeoutMills = 30 * 1000;
    private static final String TAG = "HttpEngine";
    /**
     * Common provider shared by all engines; it is the last fallback in getRetrofit and the error
     * hook the subscribers call. It stays null until init or setProvider runs.
     */
    private static NetProvider sProvider;
    /**
     * Provider recorded per base URL when its client or Retrofit is built, so a later getRetrofit
     * call without a provider reuses it.
     */
    private Map<String, NetProvider> providerMap;
    private Map<String, Retrofit> retrofitMap;
    private Map<String, OkHttpClient> clientMap;
    /**
     * One static instance shared by every HttpEngine, so interceptors added through any engine go
     * into the same list.
     */
    private static CustomProvider defaultNetProvider = new CustomProvider();
    private Context mContext;

    public HttpEngine(Context context)
    {
        providerMap = new HashMap<>();
        retrofitMap = new HashMap<>();
        clientMap = new HashMap<>();
        mContext = context;
    }

    /**
     * Primitive and boxed types each get their own registration because Gson matches registered
     * adapters by exact type, so int and Integer need separate entries.
     */
    public static Gson buildGson()
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(String.class, new GsonTypeAdapters.StringAdapter());
        gsonBuilder.registerTypeAdapter(Integer.class, new GsonTypeAdapters.IntegerAdapter());
        gsonBuilder.registerTypeAdapter(int.class, new GsonTypeAdapters.IntegerAdapter());
        gsonBuilder.registerTypeAdapter(Double.class, new GsonTypeAdapters.DoubleAdapter());
        gsonBuilder.registerTypeAdapter(double.class, new GsonTypeAdapters.DoubleAdapter());
        gsonBuilder.registerTypeAdapter(Long.class, new GsonTypeAdapters.LongAdapter());
        gsonBuilder.registerTypeAdapter(long.class, new GsonTypeAdapters.LongAdapter());
        return gsonBuilder.create();
    }

    private void checkProvider(NetProvider provider)
    {
        if (null == provider)
        {
            throw new IllegalStateException("must register provider first");
        }
    }

    /**
     * 按tag缓存OkHttpClient，不存在时根据provider创建
     */
    private OkHttpClient getClient(String tag, NetProvider provider)
    {
        // The message names baseUrl because getRetrofit passes the base URL as the tag.
        if (StringUtils.isEmpty(tag))
        {
            throw new IllegalStateException("baseUrl can not be null");
        }
        // A cache hit returns the existing client and ignores the provider argument, so a
        // different provider for the same tag has no effect.
        if (clientMap.get(tag) != null)
        {
            return clientMap.get(tag);
        }
        checkProvider(provider);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        // A value of 0 means use the default; CustomProvider returns 0 for both timeouts, which
        // gives 30000 ms connect and 30000 ms read.
        long connectTime = provider.configConnectTimeoutMills();
        if (connectTime == 0)
        {
            connectTime = connectTimeoutMills;
        }
        builder.connectTimeout(connectTime, TimeUnit.MILLISECONDS);
        long readTime = provider.configReadTimeoutMills();
        if (readTime == 0)
        {
            readTime = readTimeoutMills;
        }
        builder.readTimeout(readTime, TimeUnit.MILLISECONDS);

        CookieJar cookie = provider.configCookie();
        if (cookie != null)
        {
            builder.cookieJar(cookie);
        }

        // The provider may change anything on the builder here, but the sslSocketFactory call
        // below runs afterwards and replaces any socket factory set in this hook.
        provider.configHttps(builder);

        // The handler interceptor is added before the provider's interceptors, so it sees the
        // request first and the response last.
        RequestHandler handler = provider.configHandler();
        if (handler != null)
        {
            builder.addInterceptor(new MTInterceptor(handler));
        }

        Interceptor[] interceptorList = provider.configInterceptors();
        if (!StringUtils.isEmpty(interceptorList))
        {
            for (Interceptor interceptor : interceptorList)
            {
                builder.addInterceptor(interceptor);
            }
        }

        // LogInterceptor is added after the others, so it logs the request as already changed by
        // the interceptors above.
        if (provider.configLogEnable())
        {
            builder.addInterceptor(new LogInterceptor());
        }

        builder.sslSocketFactory(SslHelper.getSslSocketFactory(mContext), SslHelper.getTrustManager(mContext));

        OkHttpClient client = builder.build();
        clientMap.put(tag, client);
        // Storing the provider lets a later getRetrofit for this URL find it without being passed
        // one.
        providerMap.put(tag, provider);
        return client;
    }

    public static NetProvider getCommonProvider()
    {
        return sProvider;
    }

    /**
     * Use with compose: the work subscribes on the IO scheduler and results are delivered on the
     * Android main thread.
     */
    public static <T extends Response> FlowableTransformer<T, T> getScheduler()
    {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream)
            {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Without init or a setProvider call, sProvider stays null, and getRetrofit with no provider
     * and none stored for the URL throws IllegalStateException.
     */
    public static void init()
    {
        sProvider = defaultNetProvider;
    }

    /**
     * A null argument is ignored and the current provider is kept.
     */
    public static void setProvider(NetProvider provider)
    {
        if (provider != null)
        {
            sProvider = provider;
        }
    }

    /**
     * Adds to the static default provider, not to this instance; only clients built after this
     * call include it, since existing clients are cached.
     */
    public HttpEngine addInterceptor(Interceptor interceptor)
    {
        defaultNetProvider.addInterceptor(interceptor);
        return this;
    }

    public Retrofit getRetrofit(String baseUrl, boolean isNeedRxAdapter)
    {
        return getRetrofit(baseUrl, null, isNeedRxAdapter);
    }

    public Retrofit getRetrofit(String baseUrl, NetProvider provider, boolean isNeedRxAdapter)
    {
        if (StringUtils.isEmpty(baseUrl))
        {
            throw new IllegalStateException("baseUrl can not be null");
        }
        // The cache is keyed only by baseUrl, so a later call with another provider or another
        // isNeedRxAdapter value still gets the first instance.
        if (retrofitMap.get(baseUrl) != null)
        {
            return retrofitMap.get(baseUrl);
        }
        if (provider == null)
        {
            provider = providerMap.get(baseUrl);
            if (provider == null)
            {
                provider = sProvider;
            }
        }
        checkProvider(provider);
        // getClient gets baseUrl as its tag, so the client and the Retrofit share one cache key.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(getClient(baseUrl, provider)).addConverterFactory(AppGsonConverterFactory.create(buildGson()));
        if (isNeedRxAdapter)
        {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        Retrofit retrofit = builder.build();
        retrofitMap.put(baseUrl, retrofit);
        providerMap.put(baseUrl, provider);
        return retrofit;
    }

    /**
     * Default provider: timeouts of 0 so the engine defaults apply, no handler, cookie jar or
     * HTTPS change, logging on, and handleError returning false so errors reach the callback.
     */
    private static class CustomProvider implements NetProvider
    {
        private List<Interceptor> interceptorList = new LinkedList<>();

        public void addInterceptor(Interceptor interceptor)
        {
            if (interceptor != null)
            {
                interceptorList.add(interceptor);
            }
        }

        @Override
        public long configConnectTimeoutMills()
        {
            return 0;
        }

        @Override
        public long configReadTimeoutMills()
        {
            return 0;
        }

        @Nullable
        @Override
        public RequestHandler configHandler()
        {
            return null;
        }

        @NonNull
        @Override
        public Interceptor[] configInterceptors()
        {
            // Copies the list into a new array in the order the interceptors were added; an empty
            // list gives a zero-length array.
            int size = interceptorList.size();
            Interceptor[] interceptors = new Interceptor[size];
            for (int i = 0; i < size; i++)
            {
                interceptors[i] = interceptorList.get(i);
            }
            return interceptors;
        }

        @Override
        public boolean handleError(NetError error)
        {
            return false;
        }

        @Override
        public boolean configLogEnable()
        {
            return true;
        }

        @Nullable
        @Override
        public CookieJar configCookie()
        {
            return null;
        }

        @Override
        public void configHttps(OkHttpClient.Builder builder)
        {

        }
    }
}
