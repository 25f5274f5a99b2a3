/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, covering account login and
 * registration, user profiles and follows, user and editorial content with comments and likes,
 * subjects, brands, goods search, price enquiries and quotes, and system settings. Retrofit builds
 * the implementation, and relative paths resolve against that Retrofit instance's base URL. Every
 * method except sendMessageCode and forgetPsdV2 takes the Authorization header value as its first
 * argument. Most send a caller-built RequestBody and return an RxJava Flowable that performs the
 * request when subscribed. The reply is parsed into RemoteResponse, RemoteListResponse or
 * RemoteEmptyResponse, apart from a few raw types such as List<WordPrefix> and CosNewSign.
 */
package com.cydanix.watch.data.remote.api;

import android.support.annotation.NonNull;

import com.cydanix.watch.data.model.ActiveLoginDay;
import com.cydanix.watch.data.model.ActiveUserInfo;
import com.cydanix.watch.data.model.BrandByTagBean;
import com.cydanix.watch.data.model.BrandCommunityBean;
import com.cydanix.watch.data.model.BrandDetailBean;
import com.cydanix.watch.data.model.BrandPgcBean;
import com.cydanix.watch.data.model.BrandTag;
import com.cydanix.watch.data.model.CommentData;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.CosNewSign;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.data.model.ExchangeRate;
import com.cydanix.watch.data.model.FollowUserData;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.watch.data.model.HistoryEnquiry;
import com.cydanix.watch.data.model.KVPaire;
import com.cydanix.watch.data.model.KeyWord;
import com.cydanix.watch.data.model.MagazineData;
import com.cydanix.watch.data.model.MessageData;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.PGCDetailData;
import com.cydanix.watch.data.model.RefreshTicket;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.SearchResultWrapper;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.data.model.SeriesFromByBrandBean;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.SubjectDetail;
import com.cydanix.watch.data.model.SubjectUgcBucket;
import com.cydanix.watch.data.model.SystemAvatar;
import com.cydanix.watch.data.model.TrackWatch;
import com.cydanix.watch.data.model.UserContentDetail;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.VersionInfo;
import com.cydanix.watch.data.model.VideoUploadTask;
import com.cydanix.watch.data.model.WordPrefix;
import com.cydanix.watch.data.model.WxShareKey;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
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
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HttpApis {

    String HEADER_AUTHORIZATION = "Authorization";

    /**
     * 获取手机可用验证码
     */
    @NonNull
    @FormUrlEncoded
    @POST("logon/sendMessageCode")
    Flowable<RemoteResponse> sendMessageCode(@Header("mtimekey") String urlTime,@FieldMap Map<String, String> map);

    /**
     *  短信验证登录接口
     */
    @NonNull
    @POST("app/userLogin")
    Flowable<RemoteResponse<UserInfo>> loginBySmsCode(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 发送短信验证码接口
     */
    @NonNull
    @POST("app/sendSms")
    Flowable<RemoteEmptyResponse> sendSMS(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 注销/登出
     */
    @NonNull
    @HTTP(hasBody = true, method = "DELETE")
    Flowable<RemoteResponse> loginOut(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body, @Url String url);

    /**
     * 注销/登出
     */
    @NonNull
    @HTTP(hasBody = true, method = "DELETE", path = "app/userLoginOut")
    Flowable<RemoteResponse> loginOut(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  更新用户信息
     */
    @NonNull
    @POST("app/user/saveUserInfo")
    Flowable<RemoteResponse> saveUserInfo(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  更新用户头像信息
     */
    @NonNull
    @POST("app/user/saveUserAvatar")
    Flowable<RemoteResponse> saveUserAvatar(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  获取签名
     */
    @NonNull
    @POST("app/user/getSign")
    Flowable<RemoteResponse<CosSignature>> getSign(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  获取用户信息
     */
    @POST("app/user/getUserInfo")
    Flowable<RemoteResponse<UserInfo>> getUserInfo(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     *  获取用户消息列表
     */
    @NonNull
    @POST("app/user/getUserMsgList")
    Flowable<RemoteResponse<MessageData>> getUserMsgList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  关注接口
     */
    @NonNull
    @POST("app/user/addUserFollow")
    Flowable<RemoteResponse> addUserFollow(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 取消关注用户
     */
    @NonNull
    @POST("app/user/cancelUserFollow")
    Flowable<RemoteResponse> cancelUserFollow(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  关注我接口
     */
    @NonNull
    @POST("app/user/getFollowMeList")
    Flowable<RemoteResponse<FollowUserData>> getFollowMeList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  我的关注
     */
    @NonNull
    @POST("app/user/getMyselfFollowList")
    Flowable<RemoteResponse<FollowUserData>> getMyselfFollowList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  创作列表
     */
    @NonNull
    @POST("app/create/mainCreateList")
    Flowable<RemoteResponse<ContentData>> mainCreateList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  主页用户信息
     */
    @NonNull
    @POST("app/create/mainUserInfo")
    Flowable<RemoteResponse<CommunityUser>> mainUserInfo(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  关注列表
     */
    @NonNull
    @POST("app/create/mySelfFollowCreateList")
    Flowable<RemoteResponse<ContentData>> mySelfFollowCreateList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  搜索条件接口
     */
    @NonNull
    @GET("app/goods/searchConditions")
    Flowable<RemoteResponse<SearchConditions>> getSearchConditions(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     *  系列接口
     */
    @NonNull
    @GET("app/goods/series/{id}")
    Flowable<RemoteListResponse<Series>> getSeries(@Header(HEADER_AUTHORIZATION) String authorization, @Path("id") String id);

    /**
     *  系列接口(按品牌)
     */
    @NonNull
    @GET("app/goods/series/{id}")
    Flowable<RemoteListResponse<SeriesFromByBrandBean>> getSeriesByBrand(@Header(HEADER_AUTHORIZATION) String authorization, @Path("id") String id);

    /**
     * 品牌详情接口
     */
    @NonNull
    @GET("app/goods-brand/{id}")
    Flowable<RemoteResponse<BrandDetailBean>> getBrandDetail(@Header(HEADER_AUTHORIZATION) String authorization, @Path("id") String id);

    /**
     * 品牌pgc接口
     */
    @NonNull
    @POST("app/goods-brand/brand-pgc")
    Flowable<RemoteResponse<BrandPgcBean>> pgcOfBrand(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 删除用户创作接口
     */
    @NonNull
    @POST("app/ugc/delUserUgc")
    Flowable<RemoteResponse> delUserUgc(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 搜索商品
     */
    @NonNull
    @POST("app/goods")
    Flowable<RemoteResponse<SearchResult>> searchGoods(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 搜索商品数量
     */
    @NonNull
    @POST("app/goods-count")
    Flowable<RemoteResponse<String>> searchGoodsCount(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 搜索接口
     */
    @NonNull
    @POST("app/goods/v2")
    Flowable<RemoteResponse<SearchResult>> searchGoodsV2(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取默认专题接口
     */
    @NonNull
    @GET("app/user-subjects/default-subject")
    Flowable<RemoteResponse<SubjectBucket.Subject>> getDefaultSubject(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 分页获取专题接口
     */
    @NonNull
    @POST("app/user-subjects/page")
    Flowable<RemoteResponse<SubjectBucket>> getSubjects(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取推荐专题
     */
    @NonNull
    @POST("app/user-subjects/page/recommend")
    Flowable<RemoteResponse<SubjectBucket>> getRecommendSubjects(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取已关闭专题
     */
    @NonNull
    @POST("app/user-subjects/page/expired")
    Flowable<RemoteResponse<SubjectBucket>> getClosedSubjects(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取专题集合
     */
    @NonNull
    @POST("app/user-subjects")
    Flowable<RemoteResponse<SubjectBucket>> getSimpleSubjects(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 香港购买介绍专题详情
     */
    @NonNull
    @GET("app/user-subjects/buy-introduction")
    Flowable<RemoteResponse<SubjectDetail>> getHKSubjectDetail(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 专题详情接口
     */
    @NonNull
    @GET("app/user-subjects/{id}")
    Flowable<RemoteResponse<SubjectDetail>> getSubjectDetail(@Header(HEADER_AUTHORIZATION) String authorization, @Path("id") String id);

    /**
     * 获取专题下的创作列表
     */
    @NonNull
    @POST("app/ugc/list-by-user-subjectid")
    Flowable<RemoteResponse<SubjectUgcBucket>> getSubjectUgcBucket(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 按标签统计专题数量
     */
    @NonNull
    @GET("app/user-subjects/count-by-tag/{tag}")
    Flowable<RemoteResponse> countByTag(@Header(HEADER_AUTHORIZATION) String authorization, @Path("tag") String tag);

    /**
     * 创作赞过的列表
     */
    @NonNull
    @POST("app/create/laudCreateList")
    Flowable<RemoteResponse<ContentData>> getLaudContentList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 按标签获取品牌
     */
    @NonNull
    @GET("app/goods-brand/tags/{id}")
    Flowable<RemoteListResponse<BrandByTagBean>> getBrandByTag(@Header(HEADER_AUTHORIZATION) String authorization, @Path("id") String id);

    /**
     * 品牌标签列表
     */
    @NonNull
    @GET("app/goods-brand-tags/list")
    Flowable<RemoteListResponse<BrandTag>> getBrandTags(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 提交手表视频信息
     */
    @NonNull
    @POST("app/watch-video/save")
    Flowable<RemoteResponse<VideoUploadTask>> commitWatchInfo(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 按标签获取pgc列表
     */
    @NonNull
    @POST("app/pgc/list-by-tag")
    Flowable<RemoteResponse<BrandPgcBean>> pgcOftag(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 查看所有相关tag和brand的杂志列表
     */
    @NonNull
    @POST("app/pgc/page")
    Flowable<RemoteResponse<ContentData>> pgcOfTagAndBrand(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 品牌官方创作接口
     */
    @NonNull
    @GET("app/goods-brand/{brandId}/brand-ugc")
    Flowable<RemoteResponse<BrandCommunityBean>> ugcAndTopicOfBrand(@Header(HEADER_AUTHORIZATION) String authorization, @Path("brandId") String brandId);

    /**
     * 查看某个创作详情
     */
    @NonNull
    @POST("app/ugc/userUgcDetail")
    Flowable<RemoteResponse<UserContentDetail>> userUgcDetail(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 查看某个pgc杂志详情
     */
    @NonNull
    @POST("app/pgc/userPgcDetail")
    Flowable<RemoteResponse<PGCDetailData>> userPgcDetail(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 查看评论的列表
     */
    @NonNull
    @POST("app/ugc/userCommentList")
    Flowable<RemoteResponse<CommentData>> userCommentList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取报价信息列表
     */
    @NonNull
    @POST("app/bizPrice/getBizPriceInfoList")
    Flowable<RemoteListResponse<OfferedPrice>> getBizPriceInfoList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 查看pgc的列表
     */
    @NonNull
    @POST("app/pgc/userPgcList")
    Flowable<RemoteResponse<MagazineData>> userPgcList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取创作列表
     */
    @NonNull
    @POST("app/ugc/userUgcList")
    Flowable<RemoteResponse<ContentData>> userUgcList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取自己的创作列表
     */
    @NonNull
    @POST("app/ugc/myselfUgcList")
    Flowable<RemoteResponse<ContentData>> myselfUgcList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 添加创作评论
     */
    @NonNull
    @POST("app/ugc/addUserComment")
    Flowable<RemoteResponse> addUserComment(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 创作的子评论
     */
    @NonNull
    @POST("app/ugc/addSonComment")
    Flowable<RemoteResponse> addSonComment(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 删除创作评论
     */
    @NonNull
    @POST("app/ugc/delUserComment")
    Flowable<RemoteResponse> delUserComment(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 踩赞pgc杂志接口
     */
    @NonNull
    @POST("app/ugc/updatePgcLaud")
    Flowable<RemoteResponse> updatePgcLaud(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 踩赞创作接口
     */
    @NonNull
    @POST("app/ugc/updateUgcLaud")
    Flowable<RemoteResponse> updateUgcLaud(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 添加创作
     */
    @NonNull
    @POST("app/ugc/addUserUgc")
    Flowable<RemoteResponse> addUserUgc(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 公开询价接口
     */
    @NonNull
    @POST("app/userEnquiry/openEnquiry")
    Flowable<RemoteResponse> openEnquiry(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 动态接口
     */
    @NonNull
    @POST("app/create/coverCreateList/v2")
    Flowable<RemoteResponse<ContentData>> coverCreateList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 刷新询价单接口
     */
    @NonNull
    @POST("app/userEnquiry/refreshEnquiry")
    Flowable<RemoteResponse<RefreshTicket>> refreshEnquiry(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 用户选标接口
     */
    @NonNull
    @POST("app/userEnquiry/acceptGoodsPrice")
    Flowable<RemoteResponse> acceptGoodsPrice(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 用戶关注商品
     */
    @NonNull
    @POST("app/follow/onFollowGoods")
    Flowable<RemoteResponse> onFollowGoods(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 用戶取消关注商品
     */
    @NonNull
    @POST("app/follow/cancelFollowGoods")
    Flowable<RemoteResponse> cancelFollowGoods(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 用戶获取关注商品
     */
    @NonNull
    @POST("app/follow/getFollowGoods")
    Flowable<RemoteListResponse<TrackWatch>> getFollowGoods(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取系统默认头像
     */
    @NonNull
    @POST("app/user/getSystemAvatar")
    Flowable<RemoteListResponse<SystemAvatar>> getSystemAvatar(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * token 登录
     */
    @NonNull
    @GET("api/tokens")
    Flowable<RemoteResponse> loginByToken(@Header(HEADER_AUTHORIZATION) String authorization, @Query("token") String token);

    /**
     * 图像识别
     */
    @NonNull
    @POST("app/imgRecognition/v1")
    Flowable<RemoteResponse<SearchResultWrapper>> recognition(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 提醒商家报价
     */
    @NonNull
    @POST("app/userEnquiry/remindBizSourcePrice")
    Flowable<RemoteResponse> remindBizSourcePrice(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取历史询价记录
     */
    @NonNull
    @POST("app/userEnquiry/getHistoryEnquiryList")
    Flowable<RemoteListResponse<HistoryEnquiry>> getHistoryEnquiryList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取已结束的询价单
     */
    @NonNull
    @POST("app/userEnquiry/getMyEndEnquiryList")
    Flowable<RemoteListResponse<EnquiryPrice>> getMyEndEnquiryList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取已结束的询价单（EnquiryPrice 格式）
     */
    @NonNull
    @POST("app/userEnquiry/getMyEndEnquiryList")
    Flowable<RemoteListResponse<EnquiryPrice>> getMyEndEnquiryListSang(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取正在进行中的询价单
     */
    @NonNull
    @POST("app/userEnquiry/getMyEnquiryList")
    Flowable<RemoteListResponse<EnquiryPrice>> getMyEnquiryList(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 结束询价单
     */
    @NonNull
    @POST("app/userEnquiry/endEnquiryPrice")
    Flowable<RemoteResponse> endEnquiryPrice(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取新的公开货源信息
     */
    @NonNull
    @POST("app/GoodsSource/getNewOpenGoodsSourceInfo")
    Flowable<RemoteListResponse<GoodSource>> getNewOpenGoodsSourceInfo(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取公开货源信息
     */
    @NonNull
    @POST("app/GoodsSource/getOpenGoodsSourceInfo")
    Flowable<RemoteListResponse<GoodSource>> getOpenGoodsSourceInfo(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 报价单没有兴趣/不感兴趣
     */
    @NonNull
    @POST("app/bizPrice/noInterestPrice")
    Flowable<RemoteResponse> noInterestPrice(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取选标列表
     */
    @NonNull
    @POST("app/bizPrice/getAcceptPriceList")
    Flowable<RemoteListResponse<OfferedPrice>> getAcceptPriceList(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 查询新的报价单
     */
    @NonNull
    @POST("app/bizPrice/checkNewBizPriceInfo")
    Flowable<RemoteListResponse<OfferedPrice>> checkNewBizPriceInfo(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 查询系统参数
     */
    @POST("app/getSysParam")
    Flowable<RemoteResponse<VersionInfo>> getSysParam(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 系统汇率
     */
    @GET("app/huilv/list")
    Flowable<RemoteResponse<List<ExchangeRate>>> getExchangeRate(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 获取搜索前缀列表
     */
    @GET("app/search/prefix/{size}")
    Flowable<List<WordPrefix>> getWatchSearchKeyWords(@Header(HEADER_AUTHORIZATION) String authorization, @Path("size") int size, @Query("prefix") String keyword);

    /**
     * 获取点播签名
     */
    @NonNull
    @HTTP(hasBody = false, method = "GET")
    Flowable<RemoteResponse<String>> getVodSign(@Header(HEADER_AUTHORIZATION) String authorization, @Url() String params);

    /**
     * 获取新cos的signature
     */
    @NonNull
    @GET("/common/cos/secret/{code}")
    Flowable<CosNewSign> getCosNewSign(@Header(HEADER_AUTHORIZATION) String authorization, @Path("code") String code);

    /**
     * 从服务器获取微信分享 key
     */
    @NonNull
    @GET("app/share/config/android")
    Flowable<RemoteResponse<WxShareKey>> getWXShareKey(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 获取搜索筛选条件
     */
    @NonNull
    @GET("common/ui/search")
    Flowable<RemoteListResponse<SearchFindBean>> getFilterCondition(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 获取搜索筛选条件（v2）
     */
    @NonNull
    @GET("common/ui/search/v2")
    Flowable<RemoteResponse<List<FilterGroup>>> getFilterConditionV2(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 获取举报内容类型列表
     */
    @GET("app/user/user-tip-off/category")
    Flowable<RemoteListResponse<KVPaire>> getTipOffCategory(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 举报
     */
    @NonNull
    @POST("app/user/user-tip-off")
    Flowable<RemoteResponse> tipOffContent(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取搜索关键词
     */
    @GET("cms/goods/keyword/list")
    Flowable<RemoteResponse<List<KeyWord>>> getKeyWords(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 获取 SKU 详情
     */
    @NonNull
    @POST("app/sku/skuDetail")
    Flowable<RemoteResponse<SkuDetail>> getSkuDetail(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 更新红包显示状态
     */
    @NonNull
    @POST("app/user-task-detail/update-show-red-package")
    Flowable<RemoteResponse> sendLoginDayToBack(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     * 关注品牌
     */
    @NonNull
    @POST("app/goods-brand/follow")
    Flowable<RemoteResponse> followOfBrand(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     * 获取 ActiveUserInfo
     */
    @NonNull
    @GET("app/user/account-info")
    Flowable<RemoteResponse<ActiveUserInfo>> getActiveUserInfo(@Header(HEADER_AUTHORIZATION) String authorization, @Query("userId") String userId);

    /**
     * 获取 ActiveUserLoginDay
     */
    @NonNull
    @GET("app/user/task-detail")
    Flowable<RemoteResponse<ActiveLoginDay>> getActiveUserLoginDay(@Header(HEADER_AUTHORIZATION) String authorization);

    /**
     *  账号登录
     */
    @NonNull
    @POST("app/account/login")
    Flowable<RemoteResponse<UserInfo>> loginV2(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  账号注册
     */
    @NonNull
    @POST("app/account/registry")
    Flowable<RemoteResponse<UserInfo>> registerV2(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  重置密码
     */
    @NonNull
    @POST("app/account/forget")
    Flowable<RemoteResponse<UserInfo>> forgetPsdV2(@Body RequestBody body);

    /**
     *  发送验证码
     */
    @NonNull
    @POST("app/account/sendCode")
    Flowable<RemoteEmptyResponse> sendMessageCodeV2(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  修改用户信息
     */
    @NonNull
    @POST("app/account/update")
    Flowable<RemoteEmptyResponse> updateUserInfoV2(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  推荐给你列表
     */
    @POST("app/create/recommend-creation")
    @NonNull
    Flowable<RemoteResponse<ContentData>> getRecommendCreation(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  自动推荐创作列表
     */
    @POST("app/create/auto-recommend-creation")
    @NonNull
    Flowable<RemoteResponse<ContentData>> getAutoRecommendCreation(@Header(HEADER_AUTHORIZATION) String authorization, @Body RequestBody body);

    /**
     *  推荐的人
     */
    @NonNull
    @GET("app/user/recommend-user/{size}")
    Flowable<RemoteResponse<List<UserInfo>>> getRecommendUsers(@Header(HEADER_AUTHORIZATION) String authorization, @Path("size") int _size);
}
