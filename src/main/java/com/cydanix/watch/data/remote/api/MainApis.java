/*
 * Declares the Retrofit endpoints for the home page layout, content pages and the daily clock-in
 * reward, each returning an RxJava Flowable of a RemoteResponse wrapper. Every method takes the
 * caller's token and sends it in the Authorization header. Nothing is requested until a Retrofit
 * instance builds the interface and the Flowable is subscribed.
 */
package com.cydanix.watch.data.remote.api;

import android.support.annotation.NonNull;

import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.layout.PageCreatorWrapper;
import com.cydanix.watch.data.model.user.ClockInGift;
import com.cydanix.watch.data.model.user.ClockInModel;
import com.cydanix.zilib.http.RemoteResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MainApis {

    /**
     * Joined into every path here at compile time, so changing it moves all six endpoints at once.
     */
    String MODULE_NAME = "app";

    /**
     * 获取首页配置
     *
     * @param token token
     * @return PageCreatorWrapper
     */
    @NonNull
    @GET(MODULE_NAME + "/sys-banner/sys-page-creator/index")
    Flowable<RemoteResponse<PageCreatorWrapper>> getHomePageConfig(
            @Header(HEADER_AUTHORIZATION) String token);

    /**
     * Interface fields are implicitly static final, which is why the annotations above can already
     * use it.
     */
    String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Posts a caller-built RequestBody as is; its content and paging fields are not fixed here.
     */
    @NonNull
    @POST(MODULE_NAME + "/pgc/page")
    Flowable<RemoteResponse<ContentData>> getWatchStuff(
            @Header(HEADER_AUTHORIZATION) String token,
            @Body RequestBody body);

    /**
     * Retrofit URL-encodes pgcId into the path segment.
     */
    @NonNull
    @GET(MODULE_NAME + "/pgc/{pgcId}")
    Flowable<RemoteResponse<UserProContent>> getPgcVideo(
            @Header(HEADER_AUTHORIZATION) String token,
            @Path("pgcId") String pgcId);

    /**
     * 打卡送积分
     *
     * @param authorization
     * @return
     */
    @NonNull
    @POST(MODULE_NAME + "/user/clock-in")
    Flowable<RemoteResponse<ClockInModel>> clockIn(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 打卡积分信息
     *
     * @param authorization
     * @return
     */
    @NonNull
    @GET(MODULE_NAME + "/user/clock-info")
    Flowable<RemoteResponse<ClockInGift>> getClockInfo(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 查询打卡送积分是否开启
     *
     * @return
     */
    @NonNull
    @GET(MODULE_NAME + "/user/clock-in-status")
    Flowable<RemoteResponse<String>> getClockInStatus(@Header(HEADER_AUTHORIZATION) String authorization);
}
