/*
 * Declares the Retrofit endpoints for special sales: sale and scene lists, the goods in a scene
 * with brand, sex and series filters, goods detail, home page brands and app index data. It also
 * covers the discount tickets a user obtains, abandons, lists or shows as a QR code. Every method
 * sends the caller's token in the Authorization header and returns a Flowable that does nothing
 * until subscribed. Several methods share one endpoint with different signatures or result types,
 * so the overload a caller picks decides which parameters are sent and how the reply is parsed.
 */
package com.cydanix.watch.data.remote.api;

import android.support.annotation.NonNull;

import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.LicenseAmount;
import com.cydanix.watch.data.model.outlet.LicenseLaudDetail;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.ShopInfo;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.data.model.outlet.TransactionLiscenseWrapper;
import com.cydanix.watch.data.model.sang.AppIndexModel;
import com.cydanix.watch.data.model.sang.FengBrandInfo;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * All members are request methods plus one header constant; a Retrofit instance supplies the
 * implementation.
 */
public interface OutletApi {

    String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Returns RemoteEmptyResponse, so no data type is parsed from the reply; the quote itself
     * travels in the caller-built body.
     */
    @NonNull
    @POST("app/special-sale-goods-quote")
    Flowable<RemoteEmptyResponse> acceptOutletPrice(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Body RequestBody body);

    /**
     * status is sent as a plain path segment, and the result is an unpaged list of OutletMarket.
     */
    @NonNull
    @GET("app/special-sale/status/{status}/recommend-goods")
    Flowable<RemoteResponse<List<OutletMarket>>> getOutletMarket(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("status") String status);

    /**
     * The sale id and the ordinal both go into the path as strings, so the caller formats the
     * ordinal itself. The reply uses the same OutletMarket list type as getOutletMarket.
     */
    @NonNull
    @GET("app/special-sale-scene/special-sale-id/{specialSaleId}/ordinal/{ordinal}")
    Flowable<RemoteResponse<List<OutletMarket>>> getMarketSceneId(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("specialSaleId") String specialSaleId,
            @Path("ordinal") String ordinal);

    /**
     * Annotation order has no effect; the goods id is URL-encoded into the last segment and one
     * SpecialSource comes back.
     */
    @GET("app/special-sale-goods/id/{id}")
    @NonNull
    Flowable<RemoteResponse<SpecialSource>> getGoodsDetail(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("id") String id);

    @NonNull
    @GET("app/special-sale-goods/special-sale-scene-id/{specialSaleSceneId}/sell/page/{page}/size/{size}")
    Flowable<RemoteResponse<SpecialSourceWrapper>> getMarketSources(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("specialSaleSceneId") String specialSaleSceneId,
            @Path("page") int page,
            @Path("size") int size,
            @Query("brandId") String brandId,
            @Query("sexId") String sexId,
            @Query("orderByPrice")String orderByPrice);

    /**
     * Overload on the same path. own and sellout are primitives, so both are always sent as true
     * or false, and no brand, sex or price filter is sent.
     */
    @NonNull
    @GET("app/special-sale-goods/special-sale-scene-id/{specialSaleSceneId}/sell/page/{page}/size/{size}")
    Flowable<RemoteResponse<SpecialSourceWrapper>> getMarketSources(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("specialSaleSceneId") String specialSaleSceneId,
            @Path("page") int page,
            @Path("size") int size,
            @Query("own") boolean own,
            @Query("sellout") boolean sellout);

    /**
     * Brand options for one scene id. getMovementList below takes the same id and returns the same
     * FilterTag list type.
     */
    @NonNull
    @GET("app/special-sale-goods/brand-list/special-sale-scene-id/{specialSaleSceneId}")
    Flowable<RemoteResponse<List<FilterTag>>> getBrandList(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("specialSaleSceneId") String id
    );

    /**
     * The path placeholder name differs from the Java parameter name; Retrofit matches it by the
     * annotation value.
     */
    @NonNull
    @GET("app/special-sale-goods/movement-list/special-sale-scene-id/{specialSaleSceneId}")
    Flowable<RemoteResponse<List<FilterTag>>> getMovementList(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("specialSaleSceneId") String id
    );

    /**
     * 获取详情配置
     *
     * @param token
     * @param groupId
     * @return
     */
    @NonNull
    @GET("/app/sys-banner/sys-page-creator/goodssource-groupids/{groupId}")
    Flowable<RemoteResponse<List<SpecialSource>>> getGoodsGroup(
            @Header(HEADER_AUTHORIZATION) String token,
            @Path("groupId") String groupId);

    /**
     * 获取首页推荐大牌
     *
     * @param token
     * @param size
     * @return
     */
    @NonNull
    @GET("/app/special-sale-brand/recommend/size/{size}")
    Flowable<RemoteResponse<List<FengBrandInfo>>> getHomeRecomendBrands(
            @Header(HEADER_AUTHORIZATION) String token,
            @Path("size") int size);

    /**
     * 获取首页推荐大牌
     *
     * @param token
     * @param size
     * @return
     */
    @NonNull
    @GET("/app/special-sale-brand/recommend/size/{size}")
    Flowable<RemoteResponse<List<FengBrandInfo>>> getHomeRecomendBrands(
            @Header(HEADER_AUTHORIZATION) String token,
            @Path("size") int size,
            @Query("type") int type);

    /**
     * Detail of one sale, parsed into the same OutletMarket type that the list calls return.
     */
    @NonNull
    @GET("app/special-sale/id/{id}")
    Flowable<RemoteResponse<OutletMarket>> getSpecialDetail(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("id") String id
    );

    /**
     * 获取分类列表
     *
     * @param token
     * @param sceneId
     * @return
     */
    @GET("app/special-sale-goods/sex-list/special-sale-scene-id/{specialSaleSceneId}")
    @NonNull
    Flowable<RemoteResponse<List<FilterTag>>> getSexList(
            @Header(HEADER_AUTHORIZATION) String token,
            @Path("specialSaleSceneId") String sceneId
    );

    /**
     * 获取系列列表
     *
     * @param token
     * @param sceneId
     * @return
     */
    @GET("app/special-sale-goods/series-list/special-sale-scene-id/{specialSaleSceneId}/brand-id/{brandId}")
    @NonNull
    Flowable<RemoteResponse<List<FilterTag>>> getSeriesList(
            @Header(HEADER_AUTHORIZATION) String token,
            @Path("specialSaleSceneId") String sceneId,
            @Path("brandId") String brandId
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path part
     * of the base URL. The reply is parsed as SearchSale.
     */
    @NonNull
    @POST("/app/special-sale-goods/page")
    Flowable<RemoteResponse<SearchSale>> searchMarketSources(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * Same POST as searchMarketSources, but the reply is parsed as SpecialSourceWrapper, the type
     * the GET overloads of getMarketSources use.
     */
    @NonNull
    @POST("/app/special-sale-goods/page")
    Flowable<RemoteResponse<SpecialSourceWrapper>> getMarketSources(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 应用首页
     *
     * @param token
     * @return
     */
    @GET("app/index")
    @NonNull
    Flowable<RemoteResponse<AppIndexModel>> getAppIndexData(
            @Header(HEADER_AUTHORIZATION) String token);

    /**
     * 获取未使用的折扣券
     *
     * @param authorization
     * @param specialSaleGoodsId
     * @return
     */
    @GET("app/special-sale-volume/obtain/special-sale-goods-id/{specialSaleGoodsId}")
    @NonNull
    Flowable<RemoteResponse<TransactionLicense>> getDiscountTicket(
            @Header(HEADER_AUTHORIZATION) String authorization, @Path("specialSaleGoodsId") String specialSaleGoodsId);

    /**
     * 获取折扣券金额(交易成本)
     *
     * @param authorization
     * @param specialSaleGoodsId
     * @return
     */
    @GET("app/special-sale-volume/amount/special-sale-goods-id/{specialSaleGoodsId}")
    @NonNull
    Flowable<RemoteResponse<LicenseAmount>> getLicenseAmount(
            @Header(HEADER_AUTHORIZATION) String authorization, @Path("specialSaleGoodsId") String specialSaleGoodsId);

    /**
     * 放弃全新决议
     *
     * @param authorization
     * @param discountTicketId
     * @return
     */
    @NonNull
    @PUT("app/special-sale-volume/abandon/id/{id}")
    Flowable<RemoteEmptyResponse> abandonLicense(
            @Header(HEADER_AUTHORIZATION) String authorization, @Path("id") String discountTicketId);

    /**
     * 分页获取拥有折扣券 & 历史折扣券
     *
     * @param authorization
     * @param page
     * @param size
     * @return
     */
    @GET("app/special-sale-volume/page/{page}/size/{size}")
    @NonNull
    Flowable<RemoteResponse<TransactionLiscenseWrapper>> getMyTransactionLicenses(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("page") int page,
            @Path("size") int size,
            @Query("history") boolean history,
            @Query("bizUserId") String sellUserId);

    /**
     * 获取折扣券详情
     *
     * @param authorization
     * @param discountTicketId
     * @return
     */
    @GET("app/special-sale-volume/id/{id}")
    @NonNull
    Flowable<RemoteResponse<TransactionLicense>> getLicenseDetail(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("id") String discountTicketId);

    /**
     * 店铺信息
     */
    @NonNull
    @POST("app/biz/shop/{bizId}")
    Flowable<RemoteResponse<ShopInfo>> getBizShopInfo(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("bizId") String bizId,
            @Body RequestBody body);

    /**
     * 预览二维码
     * @param authorization
     * @param id
     * @param qrCodeWidth
     * @param qrCodeHeight
     * @return
     */
    @GET("app/special-sale-volume/qr-code/id/{id}/weight/{weight}/height/{height}")
    @NonNull
    Flowable<ResponseBody> getQrCode(
      @Header(HEADER_AUTHORIZATION) String authorization,
      @Path("id") String id,
      @Path("weight") int qrCodeWidth,
      @Path("height") int qrCodeHeight);

    /**
     * 获取用户获得的折扣券数量
     * @param authorization
     * @param discountTicketId
     * @return
     */
    @NonNull
    @GET("app/special-sale-volume/{id}/defail-for-share")
    Flowable<RemoteResponse<LicenseLaudDetail>> getLicenseLaudDetail(
        @Header(HEADER_AUTHORIZATION) String authorization,
        @Path("id") String discountTicketId);

    /**
     * 随机获取特卖商品
     *
     * @param token
     * @param size
     * @return
     */
    @NonNull
    @GET("app/search/special-sale-goods/random/{count}")
    Flowable<RemoteResponse<List<SpecialSource>>> randomSpecialSaleGoods(
        @Header(HEADER_AUTHORIZATION) String token,
        @Path("count") String size);
}
