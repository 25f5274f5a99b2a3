/*
 * Wraps each ai mentor endpoint of AIMentorApis in a static method. Each method builds the call
 * with the cookie from RemoteSource.getCookieV2(), applies a scheduler and subscribes at once, so
 * the request is set off inside the method and results reach the caller through the fetch
 * callback. Endpoints whose models come as plain RESTful bodies pair getRestScheduler() with
 * RemoteRestfulSubscriber and an OnRestfulDataFetch. Endpoints wrapped in RemoteResponse pair
 * getScheduler() with RemoteSubscriber and an OnDataFetch. Methods that return a Flowable hand
 * back the chain they already subscribed to, while the void ones create the subscriber first and
 * subscribe last. No state is kept between calls.
 */
package com.cydanix.watch.data.remote.service;

import android.support.annotation.NonNull;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.common.ResponseTransformers;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.BannerMix;
import com.cydanix.watch.data.model.aimentor.Gift;
import com.cydanix.watch.data.model.aimentor.DashboardModel;
import com.cydanix.watch.data.model.aimentor.LaudResponse;
import com.cydanix.watch.data.model.aimentor.LaudStatus;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.model.aimentor.VideoWatchModel;
import com.cydanix.watch.data.model.aimentor.WatchInVideo;
import com.cydanix.watch.data.model.aimentor.WatchVideoCreateModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.api.AIMentorApis;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.RemoteRestfulSubscriber;
import com.cydanix.zilib.http.RemoteSubscriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Service for ai mentor.
 */

public class AIMentorService {

    /**
     * Get dashboard.
     *
     * @return
     */
    public static Flowable<DashboardModel> getAIDashboard(
            @NonNull final OnRestfulDataFetch fetch,
            LifecycleTransformer transformer) {
        // A service is requested from RemoteSource and the cookie is read each time this line
        // runs, so a changed cookie applies from the next call on.
        Flowable<DashboardModel> observable =
                RemoteSource.getService(AIMentorApis.class)
                        .getAIDashboard(RemoteSource.getCookieV2())
                        .compose(RemoteSource.getRestScheduler());
        // This subscription is what sets off the request; fetch, wrapped in
        // RemoteRestfulSubscriber, is where its outcome is delivered.
        observable.subscribe(new RemoteRestfulSubscriber<DashboardModel>(fetch));
        if (transformer != null) {
            observable.compose(transformer);
        }
        // The returned Flowable is the chain already subscribed above. A further subscribe by the
        // caller re-subscribes the whole chain from its source rather than sharing this result.
        return observable;

    }

    /**
     * Get video detail.
     *
     * @param fetch
     * @param id
     * @return
     */
    public static Flowable<MarkableVideoModel> getVideoDetail(@NonNull final OnRestfulDataFetch fetch,
                                                       String id, LifecycleTransformer lifecycleTransformer) {
        // id goes to getVideoDetail unchanged; a null or empty id is not checked here.
        Flowable<MarkableVideoModel> observable = RemoteSource.getService(AIMentorApis.class)
                .getVideoDetail(RemoteSource.getCookieV2(), id).compose(RemoteSource.getRestScheduler());
        // fetch is a raw OnRestfulDataFetch, so the compiler does not check MarkableVideoModel
        // against the callback.
        observable.subscribe(new RemoteRestfulSubscriber<MarkableVideoModel>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get laudGift
     *
     * @param fetch
     * @param id
     * @return
     */
    public static Flowable<RemoteResponse> laudGift(@NonNull final OnDataFetch fetch,
                                             String id, LifecycleTransformer lifecycleTransformer) {
        // The endpoint answers with a RemoteResponse envelope, so this call uses getScheduler()
        // and RemoteSubscriber instead of the RESTful pair used by the methods around it.
        Flowable<RemoteResponse> observable = RemoteSource.getService(AIMentorApis.class)
                .laudGift(RemoteSource.getCookieV2(), id)
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get today user count.
     *
     * @param fetch
     */
    public static void getTodayUserCount(final OnDataFetch fetch,
                                         LifecycleTransformer lifecycleTransformer) {
        // Returns nothing, so the caller cannot reach the observable afterwards. Results arrive
        // only through fetch.
        Flowable<RemoteResponse> observable = RemoteSource.getService(AIMentorApis.class)
                .getTodayUserCount(RemoteSource.getCookieV2())
                .compose(RemoteSource.getScheduler());
        // The subscriber is created before the transformer check, but nothing subscribes until the
        // last line, so the request starts only after that check.
        RemoteSubscriber subscriber =  new RemoteSubscriber<RemoteResponse>(fetch);
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
       observable.subscribe(subscriber);


    }

    /**
     * Get uploaded watch videos.
     *
     * @param fetch
     * @param queryMap
     * @param id
     * @return
     */
    public static Flowable<RestfulListWrapper<MarkableVideoModel>> getUploadedVideos(@NonNull final OnRestfulDataFetch fetch,
                                                                              String id, Map<String, String> queryMap, LifecycleTransformer lifecycleTransformer) {
        // id selects whose uploads are listed and queryMap supplies the query parameters. Both go
        // to getUploadedVideos unchanged, so paging keys and values are whatever the caller put in
        // the map.
        Flowable<RestfulListWrapper<MarkableVideoModel>> observable = RemoteSource.getService(AIMentorApis.class)
                .getUploadedVideos(RemoteSource.getCookieV2(), id, queryMap)
                .compose(RemoteSource.getRestScheduler());
        // The list arrives in a RestfulListWrapper, the same shape used by the attend, join and
        // latest lists below.
        observable.subscribe(new RemoteRestfulSubscriber<RestfulListWrapper<MarkableVideoModel>>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get attend watch videos.
     *
     * @param fetch
     * @param queryMap
     * @param id
     * @return
     */
    public static Flowable<RestfulListWrapper<MarkableVideoModel>> getAttendVideos(@NonNull final OnRestfulDataFetch fetch,
                                                                            String id, Map<String, String> queryMap, LifecycleTransformer lifecycleTransformer) {
        // Takes the same id and queryMap and yields the same
        // RestfulListWrapper<MarkableVideoModel> as getUploadedVideos; only the AIMentorApis
        // method called differs.
        Flowable<RestfulListWrapper<MarkableVideoModel>> observable = RemoteSource.getService(AIMentorApis.class)
                .getAttendVideos(RemoteSource.getCookieV2(), id, queryMap)
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<RestfulListWrapper<MarkableVideoModel>>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }


    /**
     * Get learning commit for brand.
     *
     * @param fetch
     */
    public static void getLearningBrandRank(@NonNull final OnRestfulDataFetch fetch,
                                            LifecycleTransformer lifecycleTransformer) {

        // The Flowable is raw here, so whatever getLearningBrandRank emits is not type-checked
        // against fetch at compile time.
        Flowable observable = RemoteSource.getService(AIMentorApis.class)
                .getLearningBrandRank(RemoteSource.getCookieV2())
                .compose(RemoteSource.getRestScheduler());
        // The raw subscriber is built before the transformer check, and the subscription on the
        // last line is what starts the request.
        RemoteRestfulSubscriber restfulSubscriber = new RemoteRestfulSubscriber<>(fetch);
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        observable.subscribe(restfulSubscriber);
    }

    /**
     * Get my join watch videos.
     *
     * @param fetch
     * @param id
     * @return
     */
    public static Flowable<RestfulListWrapper<MarkableVideoModel>> getMyJoinLearningWatch(@NonNull final OnRestfulDataFetch fetch,
                                                                                   String id, Map<String, String> queryMap, LifecycleTransformer lifecycleTransformer) {
        // id and queryMap go to getMyJoinLearningWatch as given, and the result has the same list
        // shape as the uploaded and attend lists.
        Flowable<RestfulListWrapper<MarkableVideoModel>> observable = RemoteSource.getService(AIMentorApis.class)
                .getMyJoinLearningWatch(RemoteSource.getCookieV2(), id, queryMap)
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<RestfulListWrapper<MarkableVideoModel>>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get latest videos.
     *
     * @param fetch
     * @param queryMap
     * @return
     */
    public static Flowable<RestfulListWrapper<MarkableVideoModel>> getLatestVideos(@NonNull final OnRestfulDataFetch fetch,
                                                                            Map<String, String> queryMap, LifecycleTransformer lifecycleTransformer) {
        // No id is sent, so this list is narrowed only by what queryMap holds.
        Flowable<RestfulListWrapper<MarkableVideoModel>> observable = RemoteSource.getService(AIMentorApis.class)
                .getLatestVideos(RemoteSource.getCookieV2(), queryMap)
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<RestfulListWrapper<MarkableVideoModel>>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Create and upload video.
     *
     * @param fetch
     * @param params
     * @return
     */
    public static Flowable<WatchVideoCreateModel> createAndUploadVideo(@NonNull final OnRestfulDataFetch fetch,
                                                                RequestParams params, LifecycleTransformer lifecycleTransformer) {
        // params.toRequestBody() runs here, before any subscription. A null params therefore
        // throws NullPointerException on the calling thread and no request is made.
        Flowable<WatchVideoCreateModel> observable = RemoteSource.getService(AIMentorApis.class)
                .createAndUploadVideo(RemoteSource.getCookieV2(), params.toRequestBody())
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<WatchVideoCreateModel>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Update watch video info.
     *
     * @param fetch
     * @param params
     * @param id
     * @return
     */
    public static Flowable<WatchVideoCreateModel> putWatchVideoInfo(@NonNull final OnRestfulDataFetch fetch,
                                                             String id, RequestParams params, LifecycleTransformer lifecycleTransformer) {
        // id names the record to update and params becomes its body. As in createAndUploadVideo,
        // the body is built eagerly, so a null params fails before any request.
        Flowable<WatchVideoCreateModel> observable = RemoteSource.getService(AIMentorApis.class)
                .putWatchVideoInfo(RemoteSource.getCookieV2(), id, params.toRequestBody())
                .compose(RemoteSource.getRestScheduler());
        // The result type matches createAndUploadVideo, so one callback type can handle both the
        // create and the update result.
        observable.subscribe(new RemoteRestfulSubscriber<WatchVideoCreateModel>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get coin gifts.
     *
     * @param fetch
     * @return
     */
    public static Flowable<RemoteResponse<List<Gift>>> getCoinGifts(@NonNull final OnDataFetch fetch,
                                                             LifecycleTransformer lifecycleTransformer) {
        // The gift list sits inside a RemoteResponse envelope, so this uses getScheduler() and
        // RemoteSubscriber instead of the RESTful pair.
        Flowable<RemoteResponse<List<Gift>>> observable = RemoteSource.getService(AIMentorApis.class)
                .getCoinGifts(RemoteSource.getCookieV2())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber<RemoteResponse<List<Gift>>>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get watch in videos list for AI result page.
     *
     * @param fetch
     * @param id
     * @param queryMap
     * @return
     */
    public static Flowable<RestfulListWrapper<VideoWatchModel>> getWatchInVideo(@NonNull final OnRestfulDataFetch fetch,
                                                                          String id, Map<String, String> queryMap, LifecycleTransformer lifecycleTransformer) {
        // Items are VideoWatchModel, not MarkableVideoModel, for the given video id; queryMap adds
        // the query parameters.
        Flowable<RestfulListWrapper<VideoWatchModel>> observable = RemoteSource.getService(AIMentorApis.class)
                .getWatchInVideo(RemoteSource.getCookieV2(), id, queryMap)
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<RestfulListWrapper<VideoWatchModel>>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }


    /**
     * This is the only method in this class that adds
     * ResponseTransformers.restfulApiTransformer(), placed before the rest scheduler. videoId
     * precedes userId, and both are Strings, so swapped arguments compile and send the wrong ids.
     */
    public static Flowable<VideoWatchModel> getMyWatchInVideo(@NonNull final OnRestfulDataFetch fetch,
            String videoId, String userId, LifecycleTransformer lifecycleTransformer) {
        // Order matters: restfulApiTransformer is applied to the raw API Flowable first, and the
        // scheduler then wraps the transformed chain.
        Flowable<VideoWatchModel> observable = RemoteSource.getService(AIMentorApis.class)
                .getMyWatchInVideo(RemoteSource.getCookieV2(), videoId, userId)
                .compose(ResponseTransformers.restfulApiTransformer())
                .compose(RemoteSource.getRestScheduler());
        // The subscriber receives values only after restfulApiTransformer has processed them.
        observable.subscribe(new RemoteRestfulSubscriber<VideoWatchModel>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }


    /**
     * Record user to brand info.
     * 1. Who uploaded video the most time to this brand.
     * 2. Click this brand info.
     * @param fetch
     * @param id
     */
    public static void recordBrandInfo(final OnDataFetch<RemoteResponse> fetch,
                                       String id, LifecycleTransformer transformer) {
        // id is the brand being recorded. The answer is a bare RemoteResponse, so the plain
        // scheduler and RemoteSubscriber are used.
        Flowable<RemoteResponse> observable = RemoteSource.getService(AIMentorApis.class)
                .recordBrandInfo(RemoteSource.getCookieV2(), id)
                .compose(RemoteSource.getScheduler());
        // fetch is declared OnDataFetch<RemoteResponse> here, the only generically typed
        // OnDataFetch parameter in this class.
        RemoteSubscriber subscriber = new RemoteSubscriber<RemoteResponse>(fetch);
        if (transformer != null) {
            observable.compose(transformer);
        }
        observable.subscribe(subscriber);
    }


    /**
     * Get the correct watch in a video.
     *
     * @param fetch
     * @param videoId
     * @return
     */
    public static Flowable<WatchInVideo> getCorrectWatchInVideo(@NonNull final OnRestfulDataFetch fetch,
                                                                          String videoId, LifecycleTransformer lifecycleTransformer) {
        // Only videoId is sent, and the result is a single WatchInVideo rather than a list as in
        // getWatchInVideo.
        Flowable<WatchInVideo> observable = RemoteSource.getService(AIMentorApis.class)
                .getCorrectWatchInVideo(RemoteSource.getCookieV2(), videoId)
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<WatchInVideo>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Get Top2 videos.
     *
     * @param fetch
     * @return
     */
    public static Flowable<List<MarkableVideoModel>> getTop2Videos(@NonNull final OnRestfulDataFetch fetch, LifecycleTransformer lifecycleTransformer) {
        // Takes no id or query, and the result comes as a plain List<MarkableVideoModel> rather
        // than a RestfulListWrapper.
        Flowable<List<MarkableVideoModel>> observable = RemoteSource.getService(AIMentorApis.class)
                .getTop2Videos(RemoteSource.getCookieV2())
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<List<MarkableVideoModel>>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Laud video to watch.
     *
     * @param fetch
     * @param id
     * @param watchId
     * @return
     */
    public static Flowable<LaudResponse> laudVideoToWatch(@NonNull final OnRestfulDataFetch fetch,
                                                   String id, String watchId, LifecycleTransformer lifecycleTransformer) {
        // id is sent before watchId. Both are Strings passed straight through, and the result is a
        // LaudResponse for that pair.
        Flowable<LaudResponse> observable = RemoteSource.getService(AIMentorApis.class)
                .laudVideoToWatch(RemoteSource.getCookieV2(), id, watchId)
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<LaudResponse>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }

        /**
         * Get video laud/mark(tie status.)
         *
         * @param fetch
         * @param markableVideoId
         * @param id
         * @return
         */
    public static Flowable<LaudStatus> getVideoToWatchLaudStatus(@NonNull final OnRestfulDataFetch fetch,
                                                          String markableVideoId, String id, LifecycleTransformer lifecycleTransformer) {
        // markableVideoId comes before id, both unchanged, and the LaudStatus returned is for that
        // pair.
        Flowable<LaudStatus> observable = RemoteSource.getService(AIMentorApis.class)
                .getVideoToWatchLaudStatus(RemoteSource.getCookieV2(), markableVideoId, id)
                .compose(RemoteSource.getRestScheduler());
        observable.subscribe(new RemoteRestfulSubscriber<LaudStatus>(fetch));
        if (lifecycleTransformer != null) {
            observable.compose(lifecycleTransformer);
        }
        return observable;
    }



    /**
     * Get more info for the AI result page.
     *
     * @param fetch
     */
    public static void getAISearchMoreInfo(final OnRestfulDataFetch<BannerMix>
                                                   fetch, LifecycleTransformer lifecycleTransformer) {
        // The Flowable from getAIResultMoreInfo is raw, so its element type is not checked against
        // BannerMix at compile time.
        Flowable observable = RemoteSource.getService(AIMentorApis.class)
                .getAIResultMoreInfo(RemoteSource.getCookieV2())
                .compose(RemoteSource.getRestScheduler());
        // The subscriber is typed for BannerMix but held in a raw variable and subscribed to the
        // raw Flowable, so the two types meet unchecked.
        RemoteRestfulSubscriber restfulSubscriber = new RemoteRestfulSubscriber<BannerMix>(fetch);
             if (lifecycleTransformer != null) {
                 observable.compose(lifecycleTransformer);
             }
           // Subscribing last means the transformer check above always runs before the request
           // starts.
           observable.subscribe(restfulSubscriber);
     }
}
