/*
 * Declares Retrofit endpoints for addresses and area codes, reverse geocoding, publishing and
 * managing a user's watch listings, chat sessions, search, phone and WeChat login, opening ads,
 * verification codes, hot brands, the blacklist, goods, subjects and shop licences. Every method
 * except getCity sends the Authorization header and returns an RxJava Flowable; getCity returns a
 * plain Call. Results come back in RemoteResponse, in RemoteListResponse for addresses, area
 * codes, ads and random sale goods, or in RemoteEmptyResponse for sending verification codes.
 */
package com.cydanix.watch.data.remote.api;

import android.support.annotation.NonNull;

import com.cydanix.watch.data.model.BlackListBean;
import com.cydanix.watch.data.model.City;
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
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Identifiers are passed in three ways: as path segments (publish ids, bizId, repelId), as query
 * parameters (goodsId, search terms, login fields) or in a prebuilt RequestBody. A caller must
 * match the placement that each method declares.
 */
public interface EliApis {

    /**
     * Same header name as in the other API interfaces; a null value makes Retrofit leave the
     * header out.
     */
    String HEADER_AUTHORIZATION = "Authorization";

    /*
     * 获取问道地址
     * */
    @NonNull
    @GET("app/address/all")
    Flowable<RemoteListResponse<LocationBean>> getAllLocation(@Header(HEADER_AUTHORIZATION)String authorization);

	/**
	 * Takes no Authorization header and returns a Call, so the caller must execute or enqueue it.
	 * output=json is fixed in the path and Retrofit appends the two parameters after it, so
	 * getCity("a", "b") requests /geocoder?output=json&location=a&ak=b from the host root, because
	 * the path starts with a slash.
	 */
	@NonNull
	@GET("/geocoder?output=json")
	Call<City> getCity(@Query("location") String location, @Query("ak")String ak);

	@NonNull
	@GET("common/area/area-list")
	Flowable<RemoteListResponse<CountryCode>> getAreaList(@Header(HEADER_AUTHORIZATION)String authorization);

	@NonNull
    @GET("app/address/hot")
    Flowable<RemoteListResponse<LocationBean>> getHotLocation(@Header(HEADER_AUTHORIZATION)String authorization);

    /*
     * 计数
     * */
    @NonNull
    @GET("app/user-goods-source/count-by-goods-id")
    Flowable<RemoteResponse> countByGoods(@Header(HEADER_AUTHORIZATION)String authorization,@Query("goodsId")String goodsId);

    /*
     * 新发布
     * */
    @NonNull
    @POST("app/user-goods-source")
    Flowable<RemoteResponse> publishWatch(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody requestBody);

    /*
     * 我的手表数据
     * */
    @NonNull
    @GET(" app/user-goods-source/options")
    Flowable<RemoteResponse<OptionsBean>> getOptions(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * Takes no user id; the filters go in the POST body.
     */
    @NonNull
    @POST("app/user-goods-source-publish/my")
    Flowable<RemoteResponse<MinePublishBean>> minePublishWatch(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * Shares the pre-price suffix with publishPrePrice, but it sits under
     * user-goods-source-publish and returns PublishContactBean instead of PrePriceBean, so the two
     * calls must not be swapped.
     */
    @NonNull
    @POST("app/user-goods-source-publish/{userGoodsSourceId}/pre-price")
    Flowable<RemoteResponse<PublishContactBean>> getPublishContact(@Header(HEADER_AUTHORIZATION) String authorization, @Path("userGoodsSourceId")String id, @Body RequestBody body);

    /**
     * Posts to the listing whose id fills {userGoodsSourceId}; the caller builds the body.
     */
    @NonNull
    @POST("app/user-goods-source/{userGoodsSourceId}/pre-price")
    Flowable<RemoteResponse<PrePriceBean>> publishPrePrice(@Header(HEADER_AUTHORIZATION) String authorization, @Path("userGoodsSourceId")String id, @Body RequestBody body);

    @NonNull
    @GET(" app/user-goods-source/statistics")
    Flowable<RemoteResponse<UserWatchInfoBean>> myStatistics(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * A GET on session-lively whose RemoteResponse has no type argument, so callers read its data
     * untyped; myExitChat is the matching session-quit call.
     */
    @NonNull
    @GET("app/easemob/session-lively")
    Flowable<RemoteResponse> myCreatChat(@Header(HEADER_AUTHORIZATION) String authorization);

    @NonNull
    @GET("app/easemob/session-quit")
    Flowable<RemoteResponse> myExitChat(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * The count is fetched by POST with criteria in the body, and the untyped RemoteResponse
     * leaves the count's type to the caller.
     */
    @NonNull
    @POST("app/user-goods-source-publish/my-count")
    Flowable<RemoteResponse> myPublishCount(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    @NonNull
    @POST("app/biz/bizUser/my-contact-biz")
    Flowable<RemoteResponse<ContactBizBean>> myContactBiz(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * The goodsResID argument fills the {userGoodsSourceId} segment, so this call expects a source
     * id, not a publish id.
     */
    @NonNull
    @GET("app/user-goods-source-publish/{userGoodsSourceId}/current-publish")
    Flowable<RemoteResponse<PublishDetailBean>> currentPublishDetail(@Header(HEADER_AUTHORIZATION) String authorization, @Path("userGoodsSourceId")String goodsResID);

    /**
     * Takes a publish id, unlike the source id that currentPublishDetail takes, and sends no body;
     * revokeGoods uses the same segment but adds a body.
     */
    @NonNull
    @PUT("app/user-goods-source-publish/{userGoodsSourcePublishId}/refurbish")
    Flowable<RemoteResponse> refreshGoods(@Header(HEADER_AUTHORIZATION) String authorization, @Path("userGoodsSourcePublishId")String publishRelatId);

    /**
     * The parameter named publishProgressId fills {userGoodsSourcePublishId}.
     */
    @NonNull
    @PUT("app/user-goods-source-publish/{userGoodsSourcePublishId}/revoke")
    Flowable<RemoteResponse> revokeGoods(@Header(HEADER_AUTHORIZATION) String authorization, @Path("userGoodsSourcePublishId")String publishProgressId, @Body RequestBody body);

    /*
     * 搜索大杂烩
     * */
    @NonNull
    @GET("app/search/goods")
    Flowable<RemoteResponse<SearchWatch>> searchOfWatch(@Header(HEADER_AUTHORIZATION) String authorization,@Query("page")String page,@Query("size")String size,@Query("keyword")String keyword);

    /**
     * Pages the same way as searchOfWatch: page and size are strings sent as query parameters, so
     * page "1" and size "20" give ?page=1&size=20&keyword=...
     */
    @NonNull
    @GET("app/search/pgc")
    Flowable<RemoteResponse<SearchPGC>> searchOfPgc(@Header(HEADER_AUTHORIZATION) String authorization,@Query("page")String page,@Query("size")String size,@Query("keyword")String keyword);

    @NonNull
    @GET("app/search/ugc")
    Flowable<RemoteResponse<SearchUGC>> searchOfUgc(@Header(HEADER_AUTHORIZATION) String authorization,@Query("page")String page,@Query("size")String size,@Query("keyword")String keyword);

    /**
     * Adds a type query parameter to the shared page, size and keyword set.
     */
    @NonNull
    @GET("app/search/special-sale-goods")
    Flowable<RemoteResponse<SearchSale>> searchOfSale(@Header(HEADER_AUTHORIZATION) String authorization,@Query("page")String page,@Query("size")String size,@Query("keyword")String keyword,@Query("type")String type);

    /*
     * 登录
     * */
	@NonNull
	@POST("app/account/phone-login-registry")
	Flowable<RemoteResponse<UserInfo>> newLoginOrRegister(@Header(HEADER_AUTHORIZATION) String authorization, @Query("phone")String phone, @Query("code") String code, @Query("terminal") String terminal, @Query("device") String device);

	/*
     * 微信登录
     * */
    @NonNull
    @POST("app/social/wechat/{terminal}/{code}")
    Flowable<RemoteResponse<UserInfo>> wxLogin(@Header(HEADER_AUTHORIZATION) String authorization, @Path("terminal") String terminalApp, @Path("code")String code);

	/*
	 * 微信登录绑定手机
	 * */
	@NonNull
	@POST("app/social/wechat/registry")
	Flowable<RemoteResponse<UserInfo>> wxLoginBindPhone(@Header(HEADER_AUTHORIZATION) String authorization, @Query("hex")String hex, @Query("phone") String phone, @Query("code") String code);
	/*
     * 检查手机绑定
     * */
    @NonNull
    @GET("app/account/check-phone")
    Flowable<RemoteResponse> checkPhone(@Header(HEADER_AUTHORIZATION) String authorization);

    /*
     * 获取开屏广告
     * */
    @NonNull
    @GET("app/sys-banner/list")
    Flowable<RemoteListResponse<HomeBannerModel>> getOpenAD(@Header(HEADER_AUTHORIZATION) String authorization, @Query("app")String app, @Query("position")String position);

    /*
     * 发送验证码
     * */
	@NonNull
	@POST("app/account/sendCodeForBack")
	Flowable<RemoteEmptyResponse> sendMessageCodeForBack(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

	/*
	 * 热门搜索
	 * */
	@NonNull
	@GET("app/goods-brand/host-list")
	Flowable<RemoteResponse<HotBrandBean>> getHotBrands(@Header(HEADER_AUTHORIZATION)String authorization);

	/*
	 * 随机
	 * */
	@NonNull
	@GET("app/search/special-sale-goods/random/{count}")
	Flowable<RemoteListResponse<SearchSale.DataBean>> randomSpecialSaleGoods(@Header(HEADER_AUTHORIZATION)String authorization,@Path("count")String count);
    /*
     * 拉黑
     * */
    @NonNull
    @POST("app/user-repel/page")
    Flowable<RemoteResponse<BlackListBean>> getBlackList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /*
     * 移除黑名单
     * */
    @NonNull
    @DELETE("app/user-repel/delete/{repelId}")
    Flowable<RemoteResponse> deleteBlackList(@Header(HEADER_AUTHORIZATION) String authorization, @Path("repelId")String repelId);

	/**
	 * Requests goods with the criteria in the POST body and gets back a single Model wrapper.
	 */
	@NonNull
	@POST("app/goods")
	Flowable<RemoteResponse<Model>> getAppGoods(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

	/*
	 * 话题库
	 * */
	@NonNull
	@POST("app/user-subjects/all")
	Flowable<RemoteResponse<SubjectBucket>> getSubjectsAll(@Header(HEADER_AUTHORIZATION) String authorization,@Body RequestBody body);

	/*
	 * 查询发布者所在的店铺
	 * */
	@NonNull
	@POST("app/biz/shop/{bizId}")
	Flowable<RemoteResponse<PublishBizSingleInfoBean>> getBizInfoFromPublish(@Header(HEADER_AUTHORIZATION) String authorization, @Path("bizId") String bizId, @Body RequestBody body);

	/**
	 * Page and size go into path segments, not into the query string as in the search calls, so
	 * page "2" and size "10" request app/special-sale-volume/shop/page/2/size/10.
	 */
	@NonNull
	@GET("app/special-sale-volume/shop/page/{page}/size/{size}")
	Flowable<RemoteResponse<LisensesBiz>> getLicensensBiz(@Header(HEADER_AUTHORIZATION) String authorization, @Path("page")String page,@Path("size")String size);

	/**
	 * Needs no parameters beyond the header and returns one details object rather than a list.
	 */
	@NonNull
	@GET("app/sys-banner/ss-research")
	Flowable<RemoteResponse<HKIntroductionDetails>> getHKIntroductionDetails(@Header(HEADER_AUTHORIZATION)String authorization);


	/**
	 * Returns a RemoteResponse with no type argument, so the count's type is left to the caller.
	 */
	@NonNull
	@GET("app/special-sale-volume/laud-non-count")
	Flowable<RemoteResponse> getNoneLiscensesCount(@Header(HEADER_AUTHORIZATION)String authorization);
	/*
	 * 查询话题列表
	 * */
	@NonNull
	@GET("app/user-subjects/query")
	Flowable<RemoteResponse<List<SubjectBucket.Subject>>> querySubject(@Header(HEADER_AUTHORIZATION) String authorization,@Query("title")String title);

}
