/*
 * Wraps OutletApi calls for outlet markets, four levels of category filters, goods listings and
 * details, shop info, purchase lists with their prices and reviews, and QR code images. Every
 * method except getQrCodeImageUrl follows one path: get OutletApi from RemoteSource, call it with
 * RemoteSource.getCookieV2() first, compose ResponseTransformers' error handler and then
 * RemoteSource's scheduler, subscribe a RemoteSubscriber built from the caller's fetcher, and
 * return that same Flowable. getQrCodeImageUrl sets its own schedulers, decodes the raw body into
 * a Bitmap and puts it into an ImageView. The only field is a constant, so calls share no mutable
 * state.
 */
package com.cydanix.watch.data.remote.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.common.ResponseTransformers;
import com.cydanix.watch.data.model.MarketScene;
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
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.api.OutletApi;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.RemoteSubscriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Function:<Br>
 * 1. 专柜相关网络数据
 * <p>
 */
public class OutletService {
    /**
     * Fixed status value sent by getOutletMarket, so callers cannot ask for markets in another
     * status. No other method reads it.
     */
    private static final String MARKET_STATUS_ENABLE = "enable";

    /**
     * 获取专柜列表
     */
    public static Flowable<RemoteResponse<List<OutletMarket>>> getOutletMarket(@NonNull OnDataFetch fetcher, LifecycleTransformer lifecycleProvider) {
        // The status argument is always MARKET_STATUS_ENABLE. Only the cookie can differ between
        // calls, and it is read fresh each time.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getOutletMarket(RemoteSource.getCookieV2(), MARKET_STATUS_ENABLE)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        // Subscribing starts the request before the Flowable is returned, and the outcome goes to
        // the RemoteSubscriber built from fetcher.
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        // Callers receive the chain that was already subscribed above, not a new, unsubscribed
        // one.
        return observable;
    }

    /**
     * 获取首页的数据
     */
    public static Flowable<RemoteResponse<AppIndexModel>> getAppIndexData(OnDataFetch fetcher,
                                                                                  LifecycleTransformer lifecycleProvider) {
        // Same path as getOutletMarket, with the cookie as the only API argument. fetcher lacks
        // @NonNull here but is still passed straight into RemoteSubscriber.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getAppIndexData(RemoteSource.getCookieV2())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 获取一级品类选项
     */
    public static Flowable<RemoteResponse<List<FilterTag>>> getBrandList(@NonNull OnDataFetch fetcher,
                                                                                     String sceneId,
                                                                                     LifecycleTransformer lifecycleProvider) {
        // sceneId is forwarded unchanged; the four category levels each send it to a different
        // OutletApi call.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getBrandList(RemoteSource.getCookieV2(), sceneId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        // The first level sends sceneId alone, as the third and fourth levels do; only the second
        // level adds a brandId.
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 获取二级品类选项
     */
    public static Flowable<RemoteResponse<List<FilterTag>>> getSeriesList(@NonNull OnDataFetch fetcher,
                                                                                      String sceneId, String brandId,
                                                                                      LifecycleTransformer lifecycleProvider) {
        // sceneId goes before brandId in the API call, the same order as the parameters.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getSeriesList(RemoteSource.getCookieV2(), sceneId, brandId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 获取三级品类选项
     */
    public static Flowable<RemoteResponse<List<FilterTag>>> getMovementList(@NonNull OnDataFetch fetcher,
                                                                                        String sceneId,
                                                                                        LifecycleTransformer lifecycleProvider) {
        // The third level sends only sceneId, so no brand id reaches the server in this request,
        // unlike getSeriesList.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getMovementList(RemoteSource.getCookieV2(), sceneId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 获取四级品类选项
     */
    public static Flowable<RemoteResponse<List<FilterTag>>> getSexList(@NonNull OnDataFetch fetcher,
                                                                                   String sceneId,
                                                                                   LifecycleTransformer lifecycleProvider) {
        // Fourth level: the same single sceneId argument as the third level, sent to getSexList.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getSexList(RemoteSource.getCookieV2(), sceneId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }


    /**
     * 获取一个品牌市场的商品列表
     */
    public static Flowable<RemoteResponse<SpecialSourceWrapper>> getMarketSources(@NonNull OnDataFetch fetcher,
                                                                                              String sceneId,
                                                                                              int pageNum,
                                                                                              int pageSize,
                                                                                              boolean own,
                                                                                              boolean soldOut,
                                                                                              LifecycleTransformer lifecycleProvider) {
        // This overload is chosen when two booleans follow pageSize. own and soldOut are forwarded
        // as given, so (scene, 1, 20, true, false) calls getMarketSources(cookie, scene, 1, 20,
        // true, false).
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getMarketSources(RemoteSource.getCookieV2(), sceneId, pageNum, pageSize, own, soldOut)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    //根据过滤条件以及分页加载数据/一级页面加载
    public static Flowable<RemoteResponse<SearchSale>> searchMarketSources(@NonNull OnDataFetch fetcher,
                                                               RequestParams requestParams,
                                                               LifecycleTransformer lifecycleProvider) {
        // Filters and paging travel in the body that requestParams.toRequestBody() builds at this
        // point, so a null requestParams throws here before any request is made.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .searchMarketSources(RemoteSource.getCookieV2(), requestParams.toRequestBody())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 获取商品详情
     */
    public static Flowable<RemoteResponse<SpecialSource>> getGoodsDetail(@NonNull OnDataFetch fetcher,
                                                                                         String goodsId,
                                                                                         LifecycleTransformer lifecycleProvider) {
        // goodsId goes to getGoodsDetail unchanged. The response holds one SpecialSource, the same
        // type that getGoodsGroup returns as a list.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getGoodsDetail(RemoteSource.getCookieV2(), goodsId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    public static Flowable<RemoteResponse<OutletMarket>> getSpecialDetail(OnDataFetch fetcher, String specialId, LifecycleTransformer lifecycleProvider) {
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getSpecialDetail(RemoteSource.getCookieV2(), specialId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 获取热门品牌推荐
     */
    public static Flowable<RemoteResponse<List<FengBrandInfo>>> getHomeRecomendBrands(OnDataFetch fetcher, int cnt, LifecycleTransformer lifecycleProvider) {
        // cnt is forwarded unchanged through the two-argument OutletApi.getHomeRecomendBrands
        // overload.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getHomeRecomendBrands(RemoteSource.getCookieV2(),cnt)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 获取热门网选品牌推荐
     */
    public static Flowable<RemoteResponse<List<FengBrandInfo>>> getHomeRecomendOnlineShopBrands(OnDataFetch fetcher, int cnt,int type, LifecycleTransformer lifecycleProvider) {
        // Calls the three-argument OutletApi.getHomeRecomendBrands overload and adds type after
        // cnt, so cnt 6 with type 2 sends (cookie, 6, 2). The result type matches
        // getHomeRecomendBrands.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getHomeRecomendBrands(RemoteSource.getCookieV2(),cnt,type)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }
    /**
     * 获取随机的热卖商品推荐
     */
    public static Flowable<RemoteResponse<List<SpecialSource>>> randomSpecialSaleGoods(
            String count,
            @NonNull OnDataFetch fetcher,
            @NonNull LifecycleTransformer lifecycleProvider
    ) {
        // Unlike NetBuyService.randomSpecialSaleGoods, this takes a String count before
        // fetcher. Its result is a RemoteResponse of a list, not a RemoteListResponse.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .randomSpecialSaleGoods(RemoteSource.getCookieV2(), count)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        observable.compose(lifecycleProvider);
        return observable;
    }

    /**
     * 获取商品分组
     */
    public static Flowable<RemoteResponse<List<SpecialSource>>> getGoodsGroup(@NonNull OnDataFetch fetcher,
                                                                       String groupId,
                                                                       LifecycleTransformer lifecycleProvider) {
        // groupId is forwarded unchanged, and the group comes back as a plain list of
        // SpecialSource, not as the SpecialSourceWrapper that the market listings use.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getGoodsGroup(RemoteSource.getCookieV2(), groupId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 获取商户信息
     */
    public static Flowable<RemoteResponse<ShopInfo>> getShopInfo(@NonNull OnDataFetch fetcher,
                                                          String bizId,
                                                          RequestParams params,
                                                          LifecycleTransformer lifecycleProvider) {
        // params.toRequestBody() is sent as the body, so a null params throws before the request
        // is built.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getBizShopInfo(RemoteSource.getCookieV2(), bizId, params.toRequestBody())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        // bizId is passed as its own argument ahead of the body, and both are forwarded as given.
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 放弃商品购买
     */
    public static Flowable<RemoteEmptyResponse> abandonLicense(OnDataFetch fetcher,
                                             String licenseId,
                                             LifecycleTransformer lifecycleProvider) {
        // licenseId is forwarded unchanged. As with acceptPrice, the result type is
        // RemoteEmptyResponse rather than a RemoteResponse of a model.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .abandonLicense(RemoteSource.getCookieV2(), licenseId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));

        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }

        return observable;
    }

    /**
     * 根据某个品类品牌市场获取全部的商品
     */
    public static Flowable<RemoteResponse<SpecialSourceWrapper>> getMarketSources(@NonNull OnDataFetch fetcher,
                                                                           String sceneId,
                                                                           int pageNum,
                                                                           int pageSize,
                                                                           String brandId,
                                                                           String sexId,
                                                                           String orderByPrice,
                                                                           LifecycleTransformer lifecycleProvider) {

        // brandId, sexId and orderByPrice are all Strings in a row. Swapping them compiles without
        // error but sends the values to the wrong API parameters.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getMarketSources(RemoteSource.getCookieV2(), sceneId, pageNum, pageSize, brandId, sexId, orderByPrice)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        // This overload is picked by its three String arguments after pageSize, so (scene, 1, 20,
        // "b", "s", "p") calls the API with those values in the same order.
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }

        return observable;
    }

    /**
     * 某个分类品牌/所有分类的品牌列表获取
     */
    public static Flowable<RemoteResponse<SpecialSourceWrapper>> getMarketSources(@NonNull OnDataFetch fetcher,
                                                                           RequestParams requestParams,
                                                                           LifecycleTransformer lifecycleProvider) {

        // Third getMarketSources overload: everything except the cookie goes in the body from
        // requestParams.toRequestBody(), so a null requestParams throws before the request is
        // built.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getMarketSources(RemoteSource.getCookieV2(), requestParams.toRequestBody())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }

        return observable;
    }

    /**
     * 获取用户的购买清单
     */
    public static Flowable<RemoteResponse<TransactionLiscenseWrapper>> getMyTransactionLicenses(OnDataFetch fetcher,
                                                                                         boolean history,
                                                                                         int page,
                                                                                         int page_size,
                                                                                         String bizUserId,
                                                                                         LifecycleTransformer lifecycleProvider) {
        // The argument order differs from the method's parameters: page and page_size go first,
        // then history, then bizUserId. Keep this mapping when either signature changes.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getMyTransactionLicenses(RemoteSource.getCookieV2(), page,
                        page_size, history, bizUserId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        // Worked mapping: history true, page 2, page_size 20 and bizUserId "u" reach the API as
        // (cookie, 2, 20, true, "u").
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycleProvider != null) {
            observable.compose(lifecycleProvider);
        }
        return observable;
    }

    /**
     * 提交购物清单的价格
     */
    public static Flowable<RemoteEmptyResponse> acceptPrice(@NonNull OnDataFetch fetcher,
                                                     RequestParams params,
                                                     LifecycleTransformer lifeCycle) {
        // The request body holds only what params.toRequestBody() builds, and a null params throws
        // here before the request.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .acceptOutletPrice(RemoteSource.getCookieV2(), params.toRequestBody())
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifeCycle != null) {
            observable.compose(lifeCycle);
        }
        return observable;
    }

    /**
     * 获取折扣优惠券信息
     */
    public static Flowable<RemoteResponse<TransactionLicense>> getDiscountTicket(OnDataFetch fetcher,
                                                                     String goodsId,
                                                                     LifecycleTransformer lifecycle) {
        // goodsId is forwarded as given. The result has the same TransactionLicense type as
        // getLicenseDetail.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getDiscountTicket(RemoteSource.getCookieV2(), goodsId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * 获取购物清单详情
     */
    public static Flowable<RemoteResponse<TransactionLicense>> getLicenseDetail(OnDataFetch fetcher,
                                                                         String id,
                                                                         LifecycleTransformer lifecycle) {
        // id is forwarded unchanged. getLicenseDetail and getLicenseAmount take the same kind of
        // id but call different endpoints with different result types.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getLicenseDetail(RemoteSource.getCookieV2(), id)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * 获取清单点评详情
     */
    public static Flowable<RemoteResponse<LicenseLaudDetail>> getLicenseLaudDetail(OnDataFetch fetcher,
                                                                            String license_id,
                                                                            LifecycleTransformer lifecycle) {
        // license_id is forwarded unchanged to getLicenseLaudDetail, and the response is parsed as
        // a LicenseLaudDetail.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getLicenseLaudDetail(RemoteSource.getCookieV2(), license_id)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * 获取购物清单的价格详情
     */
    public static Flowable<RemoteResponse<LicenseAmount>> getLicenseAmount(OnDataFetch fetcher,
                                                                    String id,
                                                                    LifecycleTransformer lifecycle) {
        // A separate request from getLicenseDetail with its own subscription, even when both are
        // called with the same id.
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getLicenseAmount(RemoteSource.getCookieV2(), id)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));
        if (lifecycle != null) {
            observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Sends marketId and then sceneId to OutletApi.getMarketSceneId and returns one MarketScene
     * through the same subscribe-then-return path as the other methods.
     */
    public static Flowable<RemoteResponse<MarketScene>> getMarketScene(@NonNull OnDataFetch fetcher,
                                                                String marketId,
                                                                String sceneId,
                                                                LifecycleTransformer lifecycle) {
        Flowable observable = RemoteSource.getService(OutletApi.class)
                .getMarketSceneId(RemoteSource.getCookieV2(), marketId, sceneId)
                .compose(ResponseTransformers.errorHandlingTransformer())
                .compose(RemoteSource.getScheduler());
        observable.subscribe(new RemoteSubscriber(fetcher));

        if (lifecycle != null) {
            observable.compose(lifecycle);
        }

        return observable;
    }

    /**
     * Requests a QR code image of the given width and height for content and shows it in
     * imageView. Unlike the rest of the class, it uses no fetcher, no error transformer and no
     * RemoteSource scheduler, and it returns nothing.
     */
    public static void getQrCodeImageUrl(String content, int width, int height, final ImageView imageView, String identityId) {

        // The raw ResponseBody is requested so the image bytes can be decoded directly instead of
        // being parsed as a RemoteResponse.
        Flowable<ResponseBody> observable = RemoteSource.getService(OutletApi.class)
                .getQrCode(RemoteSource.getCookieV2(), content, width, height);

        // 后台线程解码二维码图片，主线程显示
        observable.subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody responseBody) throws Exception {
                        // Runs on the io scheduler set by subscribeOn, which keeps the stream read
                        // and the bitmap decode off the main thread.
                        return BitmapFactory.decodeStream(responseBody.byteStream());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                // Runs on the Android main thread because of observeOn, which setImageBitmap needs
                // because it is a view call.
                imageView.setImageBitmap(bitmap);
            }
        });

    }

}
