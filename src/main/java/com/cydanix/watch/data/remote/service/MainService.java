/*
 * Wraps calls to the MainApis interface in static void methods. Each one builds a Flowable,
 * composes the caller's lifecycle only when it is not null, and then subscribes a RemoteSubscriber
 * around fetch, so results reach the caller only through that callback. Every chain sends
 * RemoteSource.getCookieV2() first and passes through errorHandlingTransformer. All methods use
 * getRestScheduler() except getHomePageConfig, which uses getScheduler(). None of the methods
 * returns the chain.
 */
package com.cydanix.watch.data.remote.service;

import android.support.annotation.NonNull;

import com.cydanix.watch.base.common.ResponseTransformers;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.api.MainApis;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteSubscriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Flowable;

/**
 * Keeps no state; every call asks RemoteSource for the service and the cookie again.
 */
public class MainService {



    /**
     * 签到
     *
     * @param fetch
     */
    public static void clockIn(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        Flowable observable = RemoteSource.getService(MainApis.class)
                .clockIn(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getRestScheduler());

        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        // The subscription is made after the lifecycle step, the opposite order from most
        // EliService methods.
        observable.subscribe(new RemoteSubscriber<>(fetch));
    }

    /**
     *
     * 请求签到信息
     * @param fetch
     * @param lifecycle
     */
    public static void getClockInInfo(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        // Calls the getClockInfo endpoint. clockIn, this method and getClockInStatus build
        // identical chains and differ only in the MainApis method they call.
        Flowable observable = RemoteSource.getService(MainApis.class)
                .getClockInfo(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getRestScheduler());

        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        observable.subscribe(new RemoteSubscriber<>(fetch));
    }


    /**
     * 查询当天的签到状态
     *
     * @param fetch
     */
    public static void getClockInStatus(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        Flowable observable = RemoteSource.getService(MainApis.class)
                .getClockInStatus(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getRestScheduler());

        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        observable.subscribe(new RemoteSubscriber<>(fetch));
    }


    /**
     * 获取首页配置信息
     *
     * @param fetch fetch
     * @param lifecycle lifecycle
     */
    public static void getHomePageConfig(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        // The only method here that uses getScheduler() rather than getRestScheduler(); switching
        // it changes which RemoteSource transformer wraps this request.
        Flowable observable = RemoteSource.getService(MainApis.class)
                .getHomePageConfig(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());

        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        observable.subscribe(new RemoteSubscriber<>(fetch));
    }

    /**
     * 获取PGC视频
     *
     * @param fetch fetch
     * @param newsId newsId
     * @param lifecycle lifecycle
     */
    public static void getPgcVideo(OnDataFetch fetch, String newsId, LifecycleTransformer lifecycle) {
        // newsId is forwarded as given, with no null check, unlike lifecycle.
        Flowable observable = RemoteSource.getService(MainApis.class)
                .getPgcVideo(RemoteSource.getCookieV2(), newsId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getRestScheduler());

        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        observable.subscribe(new RemoteSubscriber<>(fetch));
    }


    /**
     * 获取所有 点赞数，收藏数和浏览数
     *
     * @param fetch fetch
     * @param lifecycle lifecycle
     */
    public static void getWatchStuff(OnDataFetch fetch, @NonNull RequestParams params,
            LifecycleTransformer lifecycle) {
        // params is converted with toRequestBody() while the argument list is evaluated, so an
        // exception thrown there propagates from this method instead of reaching fetch.
        Flowable observable = RemoteSource.getService(MainApis.class)
                .getWatchStuff(RemoteSource.getCookieV2(), params.toRequestBody())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getRestScheduler());

        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        observable.subscribe(new RemoteSubscriber<>(fetch));
    }

}
