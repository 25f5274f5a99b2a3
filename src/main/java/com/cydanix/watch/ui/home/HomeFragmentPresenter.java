package com.cydanix.watch.ui.home;

import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.layout.PageConfig;
import com.cydanix.watch.data.model.layout.PageCreatorWrapper;
import com.cydanix.watch.data.model.layout.TabModel;
import com.cydanix.watch.data.remote.service.MainService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the home tab configuration and turns it into the tab list that HomeFragment shows.
 * loadHomeConfig shows a loading dialog, waits 1000 ms through HandlerUtils, and then calls
 * MainService. On success it stores the result in PageConfigHolder and builds tabs in applyConfig;
 * on failure it shows the fail layout. Every step rechecks hasView because the view can detach
 * during the delay or the request. findTabIndex reads the same singleton config, so it only finds
 * pages after a successful load.
 */
class HomeFragmentPresenter extends BasePresenter<HomeFragment> {

    /**
     * 查找页面在配置 Tabs 中的下标，找不到返回 -1
     */
    public int findTabIndex(String page) {
        PageConfig config = PageConfigHolder.getInstance().getConfig();
        // Before any successful saveConfig, there is no config and every lookup returns -1.
        if (config == null) {
            return -1;
        }
        List<TabModel> tabs = config.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            TabModel tab = tabs.get(i);
            final String tabPage = tab.getTabPage();
            XLog.infoTagged("WatchDa", "CHECK page: " + tabPage + "  ,  " + page);
            // The comparison is null-safe, and the first matching tab wins when a key repeats. The
            // result is a position in the config list, not in the list that applyConfig builds.
            if (tabPage != null && tabPage.equals(page)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 加载Home配置
     */
    void loadHomeConfig() {

        if (!hasView()) {
            return;
        }

        getView().showLoadingDialog();

        final OnDataFetch<RemoteResponse<PageCreatorWrapper>> callback = new OnDataFetch<RemoteResponse<PageCreatorWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<PageCreatorWrapper> pageCreatorWrapperRemoteResponse) {
                if (!hasView()) {
                    return;
                }
                PageCreatorWrapper pageCreatorWrapper = pageCreatorWrapperRemoteResponse.getData();
                // If the response data is null, saveConfig keeps whatever config was stored
                // before, and that older config is applied.
                PageConfigHolder.getInstance().saveConfig(pageCreatorWrapper);
                applyConfig(PageConfigHolder.getInstance().getConfig());
            }

            @Override
            public void onFail(NetError netError) {
                if (!hasView()) {
                    return;
                }
                getView().showLoadFail();
            }
        };

        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasView()) {
                    return;
                }
                // Passes the view's lifecycle binding along with the callback to tie the request
                // to the view.
                MainService.getHomePageConfig(callback, getView().bindToLifecycle());
            }
        }, 1000);

    }

    private void applyConfig(PageConfig pageConfig) {
        if (!hasView()) {
            return;
        }
        // The two fixed tabs always come first, and config entries with their keys or null entries
        // are dropped. For example, config [FOLLOW, SHOP, INDEX, VIDEO] becomes [关注, 懂表帝, SHOP,
        // VIDEO].
        List<TabModel> tabs = new ArrayList<>();
        tabs.add(new TabModel("关注", "TAB_FOLLOW"));
        tabs.add(new TabModel("懂表帝", "TAB_INDEX"));

        for (int i = 0; i < pageConfig.getTabs().size(); i++) {
            TabModel tab = pageConfig.getTabs().get(i);

            if (tab == null) {
                continue;
            }

            final String page = tab.getTabPage();
            if ("TAB_FOLLOW".equals(page) || "TAB_INDEX".equals(page)) {
                continue;
            }

            tabs.add(tab);
        }

        // selectShopTabFromIntent must run after showTabs, because selectTab needs the pager adapter
        // to be set.
        getView().dismissLoading();
        getView().showTabs(tabs);
        getView().selectShopTabFromIntent();
    }
}
