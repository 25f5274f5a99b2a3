/*
 * Holds one logged HTTP exchange: method, URL, headers, parameters, response text, HTTP and
 * business codes and a message, stamped with its creation time. It is Serializable so a record can
 * travel in an Intent extra to the detail screen. setUrl derives the path, the query string and an
 * alias from ApiAliasStore, and getEnvironment labels the server RemoteSource currently points at.
 */
package com.cydanix.watch.debug.http;

import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.util.common.NumberUtils;

import java.io.Serializable;
import java.net.URI;

public class HttpLogModel implements Serializable {
    /**
     * String fields start as empty strings so getters return non-null until a setter stores null;
     * apiAlias has no default and starts null.
     */
    private String methond = "";
    private String url = "";
    private String hostname = "";
    private String api = "";
    private String params = "";
    private String responseStr = "";

    private String msg  = "";
    private String header = "";
    private String detailHead = "";
    private int httpCode;
    private String bizCode = "";
    /**
     * Set when the object is built, not when the request ran; getFormattedTime formats this value.
     */
    private long timeStamp = System.currentTimeMillis();
    public String apiAlias;
    private String queryParams = "";

    private void parseQueryParams(String url) {
        URI uri = URI.create(url);
        // URI.getQuery returns null when the URL has no query, so queryParams can become null
        // here.
        queryParams = uri.getQuery();
    }

    public String getApi() {
        return api;
    }

    public String getApiAlias() {
        return apiAlias;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getDetailHead() {
        return detailHead;
    }
    public void setHeader(String header) {
        this.header = header;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setMethod(String method) {
        this.methond = method;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMethod() {
        return methond;
    }

    public String getMsg() {
        return msg;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    public void setUrl(String url) {
        this.url = url;
        // URI.create throws IllegalArgumentException on a malformed URL, such as one with a space.
        // For a URL ending in /a/b?x=1, api becomes /a/b and queryParams x=1; calling setApi or
        // setQueryParams afterwards overrides these derived values.
        URI uri = URI.create(url);
        String path = uri.getPath();
        this.api = path;
        parseQueryParams(url);
        apiAlias = ApiAliasStore.getApiAlias(api);
    }

    public String getResponseStr() {
        return responseStr;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUrl() {
        return url;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setApiAlias(String apiAlias) {
        this.apiAlias = apiAlias;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setDetailHead(String detailHead) {
        this.detailHead = detailHead;
    }



    public String getEnvironment() {
        getUrl();
        // The label depends on RemoteSource's current server checks, tried in the order test,
        // pre-release, production, with an unknown-environment label when none match.
        if (RemoteSource.isTestServer()) {
            return "测试环境";
        } else if (RemoteSource.isPreServer()) {
            return "预发环境";
        } else if(RemoteSource.isProductServer()){
            return "正式/生产环境";
        } else {
            return "未知环境";
        }
    }

    public String getHeader() {
        return header;
    }

    public String getHostname() {
        return hostname;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setParams(String params) {
        this.params = params;
    }

    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    public String getParams() {
        return params;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getFormattedTime() {
        return NumberUtils.DateFormatter.format(timeStamp);
    }

    public static void printSample(String []argv) {
        System.out.println(true);
    }

    public String getQueryParams() {
        return queryParams;
    }



}
