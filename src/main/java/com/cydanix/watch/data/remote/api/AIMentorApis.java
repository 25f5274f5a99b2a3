/*
 * Declares Retrofit endpoints for the AI mentor feature: the dashboard, watch videos and the goods
 * marked in them, likes, brand rankings, uploads, statistics, gifts and blocking users. Each
 * method takes the raw Authorization header value and returns an RxJava Flowable, so a request is
 * sent only once something subscribes. Paths built from MODULE_NAME, and the gateway banner path,
 * return models or list wrappers directly, while the app/ paths wrap their results in
 * RemoteResponse. Paths without a leading slash resolve against the base URL of the Retrofit
 * instance that creates this interface.
 */
package com.cydanix.watch.data.remote.api;

import android.support.annotation.NonNull;

import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.BannerMix;
import com.cydanix.watch.data.model.aimentor.BrandRankWrapper;
import com.cydanix.watch.data.model.aimentor.DashboardModel;
import com.cydanix.watch.data.model.aimentor.Gift;
import com.cydanix.watch.data.model.aimentor.LaudResponse;
import com.cydanix.watch.data.model.aimentor.LaudStatus;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.model.aimentor.VideoWatchModel;
import com.cydanix.watch.data.model.aimentor.WatchInVideo;
import com.cydanix.watch.data.model.aimentor.WatchVideoCreateModel;
import com.cydanix.zilib.http.RemoteResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Video creation and editing take a prebuilt okhttp RequestBody, so the caller picks the content
 * type and encoding. The list queries instead take a QueryMap, and each entry in it is appended as
 * a query parameter.
 */
public interface AIMentorApis {
	
	/**
	 * Joined to the paths at compile time, so it must stay a compile-time constant to remain
	 * usable inside the annotations; MODULE_NAME+"/index/dashboard" becomes
	 * aiteacher/index/dashboard, which is resolved against the base URL.
	 */
	String MODULE_NAME = "aiteacher";
    
    /**
     * Header name shared by every method. Callers pass the whole header value, and Retrofit leaves
     * the header out when that value is null.
     */
    String HEADER_AUTHORIZATION = "Authorization";
	/*
	 * Dashboard
	 * */
	@NonNull
	@GET(MODULE_NAME+"/index/dashboard")
	Flowable<DashboardModel> getAIDashboard(@Header(HEADER_AUTHORIZATION)String authorization);
	
	/*
	 * PGC和UGC视频首页Banner
	 * */
	@NonNull
	@GET("gateway/mix/banner-pgc-ugc-video")
	Flowable<BannerMix> getAIResultMoreInfo(@Header(HEADER_AUTHORIZATION)String authorization);
	
	/*
	 * 获取正确答案
	 * watchVideoId	观赏视频ID
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/{watchVideoId}/watch-video-goods/true")
	Flowable<WatchInVideo> getCorrectWatchInVideo(@Header(HEADER_AUTHORIZATION)String authorization, @Path("watchVideoId")String watchVideoId);
	
	/*
	 * 查询点赞状态
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/{watchVideoId}/goods/{goodsId}")
	Flowable<LaudStatus> getVideoToWatchLaudStatus(@Header(HEADER_AUTHORIZATION)String authorization, @Path("watchVideoId")String watchVideoId, @Path("goodsId")String goodsId);
	
	/*
	 * 点赞
	 * */
	@NonNull
	@POST(MODULE_NAME+"/watch-videos/{watchVideoId}/goods/{goodsId}")
	Flowable<LaudResponse> laudVideoToWatch(@Header(HEADER_AUTHORIZATION)String authorization, @Path("watchVideoId")String watchVideoId, @Path("goodsId")String goodsId);
	
	/*
	 * 品牌排行榜
	 * */
	@NonNull
	@GET(MODULE_NAME+"/rankings/brands")
	Flowable<BrandRankWrapper> getLearningBrandRank(@Header(HEADER_AUTHORIZATION)String authorization);
	
	/*
	 * 最新观赏视频top2
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/newest/top2")
	Flowable<List<MarkableVideoModel>> getTop2Videos(@Header(HEADER_AUTHORIZATION)String authorization);
	
	/*
	 * 最新观赏视频
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/newest")
	Flowable<RestfulListWrapper<MarkableVideoModel>> getLatestVideos(@Header(HEADER_AUTHORIZATION)String authorization, @QueryMap Map<String, String> filter);
	
	/*
	 * 视频详情信息
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/{id}")
	Flowable<MarkableVideoModel> getVideoDetail(@Header(HEADER_AUTHORIZATION)String authorization, @Path("id")String videoId);
	
	/*
	 * 我的上传
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/users/{userId}/upload")
	Flowable<RestfulListWrapper<MarkableVideoModel>> getUploadedVideos(@Header(HEADER_AUTHORIZATION)String authorization, @Path("userId") String userId,@QueryMap Map<String, String> filter);
	
	/*
	 * 我参与的
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/users/{userId}/attend")
	Flowable<RestfulListWrapper<MarkableVideoModel>> getAttendVideos(@Header(HEADER_AUTHORIZATION)String authorization, @Path("userId")String userId,@QueryMap Map<String, String> filter);
	
	/*
	 * 我的参与信息
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/goods/users/{userId}")
	Flowable<RestfulListWrapper<MarkableVideoModel>> getMyJoinLearningWatch(@Header(HEADER_AUTHORIZATION)String authorization, @Path("userId") String userId,@QueryMap Map<String, String> filter);
	
	/*
	 * 视频参与手表信息
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/{watchVideoId}/watch-video-goods")
	Flowable<RestfulListWrapper<VideoWatchModel>> getWatchInVideo(@Header(HEADER_AUTHORIZATION)String authorization, @Path("watchVideoId")String videoId,@QueryMap Map<String, String> filter);
	
	/*
	 * 我参与过的观赏视频封面
	 * */
	@NonNull
	@GET(MODULE_NAME+"/watch-videos/{watchVideoId}/watch-video-goods/users/{userId}")
	Flowable<VideoWatchModel> getMyWatchInVideo(@Header(HEADER_AUTHORIZATION)String authorization, @Path("watchVideoId")String videoId, @Path("userId") String userId);
	
	/*
	 * 创建视频
	 * */
	@NonNull
	@POST(MODULE_NAME+"/watch-videos")
	Flowable<WatchVideoCreateModel> createAndUploadVideo(@Header(HEADER_AUTHORIZATION)String authorization, @Body RequestBody body);
	
	/*
	 * 修改视频
	 * */
	@NonNull
	@PUT(MODULE_NAME+"/watch-videos/{id}")
	Flowable<WatchVideoCreateModel> putWatchVideoInfo(@Header(HEADER_AUTHORIZATION)String authorization, @Path("id")String videoId, @Body RequestBody body);
	
	/*
	 * 已挂手表数
	 * */
	@NonNull
	@GET("app/sys-statistics/ai-use-count")
	Flowable<RemoteResponse<String>> getAiUseCount(@Header(HEADER_AUTHORIZATION) String authorization);

	/*
	 * 今日观赏人数
	 * */
	@NonNull
	@GET("app/user-subjects/today-usercount")
	Flowable<RemoteResponse<String>> getTodayUserCount(@Header(HEADER_AUTHORIZATION) String authorization);

	/*
	 * 金币兑换
	 * */
	@NonNull
	@GET("app/prize/list")
	Flowable<RemoteResponse<List<Gift>>> getCoinGifts(@Header(HEADER_AUTHORIZATION) String auth);
	/*
	 * 点赞礼品
	 * */
	@NonNull
	@POST("app/prize/{id}/laud")
	Flowable<RemoteResponse> laudGift(@Header(HEADER_AUTHORIZATION) String auth,@Path("id")String id);

	/**
	 * The leading slash makes Retrofit resolve this path from the host root, so any path segment
	 * in the base URL is dropped, unlike the relative paths above; the brand id fills {brandId} as
	 * given.
	 */
	@NonNull
	@POST("/app/ai/brand-statistics/{brandId}")
	Flowable<RemoteResponse> recordBrandInfo(@Header(HEADER_AUTHORIZATION) String auth,@Path("brandId")String id);

	/**
	 * Same endpoint and signature as pullBlackUser in DouApis. The body is sent unchanged, so the
	 * caller sets all of its fields.
	 */
	@NonNull
	@POST("app/user-repel/add")
	Flowable<RemoteResponse> pullBlackUser(@Header(HEADER_AUTHORIZATION)String authorization, @Body RequestBody body);
}
