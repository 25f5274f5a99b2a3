/*
 * Declares Retrofit endpoints for followed brands, the PGC video page, blocking users, discovery
 * labels, shop certification, the AI use count and acknowledging pushed events. Each one sends the
 * Authorization header and returns an RxJava Flowable.
 */
package com.cydanix.watch.data.remote.api;

import android.support.annotation.NonNull;

import com.cydanix.watch.data.model.DiscoveryLabel;
import com.cydanix.watch.data.model.FollowBrandModel;
import com.cydanix.watch.data.model.PgcResponse;
import com.cydanix.watch.data.model.redpoint.SseMessage;
import com.cydanix.watch.data.model.user.ShopCertification;
import com.cydanix.zilib.http.RemoteResponse;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** 抖
 */
public interface DouApis {

    String HEADER_AUTHORIZATION = "Authorization";

    @NonNull
    @GET("app/goods-brand/my-follow")
    Flowable<RemoteResponse<FollowBrandModel>> getMyFollowBrand(@Header(HEADER_AUTHORIZATION)String authorization);

    /**
     * The request criteria travel in the POST body, not in the query string.
     */
    @NonNull
    @POST("app/pgc/page")
    Flowable<RemoteResponse<PgcResponse>> getVideoPgc(@Header(HEADER_AUTHORIZATION)String authorization,@Body RequestBody requestBody);

	@NonNull
	@POST("app/user-repel/add")
	Flowable<RemoteResponse> pullBlackUser(@Header(HEADER_AUTHORIZATION)String authorization, @Body RequestBody body);

	@NonNull
	@GET("app/create/hot-label")
	Flowable<RemoteResponse<List<DiscoveryLabel>>> getDiscoveryLabel(@Header(HEADER_AUTHORIZATION)String authorization);

	@NonNull
	@GET("app/account/shop-certificate")
	Flowable<RemoteResponse<ShopCertification>> getShopCertificate(@Header(HEADER_AUTHORIZATION) String authorization);

	/**
	 * Same path as getAiUseCount in AIMentorApis, and it also returns the count as a string inside
	 * a RemoteResponse.
	 */
	@NonNull
	@GET("app/sys-statistics/ai-use-count")
	Flowable<RemoteResponse<String>> getAiUseCount(@Header(HEADER_AUTHORIZATION) String authorization);

	/**
	 * The only call here whose result is not wrapped in RemoteResponse; the message id fills
	 * {messageId} as given.
	 */
	@NonNull
	@POST("pusher/events/ack/{messageId}")
	Flowable<SseMessage> askSSEMessage(@Header(HEADER_AUTHORIZATION) String authorization,@Path("messageId") String messageId);
}
