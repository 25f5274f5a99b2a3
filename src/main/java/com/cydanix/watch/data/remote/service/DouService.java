/*
 * Static wrappers for DouApis endpoints. Each builds the call with the cookie from
 * RemoteSource.getCookieV2(), composes response handling and a scheduler, and subscribes straight
 * away, so the request is set off inside the method. Methods answering with a RemoteResponse
 * envelope apply errorHandlingTransformer before getScheduler and report through RemoteSubscriber
 * to an OnDataFetch. askSSEMessage instead applies restfulApiTransformer with getRestScheduler and
 * reports through RemoteRestfulSubscriber. Request bodies come from RequestParams.toRequestBody(),
 * evaluated before subscribing. No state is held between calls.
 */
package com.cydanix.watch.data.remote.service;

import android.support.annotation.NonNull;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.common.ResponseTransformers;
import com.cydanix.watch.data.model.DiscoveryLabel;
import com.cydanix.watch.data.model.FollowBrandModel;
import com.cydanix.watch.data.model.PgcResponse;
import com.cydanix.watch.data.model.user.ShopCertification;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.api.DouApis;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.RemoteRestfulSubscriber;
import com.cydanix.zilib.http.RemoteSubscriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Dou remote services.
 */
public class DouService {




    /**
     * Poll lost message
     *
     * @param fetch
     * @param id
     */
    public static void askSSEMessage(@NonNull final OnRestfulDataFetch fetch, String id,
                                     LifecycleTransformer lifecycleTransformer) {
        // This is the only method here that goes through restfulApiTransformer and
        // getRestScheduler. The Flowable is raw, so what it emits is not type-checked against
        // fetch.
        Flowable observable = RemoteSource.getService(DouApis.class)
                .askSSEMessage(RemoteSource.getCookieV2(), id)
                .compose(ResponseTransformers.restfulApiTransformer())
                .compose(RemoteSource.getRestScheduler());
            // With a void return, fetch is the only channel for what this subscription produces.
            observable.subscribe(new RemoteRestfulSubscriber(fetch));
           if (lifecycleTransformer != null) {
               observable.compose(lifecycleTransformer);
           }
    }

    /**
     * Get video pgc.
     *
     * @param pgcIds
     * @param fetch
     * @param lifecycleTransformer
     * @return
     */
    public static Flowable<RemoteResponse<PgcResponse>> getVideoPgc(@NonNull RequestParams pgcIds,
                                                             @NonNull final OnDataFetch fetch,
                                                             @NonNull LifecycleTransformer lifecycleTransformer) {
        // pgcIds is turned into the request body here, before subscribing, so a null pgcIds throws
        // NullPointerException and no request is made.
        Flowable<RemoteResponse<PgcResponse>> observable = RemoteSource.getService(DouApis.class)
                .getVideoPgc(RemoteSource.getCookieV2(), pgcIds.toRequestBody())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber<RemoteResponse<PgcResponse>>(fetch));

        // There is no null check here, unlike the other methods; the parameter is marked @NonNull.
        // For a null value, RxJava's compose throws NullPointerException, and this happens after
        // the subscription above has already been made.
        observable.compose(lifecycleTransformer);
        return observable;

    }


    /**
     * Get shopCertification
     *
     * @param fetch
     * @param lifecycleTransformer
     * @return
     */
    public static Flowable<RemoteResponse<ShopCertification>> getShopCertificate(final OnDataFetch fetch,
                                                                          LifecycleTransformer lifecycleTransformer) {
        // fetch carries no @NonNull mark here, and nothing checks it before it is wrapped in
        // RemoteSubscriber.
        Flowable<RemoteResponse<ShopCertification>> observable = RemoteSource.getService(DouApis.class)
                .getShopCertificate(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<RemoteResponse<ShopCertification>>(fetch));

        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get AI use count.
     * @param fetch
     */
    public static Flowable<RemoteResponse<String>> getAIUseCount(@NonNull final OnDataFetch fetch,
                                                    LifecycleTransformer lifecycleTransformer) {
        // The use count comes back as a String inside RemoteResponse; any numeric parsing is left
        // to the caller.
        Flowable<RemoteResponse<String>> observable = RemoteSource.getService(DouApis.class)
                .getAiUseCount(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<RemoteResponse<String>>(fetch));

        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get hot discovery label.
     * @param fetch
     * @return
     */
    public static Flowable<RemoteResponse<List<DiscoveryLabel>>> getHotLabel(@NonNull final OnDataFetch fetch,
            LifecycleTransformer lifecycleTransformer) {

        // Calls getDiscoveryLabel with the cookie only; the DiscoveryLabel list arrives inside a
        // RemoteResponse envelope.
        Flowable<RemoteResponse<List<DiscoveryLabel>>> observable = RemoteSource.getService(DouApis.class)
                .getDiscoveryLabel(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber<RemoteResponse<List<DiscoveryLabel>>>(fetch));

        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;

    }

    /**
     * Get follow brand list.
     * @param fetch
     * @param lifecycleTransformer
     * @return
     */
    public static Flowable<RemoteResponse<FollowBrandModel>> getFollowBrand(@NonNull final OnDataFetch fetch,
                                                       LifecycleTransformer lifecycleTransformer) {
        // Calls getMyFollowBrand with no user id, so which brands come back depends only on the
        // cookie sent.
        Flowable<RemoteResponse<FollowBrandModel>> observable = RemoteSource.getService(DouApis.class)
                .getMyFollowBrand(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber<RemoteResponse<FollowBrandModel>>(fetch));

        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;


    }


    /**
     * Sends requestParams as the body to pullBlackUser and returns the chain it already subscribed
     * to. The bare RemoteResponse result carries no typed payload.
     */
    public static Flowable<RemoteResponse> pullBlackUser(@NonNull RequestParams requestParams, @NonNull final OnDataFetch dataFetch,
                                                  LifecycleTransformer lifecycleTransformer) {

        Flowable<RemoteResponse> observable = RemoteSource.getService(DouApis.class)
                .pullBlackUser(RemoteSource.getCookieV2(), requestParams.toRequestBody())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<RemoteResponse>(dataFetch));

        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }

        return observable;
    }
}
