/*
 * Snapshot of one page launch, built from the page's class and the Intent that opened it. The
 * constructor records the class names and the current time. It then flattens the Intent's extras
 * and its data URI's query parameters into text, one key:value per line, and describe joins
 * everything into one block.
 */
package com.cydanix.watch.debug.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;

import java.util.Set;

public class PageLogEntry {
    private String simpleName;
    private  String packageName;
    private long timestamp;
    private String queryText;
    private String bundleText;

    public PageLogEntry(Class<?> clazz, Intent intent) {
        simpleName = clazz.getSimpleName();
        packageName = clazz.getPackage().getName();
        timestamp = System.currentTimeMillis();
        parseBundle(intent);
        parseQuery(intent);
    }

    private void parseBundle(Intent intent) {
        // With no extras, bundleText stays null. Otherwise each extra's value is rendered by
        // string conversion.
        Bundle bundle = intent.getExtras();
        XLog.infoTagged("WatchDa","parseIntent bundle:" + bundle, new Object[0]);
        if (bundle == null) {
            return;
        }
        Set<String> keys = bundle.keySet();
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(":").append(bundle.get(key)).append("\n");
        }
        bundleText = sb.toString();
    }

    private void parseQuery(Intent intent) {
        Uri uri = intent.getData();
        XLog.infoTagged("WatchDa","parseIntent uri:" + uri, new Object[0]);
        if (uri == null) {
            return;
        }
        Set<String> keys = uri.getQueryParameterNames();
        if (keys != null && !keys.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(uri).append("\n\n");
            for (String key : keys) {
                sb.append(key).append(":").append(uri.getQueryParameter(key)).append("\n");
            }
            queryText = sb.toString();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getTimeText() {
        return NumberUtils.DateFormatter.format(timestamp);
    }

    public String getBundleText() {
        return bundleText;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String describe() {
        return  packageName + simpleName + "\nBundle参数:" + bundleText + "\nQuery 参数:" + queryText + "\n" + getTimeText();
    }
}
