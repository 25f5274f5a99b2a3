/*
 * Drives the recommend screen: loads markets, the app index, online-shop brands and recommended
 * brands through OutletService, and pages through the goods of the selected market, pushing each
 * result to the attached RecommendFragment. markets and marketIndex are shared state. loadMarkets
 * assigns the list and resets the index, then loadMarketGoods reads the market at that index, and
 * the load-more path reads the same pair. Page numbers come from one ListPageHelper, which is
 * reset on refresh and advanced after each load-more. Requests and their callbacks first check
 * that the view is still attached, since responses can arrive after it detaches.
 */
package com.cydanix.watch.ui.transaction.entry.recommend;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.SpecialSourceWrapper;
import com.cydanix.watch.data.model.sang.AppIndexModel;
import com.cydanix.watch.data.model.sang.FengBrandInfo;
import com.cydanix.watch.data.remote.service.NetBuyService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

public class RecommendPresenter extends BasePresenter<RecommendFragment> {

    private static final int       TYPE_RECOMMEND = 1;
    private static final int       SPAN_COUNT     = 2;
    /**
     * Index into markets of the market whose goods are shown. It is set to 0 when markets load and
     * changed by setMarketIndex, and it is checked against the list size before each use.
     */
    private              int       marketIndex;
    /**
     * Null until a successful loadMarkets response assigns it. findMarketById, removeClosedMarkets
     * and the goods loaders iterate or size it, so they need that response first.
     */
    private              List<OutletMarket> markets;

    /**
     * Shared by loadMarketSources and loadRandomSaleGoods. A refresh resets it to the first page,
     * and a load-more asks it for the next page and reports back the count received.
     */
    private ListPageHelper pageCounter = new ListPageHelper();

    /**
     * Linear scan that returns the first market whose id equals marketId, or null when none
     * matches. Null entries are skipped rather than compared.
     */
    public OutletMarket findMarketById(String marketId) {
        OutletMarket target = null;
        for (OutletMarket market : markets) {
            if (market == null) {
                continue;
            }

            if (market.getId().equals(marketId)) {

                target = market;
                break;
            }
        }
        return target;
    }

    private String shareTitle   = "这里有好多购表优惠信息啊！";
    private String shareUrl     = "测试分享URL";
    private String shareContent = "我在示例应用看到的，一定要分享给你";

    /**
     * Replaces all three share fields at once. shareMarket and copyShareUrl read whatever values
     * were set last, or the field defaults if this was never called.
     */
    void setShareContent(String title, String url, String content) {
        this.shareTitle = title;
        this.shareUrl = url;
        this.shareContent = content;
    }

    /**
     * Builds the share from the current title, content and URL plus the launcher share icon, and
     * sends it through the fragment's activity, so nothing happens while no view is attached.
     */
    public void shareMarket(String platform) {
        if (!isViewAttached()) {
            return;
        }
        ShareBuilder.create()
                .setTitle(shareTitle)
                .setContent(shareContent)
                .setUrl(shareUrl)
                .setPlatform(platform)
                .setIcon(R.mipmap.ic_launcher_share)
                .share(getView().getActivity());
    }

    /**
     * The clipboard entry is labelled "text" and holds only shareUrl, not the title or content. A
     * toast then confirms the copy.
     */
    public void copyShareUrl() {
        if (!isViewAttached()) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getView().getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText("text", shareUrl));
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * 移除结束的展览
     */
    void removeClosedMarkets() {
        // Closed markets are gathered first and removed in a second loop, because removing from
        // markets while the for-each iterates it would make the iterator throw
        // ConcurrentModificationException. A market stays if it is open or in forecast.
        // marketIndex is left as is, so after removals it can name a different market or fall past
        // the end, and loadMarketGoods then resets an out-of-range index to 0.
        List<OutletMarket> closed = new LinkedList<>();
        for (OutletMarket market : markets) {
            if (market.isOpen() || market.isInForecast()) {
                continue;
            }
            closed.add(market);
        }

        for (OutletMarket market : closed) {
            markets.remove(market);
        }
    }

    /**
     * 获取当前的市集信息
     */
    public OutletMarket getCurrentMarket() {
        // Returns null for any index outside the list, e.g. -1, or 3 when only three markets
        // remain.
        if (marketIndex >= 0
                && marketIndex < markets.size()) {
            return markets.get(marketIndex);
        }
        return null;
    }

    /**
     * 初始化加载市集商品列表
     */
    void loadMarketGoods() {
        // An empty list loads nothing. An out-of-range index is logged, reset to 0 and retried.
        // The retry cannot loop, because the list is non-empty and 0 is therefore in range.
        if (markets.size() == 0) {
            return;
        }

        if (marketIndex > -1 && marketIndex < markets.size()) {
            loadMarketSources(true, markets.get(marketIndex));
            return;
        }
        XLog.wTag("WatchDa",
                "initMarketGoodList index out of size:" + markets.size());
        setMarketIndex(0);
        loadMarketGoods();
    }

    public void setMarketIndex(int index) {
        marketIndex = index;
    }

    void loadAppIndex() {
        if (!isViewAttached()) {
            return;
        }
        // Failures are ignored here, so the index section keeps whatever the view showed before.
        OutletService.getAppIndexData(new OnDataFetch<RemoteResponse<AppIndexModel>>() {
            @Override
            public void onSuccess(RemoteResponse<AppIndexModel> data) {
                if (!isViewAttached()) {
                    return;
                }

                AppIndexModel model = data.getData();
                getView().bindIndex(model);
            }

            @Override
            public void onFail(NetError error) {
            }
        }, getView().bindLifecycle());
    }

    void loadMarkets() {
        if (!isViewAttached()) {
            return;
        }
        OutletService.getOutletMarket(new OnDataFetch<RemoteResponse<List<OutletMarket>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<OutletMarket>> data) {
                if (!isViewAttached()) {
                    return;
                }
                // markets is assigned before loadMarketGoods runs, because that method reads it;
                // the index goes back to the first market, which the tabs highlight again.
                markets = data.getData();
                marketIndex = 0;
                getView().showOutletMarkets(markets);
                loadMarketGoods();
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onMarketsLoadFailed(error.getMessage());
            }
        }, getView().bindLifecycle());
    }

    /**
     * 加载更多市集商品列表
     */
    void loadMarketGoodsRandom() {
        // Same guard as loadMarketGoods, but it requests the next page instead of the first. An
        // out-of-range index falls back to loadMarketGoods, which turns the call into a first-page
        // refresh of market 0: with 2 markets and marketIndex 4, the warning is logged and market
        // 0 is reloaded from page one.
        if (markets.size() == 0) {
            return;
        }

        if (marketIndex > -1 && marketIndex < markets.size()) {
            loadMarketSources(false, markets.get(marketIndex));
            return;
        }
        XLog.wTag("WatchDa",
                "initMarketGoodList index out of size:" + markets.size());
        setMarketIndex(0);
        loadMarketGoods();
    }

    /**
     * 在线购买板块
     */
    void loadHomeBrands() {
        if (!isViewAttached()) {
            return;
        }

        // An empty list hides the online-buy title with "Empty Data", and a failed request hides
        // it with "Error Data". Only a non-empty list reaches updateBuyOnlineList.
        OutletService.getHomeRecomendOnlineShopBrands(new OnDataFetch<RemoteResponse<List<FengBrandInfo>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FengBrandInfo>> data) {
                if (!isViewAttached()) {
                    return;
                }
                List<FengBrandInfo> brands = data.getData();
                if (brands.isEmpty()) {
                    getView().hideNetBuyTitle(true, "Empty Data");
                } else {
                    getView().updateBuyOnlineList(brands);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideNetBuyTitle(true, "Error Data");
            }
        }, 3, 2, getView().bindLifecycle());
    }

    /**
     * 推荐板块
     */
    void loadRecommendBrands() {
        if (!isViewAttached()) {
            return;
        }

        // A failed request changes nothing on screen. On success the list is handed to
        // updateHomeBrands as received, empty or not.
        OutletService.getHomeRecomendBrands(new OnDataFetch<RemoteResponse<List<FengBrandInfo>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FengBrandInfo>> data) {
                if (!isViewAttached()) {
                    return;
                }
                List<FengBrandInfo> brands = data.getData();
                getView().updateHomeBrands(brands);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
            }
        }, 4, getView().bindLifecycle());
    }

    /**
     * Does nothing without a view or a market. Otherwise it fetches one page of the market's
     * sources and either replaces or appends them in the view.
     */
    private void loadMarketSources(final boolean refresh, final OutletMarket market) {
        if (!isViewAttached()) {
            return;
        }

        if (market == null) {
            return;
        }

        OnDataFetch<RemoteResponse<SpecialSourceWrapper>> callback = new OnDataFetch<RemoteResponse<SpecialSourceWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<SpecialSourceWrapper> data) {
                if (!isViewAttached()) {
                    return;
                }
                SpecialSourceWrapper wrapper = data.getData();
                List<SpecialSource> list = wrapper.getList();
                // A market that is neither open nor in forecast has its list emptied before
                // display. A refresh then shows an empty list, and a load-more appends nothing and
                // reports 0 received.
                clearClosedSources(market, list);
                // On refresh the page counter is reset after the list is replaced. On load-more
                // the list is appended and the counter is told how many items arrived, e.g. 10 for
                // a full page.
                if (refresh) {
                    getView().replaceCommonList(list);
                    pageCounter.resetPage();
                } else {
                    getView().appendCommonList(list);
                    pageCounter.onLoadMoreSuccess(list.size());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // The refresh flag is passed along so the view can tell a failed first load from a
                // failed load-more.
                getView().onGoodsLoadFailed(refresh, error.getMessage());
            }
        };
        // The page number is fixed before the request is sent: refresh jumps back to the first
        // page, while load-more takes the next one from pageCounter. Each page asks for 10 sources
        // of the market's available scene with status JOIN.
        int currentPage = refresh ? pageCounter.resetToFirstPage() : pageCounter.getNextPage();
        RequestParams params = new RequestParams()
                .put("page", currentPage)
                .put("size", 10)
                .put("sceneId", market.getAvailableSceneId())
                .put("status", "JOIN");
        OutletService.getMarketSources(callback, params, getView().bindLifecycle());
    }

    /**
     * Same replace-or-append and page bookkeeping as loadMarketSources, but the goods come from
     * NetBuyService's random special-sale request and are not filtered by market state.
     */
    private void loadRandomSaleGoods(final boolean refresh) {
        if (!isViewAttached()) {
            return;
        }
        NetBuyService.randomSpecialSaleGoods(new OnDataFetch<RemoteListResponse<SpecialSource>>() {
            @Override
            public void onSuccess(RemoteListResponse<SpecialSource> data) {
                if (!isViewAttached()) {
                    return;
                }
                List<SpecialSource> sources = data.getData();

                if (refresh) {
                    getView().replaceCommonList(sources);
                    pageCounter.resetPage();
                } else {
                    getView().appendCommonList(sources);
                    pageCounter.onLoadMoreSuccess(sources.size());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onGoodsLoadFailed(refresh, error.getMessage());
            }
        }, 10, getView().bindLifecycle());
    }

    private void clearClosedSources(OutletMarket market, List<SpecialSource> list) {
        // Open and forecast markets keep their list. Every other state empties it in place, so the
        // caller's list reference sees the change.
        if (market.isInForecast() || market.isOpen()) {
        } else {
            list.clear();
        }
    }
}
