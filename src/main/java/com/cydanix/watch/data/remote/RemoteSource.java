/*
 * Every endpoint method builds its Flowable from a fresh HttpApis proxy through api(), which reads
 * API_BASE_URL each time. Most calls pass getCookieV2() as the auth argument, then hand the
 * Flowable to one of two pipelines. request() serves replies typed as Response: the error-handling
 * transformer, then HttpEngine's threading, then the optional lifecycle, ending in a
 * RemoteSubscriber around OnDataFetch. requestRestful() does the same for other replies, using the
 * restful transformer, io/main threads and a RemoteRestfulSubscriber. The only shared state is the
 * lazily built HttpEngine and the two public static strings.
 */
package com.cydanix.watch.data.remote;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.common.ResponseTransformers;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.remote.api.HttpApis;
import com.cydanix.watch.data.remote.h5.H5UrlManager;
import com.cydanix.watch.data.remote.interceptor.HeaderInterceptor;
import com.cydanix.watch.data.remote.settings.RemoteServerSetting;
import com.cydanix.watch.debug.http.HttpLogInterceptor;
import com.cydanix.zilib.http.HttpEngine;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteRestfulSubscriber;
import com.cydanix.zilib.http.RemoteSubscriber;
import com.cydanix.zilib.http.Response;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's access to its backend: the server address, the Retrofit services, the token sent as
 * Authorization, and one static call per endpoint of {@link HttpApis}. Each call runs on the io
 * thread, answers on the main thread through the callback, and is bound to the caller's lifecycle
 * when one is given (null: not bound).
 */
public class RemoteSource {

    /**
     * Base URL of every service, ending in "/": the server setting of this app (RemoteServerSetting).
     */
    public static String API_BASE_URL = RemoteServerSetting.readDefaultServerUrl();

    /**
     * Version of the API, as HeaderInterceptor sends it.
     */
    public static String API_VERSION_NAME = "v1.0";

    /**
     * Null until the first getService call, then reused by every service for the life of the
     * process, so its interceptors are fixed at that first call.
     */
    private static HttpEngine httpEngine;

    /**
     * Synchronized so that two first calls on different threads cannot both see null and build two
     * engines. HttpEngine.init() runs before the constructor. HeaderInterceptor is added before
     * HttpLogInterceptor.
     */
    private static synchronized HttpEngine getHttpEngine() {
        if (httpEngine == null) {
            HttpEngine.init();
            httpEngine = new HttpEngine(ZiApp.getInstance())
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new HttpLogInterceptor());
        }
        return httpEngine;
    }

    /**
     * Asks the engine for a Retrofit bound to the current value of API_BASE_URL, so reassigning
     * that public field changes where later calls go. Code outside this class can also use it for
     * interfaces other than HttpApis.
     */
    public static <T> T getService(Class<T> service) {
        return getHttpEngine().getRetrofit(API_BASE_URL, true).create(service);
    }

    /**
     * Called anew by each endpoint method rather than cached in a field; this is what lets a
     * changed API_BASE_URL take effect on the next call.
     */
    private static HttpApis api() {
        return getService(HttpApis.class);
    }

    /**
     * Value of the Authorization header: the token of the signed-in user, empty when signed out.
     */
    public static String getCookieV2() {
        // Read when each request is built, so a token stored after sign-in, or cleared at
        // sign-out, applies from the next call on. A Flowable already built keeps the string it
        // was given.
        return UserInfoManager.getInstance().getAuthToken();
    }

    /**
     * Threading for Response-typed flows comes from HttpEngine, unlike getRestScheduler, whose
     * threads are chosen here.
     */
    public static <T extends Response> FlowableTransformer<T, T> getScheduler() {
        return HttpEngine.getScheduler();
    }

    /**
     * Returns a new transformer on every call. subscribeOn(io) keeps the network call off the main
     * thread, where Android refuses network access. observeOn(mainThread) lets the callback touch
     * views.
     */
    public static <T> FlowableTransformer<T, T> getRestScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static boolean isTestServer() {
        return API_BASE_URL.contains(".dev.");
    }

    /**
     * Matches ".pre" with no trailing dot, unlike the ".dev." test check. Any base URL containing
     * ".pre" anywhere counts as pre-release, including a host label that merely starts with "pre".
     */
    public static boolean isPreServer() {
        return API_BASE_URL.contains(".pre");
    }

    /**
     * Production is simply whatever matches neither check. A URL that contains both ".dev." and
     * ".pre" counts as both test and pre, and not as production.
     */
    public static boolean isProductServer() {
        return !isTestServer() && !isPreServer();
    }

    /**
     * Part of the H5 host names that tells the server apart: ".dev.", ".pre." or "." (H5UrlManager's).
     */
    public static String getServerName() {
        return H5UrlManager.getServerName();
    }

    public static String getWebDomain() {
        return H5UrlManager.getRealDomain();
    }

    /**
     * The error-handling transformer goes before the scheduler, and the lifecycle goes after it.
     * When the caller's lifecycle ends, the stream is therefore cut downstream of the thread
     * switch and the subscriber is not reached. With a null lifecycle, the subscriber is called
     * whenever the reply arrives, even if the caller is gone.
     */
    private static <T extends Response> void request(Flowable<T> flowable, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        Flowable<T> observable = flowable.compose(ResponseTransformers.<T>errorHandlingTransformer())
                .compose(RemoteSource.<T>getScheduler());
        if (lifecycle != null) {
            observable = observable.compose(lifecycle);
        }
        // The returned Disposable is not kept, so the lifecycle transformer is the only means this
        // class offers to stop a call early.
        observable.subscribe(new RemoteSubscriber<T>(fetch));
    }

    /**
     * Same order as request, but with raw types: restfulApiTransformer and getRestScheduler are
     * applied untyped. The subscriber receives whatever the restful transformer emits, and that
     * type is not checked here.
     */
    private static <T> void requestRestful(Flowable<T> flowable, OnRestfulDataFetch fetch, LifecycleTransformer lifecycle) {
        Flowable observable = flowable.compose(ResponseTransformers.restfulApiTransformer())
                .compose(getRestScheduler());
        if (lifecycle != null) {
            observable = observable.compose(lifecycle);
        }
        observable.subscribe(new RemoteRestfulSubscriber(fetch));
    }

    /**
     * The body holds only the phone number. The token is still sent, so before sign-in the header
     * carries whatever getCookieV2 returns at that moment.
     */
    public static void fetchSMSCode(String phone, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().sendSMS(getCookieV2(), new RequestParams().putString("phone", phone).toRequestBody()), fetch, lifecycle);
    }

    /**
     * Ends the session of token on the server.
     */
    public static void loginOut(String token, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        // Takes the token from the caller, in both the header argument and the body, instead of
        // reading getCookieV2. It therefore ends the given session regardless of what
        // UserInfoManager currently holds.
        request(api().loginOut(token, new RequestParams().putString("token", token).toRequestBody()), fetch, lifecycle);
    }

    /**
     * The only call in this class that passes no token at all; everything the server needs must be
     * in params.
     */
    public static void forgetPsdV2(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().forgetPsdV2(params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * The body carries only the imageUrl key; the image bytes themselves are not part of the
     * request.
     */
    public static void recognize(String imageUrl, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().recognition(getCookieV2(), new RequestParams().putString("imageUrl", imageUrl).toRequestBody()), fetch, lifecycle);
    }

    /**
     * Sends an empty RequestParams body rather than none, because the HttpApis method takes a body
     * argument.
     */
    public static void getSystemAvatar(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSystemAvatar(getCookieV2(), new RequestParams().toRequestBody()), fetch, lifecycle);
    }

    /**
     * Upload credentials for the object store; code names the kind of upload. The file extension
     * has no place in the request.
     */
    public static void getNewCosSignature(OnRestfulDataFetch fetch, String code, String ext, LifecycleTransformer lifecycle) {
        // Goes through requestRestful, so the reply reaches an OnRestfulDataFetch rather than an
        // OnDataFetch. code is passed as a plain argument, not in a body.
        requestRestful(api().getCosNewSign(getCookieV2(), code), fetch, lifecycle);
    }

    /**
     * Also restful. size and prefix go as plain arguments, so their place in the URL is defined by
     * HttpApis.
     */
    public static void getWatchSearchWordList(OnRestfulDataFetch fetch, int size, String prefix, LifecycleTransformer lifecycle) {
        requestRestful(api().getWatchSearchKeyWords(getCookieV2(), size, prefix), fetch, lifecycle);
    }

    /**
     * From here on, the methods that take RequestParams turn the caller's params into the body at
     * call time and add only the token. Which keys the body holds is entirely up to the caller.
     */
    public static void acceptGoodsPrice(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().acceptGoodsPrice(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void addSonComment(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().addSonComment(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void addUserComment(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().addUserComment(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void addUserFollow(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().addUserFollow(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void addUserUgc(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().addUserUgc(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void cancelFollowGoods(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().cancelFollowGoods(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void cancelUserFollow(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().cancelUserFollow(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void checkNewBizPriceInfo(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().checkNewBizPriceInfo(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void commitWatchInfo(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().commitWatchInfo(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void delUserComment(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().delUserComment(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void delUserUgc(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().delUserUgc(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void endEnquiryPrice(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().endEnquiryPrice(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void followOfBrand(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().followOfBrand(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getAcceptPriceList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getAcceptPriceList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Takes no params; the token is the whole request.
     */
    public static void getActiveUserLoginDay(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getActiveUserLoginDay(getCookieV2()), fetch, lifecycle);
    }

    public static void getAutoRecommendCreation(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getAutoRecommendCreation(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getBizPriceInfoList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getBizPriceInfoList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getBrandTags(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getBrandTags(getCookieV2()), fetch, lifecycle);
    }

    public static void getClosedSubjects(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getClosedSubjects(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Calls HttpApis.getSign through request(), unlike getNewCosSignature, which calls
     * getCosNewSign on the restful path.
     */
    public static void getCosSignature(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSign(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * The HttpApis method is named coverCreateList; trace the endpoint by that name, not by this
     * one.
     */
    public static void getCoverCreateList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().coverCreateList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getFilterCondition(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getFilterCondition(getCookieV2()), fetch, lifecycle);
    }

    /**
     * A separate HttpApis method from getFilterCondition; both send only the token.
     */
    public static void getFilterConditionV2(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getFilterConditionV2(getCookieV2()), fetch, lifecycle);
    }

    public static void getFollowMeList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getFollowMeList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getHistoryEnquiryList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getHistoryEnquiryList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getKeyWords(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getKeyWords(getCookieV2()), fetch, lifecycle);
    }

    public static void getLaudContentList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getLaudContentList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getMyEndEnquiryList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getMyEndEnquiryList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Differs from getMyEndEnquiryList only in the HttpApis method it calls.
     */
    public static void getMyEndEnquiryListSang(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getMyEndEnquiryListSang(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Sends only the token, so no paging or filter values go with this enquiry list, unlike the
     * ones that take params.
     */
    public static void getMyEnquiryList(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getMyEnquiryList(getCookieV2()), fetch, lifecycle);
    }

    /**
     * Calls HttpApis.mySelfFollowCreateList; only this method's name carries the get prefix.
     */
    public static void getMySelfFollowCreateList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().mySelfFollowCreateList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Named for tracking, but calls HttpApis.getFollowGoods.
     */
    public static void getMyTrackingList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getFollowGoods(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getMyselfFollowList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getMyselfFollowList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getNewOpenGoodsSourceInfo(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getNewOpenGoodsSourceInfo(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getOpenGoodsSourceInfo(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getOpenGoodsSourceInfo(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * The HttpApis name differs here (userPgcDetail), as it does for the comment list, ugc detail
     * and the pgc and ugc lists further down.
     */
    public static void getPGCDetail(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().userPgcDetail(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getRecommendCreation(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getRecommendCreation(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getRecommendSubjects(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getRecommendSubjects(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Calls HttpApis.getExchangeRate; the reply is passed through as is, and nothing is converted
     * here.
     */
    public static void getRemoteCountryPrices(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getExchangeRate(getCookieV2()), fetch, lifecycle);
    }

    /**
     * Calls HttpApis.getSearchConditions.
     */
    public static void getSearchTags(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSearchConditions(getCookieV2()), fetch, lifecycle);
    }

    public static void getSimpleSubjects(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSimpleSubjects(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getSkuDetail(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSkuDetail(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getSubjectUgcBucket(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSubjectUgcBucket(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getSubjects(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSubjects(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getSysParam(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSysParam(getCookieV2()), fetch, lifecycle);
    }

    public static void getTipOffCategory(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getTipOffCategory(getCookieV2()), fetch, lifecycle);
    }

    /**
     * Calls HttpApis.userCommentList.
     */
    public static void getUgcCommentList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().userCommentList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Calls HttpApis.userUgcDetail.
     */
    public static void getUserContentDetail(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().userUgcDetail(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getUserInfo(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getUserInfo(getCookieV2()), fetch, lifecycle);
    }

    public static void getUserMsgList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getUserMsgList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Calls HttpApis.userPgcList.
     */
    public static void getUserPgcList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().userPgcList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * Calls HttpApis.userUgcList.
     */
    public static void getUserUgcList(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().userUgcList(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void getWXShareKey(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getWXShareKey(getCookieV2()), fetch, lifecycle);
    }

    /**
     * loginBySmsCode, loginV2 and registerV2 also send the token, which before sign-in is whatever
     * getCookieV2 yields then. Nothing here stores a token the reply may carry, so the code that
     * saves it must do so before the next request for getCookieV2 to pick it up.
     */
    public static void loginBySmsCode(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().loginBySmsCode(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void loginV2(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().loginV2(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void mainUserInfo(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().mainUserInfo(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void noInterestPrice(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().noInterestPrice(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void onFollowGoods(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().onFollowGoods(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void openEnquiry(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().openEnquiry(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void pgcOfTagAndBrand(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().pgcOfTagAndBrand(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void pgcOftag(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().pgcOftag(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void refreshEnquiry(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().refreshEnquiry(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void registerV2(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().registerV2(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void remindBizSourcePrice(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().remindBizSourcePrice(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void saveUserAvatar(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().saveUserAvatar(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void saveUserInfo(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().saveUserInfo(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void searchGoods(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().searchGoods(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void searchGoodsCount(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().searchGoodsCount(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void searchGoodsV2(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().searchGoodsV2(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * The request carries no day value, only the token.
     */
    public static void sendLoginDayToBack(OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().sendLoginDayToBack(getCookieV2()), fetch, lifecycle);
    }

    public static void sendMessageCodeV2(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().sendMessageCodeV2(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void tipOffContent(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().tipOffContent(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void updatePgcLaud(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().updatePgcLaud(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void updateUgcLaud(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().updateUgcLaud(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    public static void updateUserInfoV2(RequestParams params, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().updateUserInfoV2(getCookieV2(), params.toRequestBody()), fetch, lifecycle);
    }

    /**
     * From here to the end, the value goes to HttpApis as a plain argument instead of a body, and
     * where it lands in the URL is defined there. Nothing here checks it for null or empty before
     * sending.
     */
    public static void countByTag(String tag, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().countByTag(getCookieV2(), tag), fetch, lifecycle);
    }

    public static void getActiveUserInfo(String userId, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getActiveUserInfo(getCookieV2(), userId), fetch, lifecycle);
    }

    public static void getBrandByTag(String id, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getBrandByTag(getCookieV2(), id), fetch, lifecycle);
    }

    public static void getBrandDetail(String id, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getBrandDetail(getCookieV2(), id), fetch, lifecycle);
    }

    /**
     * size is an int passed through unchecked, so zero or negative values reach the server as they
     * are.
     */
    public static void getRecommendUsers(int size, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getRecommendUsers(getCookieV2(), size), fetch, lifecycle);
    }

    /**
     * getSeries and getSeriesByBrand call different HttpApis methods, each with one id; they are
     * not aliases of each other.
     */
    public static void getSeries(String brandId, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSeries(getCookieV2(), brandId), fetch, lifecycle);
    }

    public static void getSeriesByBrand(String id, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSeriesByBrand(getCookieV2(), id), fetch, lifecycle);
    }

    public static void getSubjectDetail(String id, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().getSubjectDetail(getCookieV2(), id), fetch, lifecycle);
    }

    public static void ugcAndTopicOfBrand(String brandId, OnDataFetch fetch, LifecycleTransformer lifecycle) {
        request(api().ugcAndTopicOfBrand(getCookieV2(), brandId), fetch, lifecycle);
    }
}
