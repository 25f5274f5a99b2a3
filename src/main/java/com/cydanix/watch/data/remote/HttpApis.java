/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates an
 * implementation in which each method turns its arguments into one request and returns an RxJava
 * Flowable; subscribing to it performs the request and emits the converted response. Every method
 * except sendMessageCode takes the authorization value first and sends it in the Authorization
 * header, while sendMessageCode sends an mtimekey header with form fields. Request bodies are
 * prebuilt okhttp RequestBody objects passed through unchanged, so callers choose their content
 * type and encoding. Responses are wrapped in RemoteResponse, RemoteListResponse or
 * RemoteEmptyResponse.
 */
package com.cydanix.watch.data.remote;

import android.support.annotation.NonNull;

import com.cydanix.watch.data.model.AppUserInfo;
import com.cydanix.watch.data.model.CommentData;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.EndEnquiryPrice;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.data.model.FollowUserData;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.watch.data.model.HistoryEnquiry;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.MagazineData;
import com.cydanix.watch.data.model.MessageData;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.PGCDetailData;
import com.cydanix.watch.data.model.RecommendContent;
import com.cydanix.watch.data.model.RefreshTicket;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.model.SystemAvatar;
import com.cydanix.watch.data.model.TrackWatch;
import com.cydanix.watch.data.model.UserContentDetail;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.VersionInfo;
import com.cydanix.watch.data.model.VideoUploadTask;
import com.cydanix.watch.watch.sku.c.c;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HttpApis {
    String HEADER_AUTHORIZATION = "Authorization";

    // user
    @NonNull
    @POST("app/sendSms")
    Flowable<RemoteEmptyResponse> sendSMS(@Header(HttpApis.HEADER_AUTHORIZATION) String authorization,
                                          @Body RequestBody params);

    /**
     * The type argument UserInfo tells the converter which model to parse the payload into,
     * whereas sendSMS above uses RemoteEmptyResponse, which takes no type argument.
     */
    @NonNull
    @POST("app/userLogin")
    Flowable<RemoteResponse<UserInfo>> loginBySmsCode(@Header(HttpApis.HEADER_AUTHORIZATION) String authorization,
                                                      @Body RequestBody params);

    /**
     * GET with no body, so only the header differs between calls; the response is converted into a
     * list of the imported c type.
     */
    @GET("app/huilv/list")
    Flowable<RemoteResponse<List<c>>> getExchangeRate(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * The token is appended as the query parameter named token and URL-encoded by Retrofit; a null
     * token leaves the parameter out of the URL entirely.
     */
    @GET("api/tokens")
    @NonNull
    Flowable<RemoteResponse> loginByToken(@Header(HttpApis.HEADER_AUTHORIZATION) String authorization,
                                          @Query("token") String token);

    @NonNull
    @HTTP(method = "DELETE", path = "app/userLoginOut", hasBody = true)
    Flowable<RemoteResponse> loginOut(@Header(HttpApis.HEADER_AUTHORIZATION) String authorization,
                                      @Body RequestBody params);

    @NonNull
    @HTTP(method = "DELETE", hasBody = true)
    Flowable<RemoteResponse> loginOut(@Header(HttpApis.HEADER_AUTHORIZATION) String authorization,
                                      @Body RequestBody params,
                                      @Url String tail);
    //user update
    @POST("app/user/getUserInfo")
    Flowable<RemoteResponse<AppUserInfo>> getUserInfo(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * RemoteListResponse is used where the payload is a list, here of OfferedPrice; the filter
     * fields are whatever the caller encodes into the body.
     */
    @NonNull
    @POST("app/bizPrice/getBizPriceInfoList")
    Flowable<RemoteListResponse<OfferedPrice>> getBizPriceInfoList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                   @Body RequestBody params);
    /**
     * Same request shape and OfferedPrice list as getBizPriceInfoList; only the endpoint path
     * differs.
     */
    @NonNull
    @POST("app/bizPrice/getAcceptPriceList")
    Flowable<RemoteListResponse<OfferedPrice>> getAcceptPriceList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                   @Body RequestBody params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segments of the base URL, unlike the relative paths around it; the two forms reach the same
     * place only when the base URL has no path.
     */
    @POST("/app/bizPrice/noInterestPrice")
    @NonNull
    Flowable<RemoteResponse> noInterestPrice(@Header(HEADER_AUTHORIZATION) String authorization,
                                             @Body RequestBody params);
    /**
     * Writing value = is equivalent to the positional form used above; like getBizPriceInfoList,
     * the payload is a list of OfferedPrice.
     */
    @POST(value = "app/bizPrice/checkNewBizPriceInfo")
    @NonNull
    Flowable<RemoteListResponse<OfferedPrice>> checkNewBizPriceInfo(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                    @Body RequestBody body);
    /**
     * Raw RemoteResponse leaves the payload type unspecified, so any data returned is not bound to
     * a model class.
     */
    @POST(value = "app/follow/onFollowGoods")
    @NonNull
    Flowable<RemoteResponse> onFollowGoods(@Header(HEADER_AUTHORIZATION) String authorization,
                                           @Body RequestBody body);

    /**
     * Returns the followed goods as a list of TrackWatch; cancelFollowGoods below removes entries
     * added through onFollowGoods.
     */
    @POST(value = "app/follow/getFollowGoods")
    @NonNull
    Flowable<RemoteListResponse<TrackWatch>> getFollowGoods(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody params);

    @POST(value = "app/follow/cancelFollowGoods")
    @NonNull
    Flowable<RemoteResponse> cancelFollowGoods(@Header(HEADER_AUTHORIZATION) String authorization,
                                                    @Body RequestBody params);

    /**
     * The payload is parsed as a CosSignature; what the signature covers is determined entirely by
     * the fields in the caller-built body.
     */
    @POST(value = "app/user/getSign")
    @NonNull
    Flowable<RemoteResponse<CosSignature>> getSign(@Header(HEADER_AUTHORIZATION) String authorization,
                                                   @Body RequestBody params);
    // ugc
    @POST(value = "app/ugc/addUserUgc")
    @NonNull
    Flowable<RemoteResponse> addUserUgc(@Header(HEADER_AUTHORIZATION) String authorization,
                                        @Body RequestBody params);
    /**
     * Deletion target and any identifiers come only from the body, since none of these ugc calls
     * use path or query parameters.
     */
    @POST(value = "app/ugc/delUserUgc")
    @NonNull
    Flowable<RemoteResponse> delUserUgc(@Header(HEADER_AUTHORIZATION) String authorization,
                                        @Body RequestBody params);
    /**
     * Same ContentData payload as userUgcList below; the two differ only in endpoint path and in
     * what the caller puts in the body.
     */
    @POST(value = "app/ugc/myselfUgcList")
    @NonNull
    Flowable<RemoteResponse<ContentData>> myselfUgcList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                        @Body RequestBody params);

    @POST(value = "app/ugc/userUgcList")
    @NonNull
    Flowable<RemoteResponse<ContentData>> userUgcList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                      @Body RequestBody params);

    /**
     * Top-level comment endpoint; replies go through addSonComment, which takes the same kind of
     * body at a separate path.
     */
    @POST(value = "app/ugc/addUserComment")
    @NonNull
    Flowable<RemoteResponse> addUserComment(@Header(HEADER_AUTHORIZATION) String authorization,
                                            @Body RequestBody params);

    @POST(value = "app/ugc/addSonComment")
    @NonNull
    Flowable<RemoteResponse> addSonComment(@Header(HEADER_AUTHORIZATION) String authorization,
                                            @Body RequestBody params);
    @POST(value = "app/ugc/delUserComment")
    @NonNull
    Flowable<RemoteResponse> delUserComment(@Header(HEADER_AUTHORIZATION) String authorization,
                                            @Body RequestBody params);
    /**
     * The comment list is returned as one CommentData payload rather than a RemoteListResponse.
     */
    @POST(value = "app/ugc/userCommentList")
    @NonNull
    Flowable<RemoteResponse<CommentData>> userCommentList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                          @Body RequestBody params);
    /**
     * Laud updates for pgc and ugc content use separate paths, so callers must choose the endpoint
     * matching the content type.
     */
    @POST(value = "app/ugc/updatePgcLaud")
    @NonNull
    Flowable<RemoteResponse> updatePgcLaud(@Header(HEADER_AUTHORIZATION) String authorization,
                                           @Body RequestBody params);

    @POST(value = "app/ugc/updateUgcLaud")
    @NonNull
    Flowable<RemoteResponse> updateUgcLaud(@Header(HEADER_AUTHORIZATION) String authorization,
                                           @Body RequestBody params);
    //app/pgc/userPgcDetail
    @POST(value = "app/pgc/userPgcDetail")
    @NonNull
    Flowable<RemoteResponse<PGCDetailData>> userPgcDetail(@Header(HEADER_AUTHORIZATION) String authorization,
                                                          @Body RequestBody params);
    /**
     * Detail for ugc content is parsed as UserContentDetail, while userPgcDetail above uses
     * PGCDetailData.
     */
    @POST(value = "app/ugc/userUgcDetail")
    @NonNull
    Flowable<RemoteResponse<UserContentDetail>> userUgcDetail(@Header(HEADER_AUTHORIZATION) String authorization,
                                                              @Body RequestBody params);
    //app/pgc/userPgcList
    @POST(value = "app/pgc/userPgcList")
    @NonNull
    Flowable<RemoteResponse<MagazineData>> userPgcList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                       @Body RequestBody params);
    /**
     * {id} is replaced with the id argument, URL-encoded because encoded is not set, so an id
     * containing a slash becomes %2F rather than a new path segment; a null id makes Retrofit
     * throw while building the request.
     */
    @GET(value = "app/goods/series/{id}")
    @NonNull
    Flowable<RemoteListResponse<Series>> getSeries(@Header(HEADER_AUTHORIZATION) String authorization,
                                                   @Path("id") String id);

    /**
     * Search criteria travel in the POST body, and results are parsed as a single SearchResult.
     */
    @NonNull
    @POST(value = "app/goods")
    Flowable<RemoteResponse<SearchResult>> searchGoods(@Header(HEADER_AUTHORIZATION) String authorization,
                                                       @Body RequestBody params);
    /**
     * GET with only the header; the available search filters come back as SearchConditions.
     */
    @NonNull
    @GET("app/goods/searchConditions")
    Flowable<RemoteResponse<SearchConditions>> getSearchConditions(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * The coverCreateList, laudCreateList and mainCreateList endpoints all return ContentData and
     * differ only in path and body contents.
     */
    @POST(value = "app/create/coverCreateList")
    @NonNull
    Flowable<RemoteResponse<ContentData>> coverCreateList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                          @Body RequestBody params);
    @POST(value = "app/create/laudCreateList")
    @NonNull
    Flowable<RemoteResponse<ContentData>> getLaudContentList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                             @Body RequestBody params);
    @POST(value = "app/create/mainCreateList")
    @NonNull
    Flowable<RemoteResponse<ContentData>> mainCreateList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                          @Body RequestBody params);

    /**
     * Profile data for a community member is parsed as CommunityUser, separate from the signed-in
     * user's AppUserInfo.
     */
    @POST(value = "app/create/mainUserInfo")
    @NonNull
    Flowable<RemoteResponse<CommunityUser>> mainUserInfo(@Header(HEADER_AUTHORIZATION) String authorization,
                                                          @Body RequestBody params);

    /**
     * The element type is written fully qualified rather than imported; the request is a GET
     * carrying only the header.
     */
    @GET("cms/goods/keyword")
    Flowable<RemoteResponse<List<com.cydanix.watch.main.search.condition.word.a>>> getKeyWords(@Header(HEADER_AUTHORIZATION) String authorization);

    @POST(value = "app/user/getSystemAvatar")
    @NonNull
    Flowable<RemoteListResponse<SystemAvatar>> getSystemAvatar(@Header(HEADER_AUTHORIZATION) String authorization,
                                                               @Body RequestBody params);
    /**
     * Like the other save and update calls here, it uses raw RemoteResponse, so callers can
     * inspect only the wrapper, not a typed result.
     */
    @POST(value = "app/user/saveUserAvatar")
    @NonNull
    Flowable<RemoteResponse> saveUserAvatar(@Header(HEADER_AUTHORIZATION) String authorization,
                                          @Body RequestBody params);

    @POST(value = "app/user/saveUserInfo")
    @NonNull
    Flowable<RemoteResponse> saveUserInfo(@Header(HEADER_AUTHORIZATION) String authorization,
                                            @Body RequestBody params);

    @POST(value = "app/user/getUserMsgList")
    @NonNull
    Flowable<RemoteResponse<MessageData>> getUserMsgList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                           @Body RequestBody params);

    /**
     * Leading slash again: the path resolves from the host root, ignoring any path in the base
     * URL.
     */
    @POST(value = "/app/userEnquiry/openEnquiry")
    @NonNull
    Flowable<RemoteResponse> openEnquiry(@Header(HEADER_AUTHORIZATION) String authorization,
                                         @Body RequestBody params);

    @POST(value = "app/userEnquiry/getMyEnquiryList")
    @NonNull
    Flowable<RemoteListResponse<EnquiryPrice>> getMyEnquiryList(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * Unlike getMyEnquiryList, this call sends a body, and its elements are EndEnquiryPrice rather
     * than EnquiryPrice.
     */
    @POST(value = "app/userEnquiry/getMyEndEnquiryList")
    @NonNull
    Flowable<RemoteListResponse<EndEnquiryPrice>> getMyEndEnquiryList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                      @Body RequestBody params);

    /**
     * Same GoodSource list type and body shape as getOpenGoodsSourceInfo below, under a different
     * path.
     */
    @POST(value = "app/GoodsSource/getNewOpenGoodsSourceInfo")
    @NonNull
    Flowable<RemoteListResponse<GoodSource>> getNewOpenGoodsSourceInfo(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                        @Body RequestBody params);
    @POST(value = "app/GoodsSource/getOpenGoodsSourceInfo")
    @NonNull
    Flowable<RemoteListResponse<GoodSource>> getOpenGoodsSourceInfo(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                    @Body RequestBody params);

    /**
     * History entries are returned as a list of HistoryEnquiry, with filters supplied in the body.
     */
    @POST(value = "app/userEnquiry/getHistoryEnquiryList")
    @NonNull
    Flowable<RemoteListResponse<HistoryEnquiry>> getHistoryEnquiryList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                        @Body RequestBody body);

    /**
     * Follow and unfollow of users are separate POST endpoints, each taking the target in the
     * body.
     */
    @POST(value = "app/user/addUserFollow")
    @NonNull
    Flowable<RemoteResponse> addUserFollow(@Header(HEADER_AUTHORIZATION) String authorization,
                                            @Body RequestBody body);

    @POST(value = "app/user/cancelUserFollow")
    @NonNull
    Flowable<RemoteResponse> cancelUserFollow(@Header(HEADER_AUTHORIZATION) String authorization,
                                              @Body RequestBody body);
    /**
     * Followers and followed users share the FollowUserData payload type, so one parser serves
     * both lists.
     */
    @POST(value = "app/user/getFollowMeList")
    @NonNull
    Flowable<RemoteResponse<FollowUserData>> getFollowMeList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                             @Body RequestBody body);

    @POST(value = "app/user/getMyselfFollowList")
    @NonNull
    Flowable<RemoteResponse<FollowUserData>> getMyselfFollowList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                 @Body RequestBody body);

    /**
     * Feed from followed users is parsed as RecommendContent rather than the ContentData used by
     * the other create lists.
     */
    @POST(value = "app/create/mySelfFollowCreateList")
    @NonNull
    Flowable<RemoteResponse<RecommendContent>> mySelfFollowCreateList(@Header(HEADER_AUTHORIZATION) String authorization,
                                                       @Body RequestBody body);


    /**
     * Leading slash: the path resolves from the host root, like noInterestPrice and openEnquiry.
     */
    @POST(value = "/app/userEnquiry/endEnquiryPrice")
    @NonNull
    Flowable<RemoteResponse> endEnquiryPrice(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody bodys);

    /**
     * Refreshing an enquiry returns a RefreshTicket payload, unlike the other enquiry actions,
     * which return raw RemoteResponse.
     */
    @NonNull
    @POST(value = "app/userEnquiry/refreshEnquiry")
    Flowable<RemoteResponse<RefreshTicket>> refreshEnquiry(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody bodys);

    @NonNull
    @POST(value = "app/userEnquiry/remindBizSourcePrice")
    Flowable<RemoteResponse> remindBizSourcePrice(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody bodys);

    @NonNull
    @POST(value = "app/userEnquiry/acceptGoodsPrice")
    Flowable<RemoteResponse> acceptGoodsPrice(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody bodys);

    /**
     * Image recognition results use SearchResult's nested GoodVOsBean as their element type,
     * wrapped as a list.
     */
    @NonNull
    @POST(value = "app/imgRecognition")
    Flowable<RemoteListResponse<SearchResult.GoodVOsBean>> recognition(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody params);

    /**
     * GET with no body; the categories come back as key-value pairs of type KVPaire.
     */
    @GET(value = "app/user/user-tip-off/category")
    Flowable<RemoteListResponse<KVPaire>> getTipOffCategory(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * The report contents, including the category chosen from getTipOffCategory, go in the body.
     */
    @NonNull
    @POST(value = "app/user/user-tip-off")
    Flowable<RemoteResponse> tipOffContent(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody params);

    /**
     * Saving the watch info returns a VideoUploadTask payload for the upload that follows.
     */
    @NonNull
    @POST("app/watch-video/save")
    Flowable<RemoteResponse<VideoUploadTask>> commitWatchInfo(@Header(HttpApis.HEADER_AUTHORIZATION) String authorization,
                                                              @Body RequestBody params);
    @NonNull
    @HTTP(method = "GET", hasBody = false)
    Flowable<RemoteResponse<String>> getVodSign(@Header(HttpApis.HEADER_AUTHORIZATION) String authorization,
                                                @Url String url);

    /**
     * SKU detail is requested by POST with the identifying fields in the body and parsed as
     * SkuDetail.
     */
    @NonNull
    @POST("app/sku/skuDetail")
    Flowable<RemoteResponse<SkuDetail>> getSkuDetail(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * send phone code by message
     * @param mtimeKey message key
     * @param fields params
     * @return Observable
     */
    @NonNull
    @FormUrlEncoded
    @POST("logon/sendMessageCode")
    Flowable<RemoteResponse> sendMessageCode(@Header("mtimekey") String mtimeKey, @FieldMap Map<String, String> fields);
    /**
     * get version info
     */
    @POST(value = "app/getSysParam")
    Flowable<RemoteResponse<VersionInfo>> getSysParam(@Header(HEADER_AUTHORIZATION)String authorization);
}
