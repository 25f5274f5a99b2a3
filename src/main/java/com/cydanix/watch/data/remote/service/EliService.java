/*
 * Wraps calls to the EliApis interface in static methods that build an RxJava Flowable, start it
 * and, in all but querySubject, return it. Every method follows one pipeline:
 * RemoteSource.getService(EliApis.class) supplies the API, RemoteSource.getCookieV2() goes in as
 * the first argument, and the response passes through
 * ResponseTransformers.errorHandlingTransformer() and then a scheduler transformer from
 * RemoteSource. A RemoteSubscriber built around the caller's OnDataFetch is subscribed before the
 * method ends, so results reach the caller through fetch. RequestParams arguments become request
 * bodies through toRequestBody() or toRequestBodyFromString(). No state is kept between calls, and
 * each call asks RemoteSource for the service and cookie again.
 */
package com.cydanix.watch.data.remote.service;

import android.support.annotation.NonNull;

import com.cydanix.watch.base.common.ResponseTransformers;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.BlackListBean;
import com.cydanix.watch.data.model.ContactBizBean;
import com.cydanix.watch.data.model.CountryCode;
import com.cydanix.watch.data.model.HKIntroductionDetails;
import com.cydanix.watch.data.model.HotBrandBean;
import com.cydanix.watch.data.model.LisensesBiz;
import com.cydanix.watch.data.model.LocationBean;
import com.cydanix.watch.data.model.MinePublishBean;
import com.cydanix.watch.data.model.Model;
import com.cydanix.watch.data.model.OptionsBean;
import com.cydanix.watch.data.model.PrePriceBean;
import com.cydanix.watch.data.model.PublishBizSingleInfoBean;
import com.cydanix.watch.data.model.PublishContactBean;
import com.cydanix.watch.data.model.PublishDetailBean;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchPGC;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.data.model.SearchWatch;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.UserWatchInfoBean;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.api.EliApis;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.RemoteSubscriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Flowable;

/**
 * Has only static methods and no fields, so it is used without an instance. Some methods check
 * lifecycle for null before composing it and others compose it unconditionally, so check each
 * method before passing a null lifecycle.
 */
public class EliService {

    /**
     * 检测是否有未认证的手机号码。
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> checkPhone(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // The request carries nothing but the cookie from getCookieV2(), so the phone check
        // depends only on that session value. The error-handling transformer is composed before
        // the scheduler transformer, and the methods below keep that same order.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .checkPhone(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        // This hands the chain to a RemoteSubscriber wrapping fetch, which is how the outcome
        // reaches the caller; the caller does not need to subscribe to get the result.
        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        // The returned Flowable is the chain that was already subscribed above, so subscribing to
        // it again adds a second subscriber rather than reading the result that fetch received.
        return observable;
    }


    /**
     * 获取商品点赞数，复数以及浏览数
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> countByGoods(@NonNull String goodsId, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // goodsId is the only lookup key sent after the cookie. The response is the raw
        // RemoteResponse with no type argument, so no model class describes the like, reply and
        // view counts here, and fetch must read them from the payload itself.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .countByGoods(RemoteSource.getCookieV2(), goodsId)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 获取当前发布详情
     * @param goodsId
     * @param fetch
     * @param lifecycle
     * @return
     */
    public static Flowable<RemoteResponse<PublishDetailBean>> currentPublishDetail(@NonNull String goodsId, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Same pipeline as checkPhone, but it is typed to PublishDetailBean, so the payload handed
        // to fetch is parsed into that model. goodsId is required and is forwarded unchanged.
        Flowable<RemoteResponse<PublishDetailBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .currentPublishDetail(RemoteSource.getCookieV2(), goodsId)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 删除黑名单
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> deleteBlackList(String id, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // id has no @NonNull annotation and is forwarded without any check, so whatever the caller
        // passes, null included, reaches the EliApis call.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .deleteBlackList(RemoteSource.getCookieV2(), id)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 获取全部区域
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteListResponse<LocationBean>> getAllLocation(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Returns a RemoteListResponse instead of a RemoteResponse, the same wrapper and
        // LocationBean element type as getHotLocation; the two methods differ only in the EliApis
        // method they call.
        Flowable<RemoteListResponse<LocationBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .getAllLocation(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 根据模型查询属性，获取商品的时候需要
     * @param params
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<Model>> getAppGoods(@NonNull RequestParams params, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // params is converted with toRequestBody() while the argument list is evaluated, before
        // any Flowable exists, so an exception thrown by that conversion propagates out of this
        // method instead of reaching fetch. The same holds for every method that takes
        // RequestParams.
        Flowable<RemoteResponse<Model>> observable =
                RemoteSource.getService(EliApis.class)
                        .getAppGoods(RemoteSource.getCookieV2(), params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);
        return observable;
    }


    /**
     * 获取国际电话区号
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteListResponse<CountryCode>> getAreaList(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Needs no input of its own: the only request data is the cookie, and the dialing codes
        // come back as CountryCode items in a RemoteListResponse.
        Flowable<RemoteListResponse<CountryCode>> observable =
                RemoteSource.getService(EliApis.class)
                        .getAreaList(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 根据商品id获取对应的资质信息
     * @param params
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<PublishBizSingleInfoBean>> getBizInfoFromPublish(String goodsId, @NonNull RequestParams params, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // goodsId is passed as its own argument, ahead of the body built from params, so the
        // identifier and the query body reach EliApis separately; goodsId has no @NonNull
        // annotation and is not checked.
        Flowable<RemoteResponse<PublishBizSingleInfoBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .getBizInfoFromPublish(RemoteSource.getCookieV2(), goodsId, params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 获取黑名单列表
     * @param params
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<BlackListBean>> getBlackList(@NonNull RequestParams params, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Typed to a single BlackListBean inside RemoteResponse rather than a RemoteListResponse,
        // so any entries arrive inside that bean; any filtering the request carries must be in
        // params.
        Flowable<RemoteResponse<BlackListBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .getBlackList(RemoteSource.getCookieV2(), params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 获取香港介绍详情
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<HKIntroductionDetails>> getHKIntroductionDetails(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Takes no request data besides the cookie and parses the payload into
        // HKIntroductionDetails for fetch.
        Flowable<RemoteResponse<HKIntroductionDetails>> observable =
                RemoteSource.getService(EliApis.class)
                        .getHKIntroductionDetails(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        // lifecycle is annotated @NonNull, yet a null value is tolerated here: only the compose
        // step is skipped, and the subscription above has already been made either way.
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }


    /**
     * 获取热门品牌列表
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<HotBrandBean>> getHotBrands(@NonNull OnDataFetch fetch, LifecycleTransformer lifecycle) {
        // Unlike most methods in this class, lifecycle has no @NonNull annotation, which matches
        // the null check below, so callers may pass null.
        Flowable<RemoteResponse<HotBrandBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .getHotBrands(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }


    /**
     * 获取热门区域
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteListResponse<LocationBean>> getHotLocation(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Shares LocationBean and RemoteListResponse with getAllLocation, but here lifecycle is
        // composed without the null check used in getHotBrands, so it must not be null.
        Flowable<RemoteListResponse<LocationBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .getHotLocation(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 从中心化资质表获取信息
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<LisensesBiz>> getLicensensBiz(String page, String size, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // page and size are forwarded in that order without checks. A null lifecycle is skipped
        // below.
        Flowable<RemoteResponse<LisensesBiz>> observable =
                RemoteSource.getService(EliApis.class)
                        .getLicensensBiz(RemoteSource.getCookieV2(), page, size)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }


    /**
     * 获取我的资质中未认证的个数
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> getNoneLiscensesCount(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Returns the raw RemoteResponse, so no model class types the count of unverified
        // licenses; fetch has to read the number from the payload.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .getNoneLiscensesCount(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }


    /**
     * 获取闪屏广告
     * @param pageCode 当前页面的code
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteListResponse<HomeBannerModel>> getOpenAD(@NonNull String pageCode, String categoryId, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // pageCode is @NonNull and categoryId is not, and both are forwarded in that order after
        // the cookie; a null categoryId is passed through unchanged.
        Flowable<RemoteListResponse<HomeBannerModel>> observable =
                RemoteSource.getService(EliApis.class)
                        .getOpenAD(RemoteSource.getCookieV2(), pageCode, categoryId)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        // Subscribed before the null check below, so the advert request goes out whether or not a
        // lifecycle was given.
        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }
        return observable;
    }


    /**
     * 获取所有表单属性
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<OptionsBean>> getOptions(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Loads all the form options in one request with no input besides the cookie, typed to
        // OptionsBean so fetch receives a single parsed options object.
        Flowable<RemoteResponse<OptionsBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .getOptions(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 获取发布的联系方式
     * @param publishId
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<PublishContactBean>> getPublishContact(String publishId, @NonNull RequestParams params, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // publishId is passed as its own argument, ahead of the body built from params, in the
        // same arrangement as getBizInfoFromPublish.
        Flowable<RemoteResponse<PublishContactBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .getPublishContact(RemoteSource.getCookieV2(), publishId, params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 获取推送的栏目
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<SubjectBucket>> getSubjectsAll(@NonNull RequestParams params, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // The body comes entirely from params. The check below lets a null lifecycle through
        // despite the @NonNull annotation, in the same way as getHKIntroductionDetails.
        Flowable<RemoteResponse<SubjectBucket>> observable =
                RemoteSource.getService(EliApis.class)
                        .getSubjectsAll(RemoteSource.getCookieV2(), params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }



    /**
     * 查询我的发布列表
     * @param params
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<MinePublishBean>> minePublishWatch(@NonNull RequestParams params, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Takes the same kind of RequestParams body as myPublishCount. The two are separate
        // requests and nothing in this class orders them, so it is up to the caller to fetch the
        // count first if it wants that order.
        Flowable<RemoteResponse<MinePublishBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .minePublishWatch(RemoteSource.getCookieV2(), params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 查询我的联系的商家
     * @param params
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<ContactBizBean>> myContactBiz(@NonNull RequestParams params, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Typed to ContactBizBean; params supplies the whole body, so everything this query needs
        // beyond the cookie must already be in params.
        Flowable<RemoteResponse<ContactBizBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .myContactBiz(RemoteSource.getCookieV2(), params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 创建商家对话
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> myCreatChat(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // The only argument sent is the cookie from getCookieV2(); no chat or merchant identifier
        // is passed from this method.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .myCreatChat(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }


    /**
     * 退出商家对话
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> myExitChat(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Has the same shape as myCreatChat, including the optional lifecycle check, and only the
        // EliApis method differs, so a change to one usually applies to both.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .myExitChat(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }


    /**
     * 查询列表之前，先返回一个发布个数
     * @param params
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> myPublishCount(@NonNull RequestParams params, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Answers with the raw RemoteResponse, so fetch must read the count from the payload
        // itself before deciding whether to call minePublishWatch.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .myPublishCount(RemoteSource.getCookieV2(), params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 我的统计接口, 获取我的浏览，收藏的等等信息
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<UserWatchInfoBean>> myStatistics(@NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Typed to UserWatchInfoBean, and the cookie is the only per-user input, so the browse and
        // favourite statistics returned depend on the session that cookie carries.
        Flowable<RemoteResponse<UserWatchInfoBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .myStatistics(RemoteSource.getCookieV2())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 新的登录接口
     * @param phone
     * @param code
     * @param terminal
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<UserInfo>> newLoginOrRegister(String phone, String code, String terminal,String device, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Sends phone and code, followed by the fixed strings "DBB" and "android" as the last two
        // arguments. The cookie from getCookieV2() is still sent even though this call is the
        // login itself.
        Flowable<RemoteResponse<UserInfo>> observable =
                RemoteSource.getService(EliApis.class)
                        .newLoginOrRegister(RemoteSource.getCookieV2(), phone, code, "DBB", "android")
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 提交订金, 立即购买
     * @param goodsId
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<PrePriceBean>> publishPrePrice(String goodsId, @NonNull RequestParams requestParams, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // goodsId goes as its own argument and requestParams becomes the body. The response is
        // typed to PrePriceBean, so fetch receives the deposit result as that model.
        Flowable<RemoteResponse<PrePriceBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .publishPrePrice(RemoteSource.getCookieV2(), goodsId, requestParams.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 发布接口
     * @param params
     * @param type
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> publishWatch(@NonNull RequestParams params, @NonNull String type, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Builds the body with toRequestBodyFromString(type) instead of toRequestBody(), so type
        // is passed into the body conversion rather than sent as a separate argument.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .publishWatch(RemoteSource.getCookieV2(), params.toRequestBodyFromString(type))
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * Returns nothing, so the caller cannot reach the chain. Uses getRestScheduler() instead of
     * getScheduler(), and applies lifecycle before the subscriber, the reverse of the methods
     * above. Both lifecycle and title may be null: lifecycle is skipped and title is
     * forwarded.
     */
    public static void querySubject(OnDataFetch fetch, String title, LifecycleTransformer lifecycle) {
        // The chain is held in a raw Flowable, so no type parameter ties the result to a model,
        // and fetch receives whatever RemoteSubscriber delivers.
        Flowable observable = RemoteSource.getService(EliApis.class)
                .querySubject(RemoteSource.getCookieV2(), title)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getRestScheduler());

        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        // Because nothing is returned, this subscription is the only way the result leaves the
        // method.
        observable.subscribe(new RemoteSubscriber<>(fetch));
    }


    /**
     * 查询销售类型下的商品列表
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteListResponse<SearchSale.DataBean>> randomSpecialSaleGoods(String name, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // The element type is the nested SearchSale.DataBean inside a RemoteListResponse, the same
        // item model used inside searchOfSale's SearchSale result. name is forwarded without a
        // check.
        Flowable<RemoteListResponse<SearchSale.DataBean>> observable =
                RemoteSource.getService(EliApis.class)
                        .randomSpecialSaleGoods(RemoteSource.getCookieV2(), name)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 刷新商品
     * @param goodsId
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> refreshGoods(@NonNull String goodsId, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // goodsId is the only input beyond the cookie, and the raw RemoteResponse carries no model
        // type, so fetch gets at most what it reads from the payload.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .refreshGoods(RemoteSource.getCookieV2(), goodsId)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 发布者取消出售
     * @param params
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse> revokeGoods(@NonNull RequestParams params, @NonNull String goodsId, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // The method takes params before goodsId, but the API call receives goodsId first and the
        // body second, so keep both orders in mind when adding arguments.
        Flowable<RemoteResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .revokeGoods(RemoteSource.getCookieV2(), goodsId, params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 搜索PGC内容
     * @param keyWord
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<SearchPGC>> searchOfPgc(String keyWord, String typeId, String page, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // keyWord, typeId and page are all strings, sent in that order. page is not parsed or
        // range-checked here, so a value such as "0" or "-1" is forwarded as is.
        Flowable<RemoteResponse<SearchPGC>> observable =
                RemoteSource.getService(EliApis.class)
                        .searchOfPgc(RemoteSource.getCookieV2(), keyWord, typeId, page)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 搜索在售商品
     */
    public static Flowable<RemoteResponse<SearchSale>> searchOfSale(String keyword, String brandId, String minPrice, String maxPrice, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // minPrice and maxPrice stay strings and are forwarded as given. Nothing here checks that
        // either one is numeric or that minPrice is not above maxPrice: for example, "5000" and
        // "1000" are sent unchanged in that order.
        Flowable<RemoteResponse<SearchSale>> observable =
                RemoteSource.getService(EliApis.class)
                        .searchOfSale(RemoteSource.getCookieV2(), keyword,brandId, minPrice,maxPrice)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 搜索UGC内容
     * @param keyword
     * @param sort
     * @param page
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<SearchUGC>> searchOfUgc(String keyword, String sort, String page, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // sort and page are forwarded as strings after keyword; the values sort may take are not
        // constrained here.
        Flowable<RemoteResponse<SearchUGC>> observable =
                RemoteSource.getService(EliApis.class)
                        .searchOfUgc(RemoteSource.getCookieV2(), keyword, sort, page)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 搜索腕表
     * @param keyWord
     * @param seriesId
     * @param brandId
     * @param fetch
     * @param lifecycle
     */
    public static Flowable<RemoteResponse<SearchWatch>> searchOfWatch(String keyWord, String seriesId, String brandId, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Forwards keyWord, seriesId and brandId in the order received. None of them is annotated
        // @NonNull, so any of them may arrive as null.
        Flowable<RemoteResponse<SearchWatch>> observable =
                RemoteSource.getService(EliApis.class)
                        .searchOfWatch(RemoteSource.getCookieV2(), keyWord, seriesId, brandId)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 发送验证短信
     */
    public static Flowable<RemoteEmptyResponse> sendMessageCodeForBack(@NonNull RequestParams params, @NonNull OnDataFetch fetch, LifecycleTransformer lifecycle) {
        // The only method in this class typed to RemoteEmptyResponse, so fetch gets no payload
        // model. lifecycle has no @NonNull annotation and is checked below.
        Flowable<RemoteEmptyResponse> observable =
                RemoteSource.getService(EliApis.class)
                        .sendMessageCodeForBack(RemoteSource.getCookieV2(), params.toRequestBody())
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }


    /**
     * 微信登录
     */
    public static Flowable<RemoteResponse<UserInfo>> wxLogin(String code, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // Sends the fixed string "android" before code, whereas newLoginOrRegister puts its
        // platform string last. The result is typed to UserInfo, like the other login calls.
        Flowable<RemoteResponse<UserInfo>> observable =
                RemoteSource.getService(EliApis.class)
                        .wxLogin(RemoteSource.getCookieV2(), "android", code)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);

        return observable;
    }


    /**
     * 绑定手机号
     */
    public static Flowable<RemoteResponse<UserInfo>> wxLoginBindPhone(String openid, String mobile, String code, @NonNull OnDataFetch fetch, @NonNull LifecycleTransformer lifecycle) {
        // openid, mobile and code are forwarded in that order without checks, and the result is
        // the same UserInfo model as wxLogin and newLoginOrRegister.
        Flowable<RemoteResponse<UserInfo>> observable =
                RemoteSource.getService(EliApis.class)
                        .wxLoginBindPhone(RemoteSource.getCookieV2(), openid, mobile, code)
                        .compose(ResponseTransformers.errorHandlingTransformer())
                        .compose(RemoteSource.getScheduler());

        observable.subscribe(new RemoteSubscriber<>(fetch));
        observable.compose(lifecycle);
        return observable;
    }

}
