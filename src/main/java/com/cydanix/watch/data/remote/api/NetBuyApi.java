/*
 * Declares Retrofit endpoints for collected pre-sale goods: add or delete one by id, clear all,
 * list the collection page by page, and fetch random goods. Each call sends the token in the
 * Authorization header and yields a Flowable. The add, clear and delete calls use the raw
 * RemoteResponse, so callers get no typed payload from them.
 */
package com.cydanix.watch.data.remote.api;

import android.support.annotation.NonNull;

import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.zilib.http.RemoteResponse;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NetBuyApi {

    String HEADER_AUTHORIZATION = "Authorization";

    /**
     * 收藏预售商品
     */
    @NonNull
    @POST("app/special-sale-collect/{id}")
    Flowable<RemoteResponse> collectGoods(@Header(HEADER_AUTHORIZATION) String authorization,
                                          @Path("id") String id);

    /**
     * 收藏预售商品清空
     */
    @NonNull
    @POST("app/special-sale-collect/clear")
    Flowable<RemoteResponse> clearGoodsCollecton(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 删除收藏的预售商品
     */
    @NonNull
    @DELETE("app/special-sale-collect/{id}")
    Flowable<RemoteResponse> deleteGoodsCollecton(@Header(HEADER_AUTHORIZATION) String authorization,
                                                @Path("id") String id);

    /**
     * 预售商品收藏列表
     */
    @NonNull
    @GET("app/special-sale-collect/page/{page}/size/{size}")
    Flowable<RemoteResponse<List<SpecialSource>>> getGoodsCollecton(
            @Header(HEADER_AUTHORIZATION) String authorization,
            @Path("page") int page,
            @Path("size") int size);

    /**
     * Same endpoint as OutletApi.randomSpecialSaleGoods, but it takes an int count and is parsed
     * into RemoteListResponse rather than a RemoteResponse holding a list.
     */
    @NonNull
    @GET("app/search/special-sale-goods/random/{count}")
    Flowable<RemoteListResponse<SpecialSource>> randomSpecialSaleGoods(@Header(HEADER_AUTHORIZATION) String authorization,
                                                                     @Path("count") int count);
}
