/*
 * Wraps NetBuyApi calls that add goods to a list, page through that list, clear it, delete one
 * item, and fetch random hot-sale recommendations. Each method gets NetBuyApi from RemoteSource
 * with the current cookie first, composes ResponseTransformers' error handler and then
 * RemoteSource's scheduler, and starts the request by subscribing a RemoteSubscriber built from
 * the caller's fetcher. The methods share no state, and each call builds and subscribes its own
 * chain.
 */
package com.cydanix.watch.data.remote.service;

import android.support.annotation.NonNull;

import com.cydanix.watch.base.common.ResponseTransformers;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.api.NetBuyApi;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteSubscriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Flowable;

/**
 * Function:<Br>
 * 1. 藏家网购数据
 * <p>
 */

public class NetBuyService {
    //收藏宝贝/加入清单
    public static void collectGoods(
            @NonNull OnDataFetch fetcher,
            String goodsId,
            LifecycleTransformer lifecycleProvider
    ) {
        // The cookie is read from RemoteSource on every call, so a cookie replaced between calls
        // is sent with the next request. The error transformer is composed before the scheduler
        // transformer, so it wraps the raw API stream.
        Flowable observable = RemoteSource.getService(NetBuyApi.class)
                .collectGoods(RemoteSource.getCookieV2(), goodsId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        // Subscribing here starts the request; the method returns void, so the fetcher handed to
        // RemoteSubscriber is the caller's only link to the response.
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
    }

    //购物清单/收藏宝贝列表
    public static void getGoodsCollection(
            @NonNull OnDataFetch fetcher,
            int page,
            int pageSize,
            LifecycleTransformer lifecycleProvider
    ) {
        // page and pageSize pass through unchanged: page 2 with pageSize 20 becomes
        // getGoodsCollecton(cookie, 2, 20). No bounds are checked here, so zero or negative values
        // reach the server as given.
        Flowable observable = RemoteSource.getService(NetBuyApi.class)
                .getGoodsCollecton(RemoteSource.getCookieV2(), page, pageSize)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
    }

    //清空购物清单/宝贝收藏
    public static void clearGoodsCollecton(
            @NonNull OnDataFetch fetcher,
            LifecycleTransformer lifecycleProvider
    ) {
        // Only the cookie is sent, with no goods id, unlike the delete call below, which names one
        // item.
        Flowable observable = RemoteSource.getService(NetBuyApi.class)
                .clearGoodsCollecton(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
    }

    //从购物清单/宝贝收藏删除商品
    public static void deleteGoodsCollection(
            @NonNull OnDataFetch fetcher,
            String goodsId,
            LifecycleTransformer lifecycleProvider
    ) {
        Flowable observable = RemoteSource.getService(NetBuyApi.class)
                .deleteGoodsCollecton(RemoteSource.getCookieV2(), goodsId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
    }

    //获取随机的热卖商品推荐
    public static Flowable<RemoteListResponse<SpecialSource>> randomSpecialSaleGoods(
            @NonNull OnDataFetch fetcher,
            int count,
            @NonNull LifecycleTransformer lifecycleProvider
    ) {
        // Same steps as the void methods above, but this one also returns the chain; count is
        // forwarded unchanged.
        Flowable observable = RemoteSource.getService(NetBuyApi.class)
                .randomSpecialSaleGoods(RemoteSource.getCookieV2(), count)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        observable.compose(lifecycleProvider);
        // The returned Flowable is the chain already subscribed above, so the caller gets it after
        // the request has started.
        return observable;
    }
}
