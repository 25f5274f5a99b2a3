package com.cydanix.watch.ui.home;

import com.cydanix.watch.data.model.layout.PageConfig;
import com.cydanix.watch.data.model.layout.PageCreatorWrapper;
import com.cydanix.watch.debug.http.HttpLogInterceptor;
import com.cydanix.watch.debug.http.HttpLogModel;
import com.cydanix.watch.debug.http.HttpLogStore;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide singleton that holds the last parsed home PageConfig plus a fixed set of recognized
 * page keys. HomeFragmentPresenter writes it through saveConfig after a successful fetch and reads
 * it in findTabIndex and applyConfig. saveConfig parses the wrapper's JSON with Gson and also
 * records a parse entry in HttpLogStore.
 */
public class PageConfigHolder {
    private static PageConfigHolder instance = new PageConfigHolder();

    private Set<String> knownPages = new HashSet<>();

    public static PageConfigHolder getInstance() {
        return instance;
    }

    private PageConfig config;

    private PageConfigHolder() {
        knownPages.clear();
        // 商圈
        knownPages.add("TAB_SHOP");
        // 优惠券
        knownPages.add("TAB_COUPON");
        // 关注
        knownPages.add("TAB_FOLLOW");
        // 懂表谛
        knownPages.add("TAB_INDEX");
        knownPages.add("TAB_SPECIAL");
        knownPages.add("TAB_VIDEO");
    }

    public void saveConfig(PageCreatorWrapper wrapper) {

        if (wrapper == null) {
            return;
        }
        // Every backslash is stripped before parsing, so an escaped payload like {\"tabs\":[]}
        // becomes {"tabs":[]}. This also removes backslashes inside string values.
        String json = wrapper.getJsonString().replace("\\", "");
        // On malformed JSON, Gson throws, so the previous config stays and no log entry is
        // written.
        config = new Gson().fromJson(json, PageConfig.class);

        // The log entry uses fixed labels and a "200" code, and only the response body varies.
        HttpLogModel model = new HttpLogModel();
        model.setApi("获取首页配置");
        model.setApiAlias("首页");
        model.setBizCode("200");
        model.setMethod("解析json");
        model.setMsg("解析成功");
        model.setResponseStr(HttpLogInterceptor.formatBody(json));
        HttpLogStore.addLog(model);

    }

    public PageConfig getConfig() {
        return config;
    }

    public boolean isKnownPage(String page) {
        // A null key is checked as an empty string, which is not in the set, so the result is
        // false.
        if (page == null) {
            page = "";
        }
        return knownPages.contains(page);
    }

}
