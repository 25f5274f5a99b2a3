/*
 * Tracks paths against a limit on how many may be added, and refuses new ones once the count
 * reaches the limit. addSelectedItems raises the limit by one for each selected item, so those
 * items do not use up room meant for new paths. toItems turns the stored paths back into
 * unselected UploadItems with index -1.
 */
package com.cydanix.watch.module.community.generate.upload;

import com.cydanix.zilib.util.common.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 上传限额
 */
public class UploadQuota {
    private List<String> urls = new ArrayList(10);
    private int limit;

    public UploadQuota(int limit) {
        this.limit = limit;
    }

    /**
     * With limit 9 and two selected items, limit becomes 11 and count 2, so getRemaining still
     * reports 9.
     */
    public void addSelectedItems(List<UploadItem> list) {
        for (int i = 0; i < list.size(); ++i) {
            UploadItem item = list.get(i);
            if (item.isSelected()) {
                this.urls.add(item.getPath());
                ++this.limit;
            }
        }

    }

    public boolean tryAdd(String path) {
        if (this.urls.size() < this.limit) {
            this.urls.add(path);
            return true;
        } else {
            return false;
        }
    }

    public List<UploadItem> toItems() {
        ArrayList list = new ArrayList();
        Iterator iterator = this.urls.iterator();

        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            list.add(new UploadItem(url));
        }

        return list;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getRemaining() {
        return this.limit - this.urls.size();
    }

    public boolean isFull() {
        return this.urls.size() == this.limit;
    }

    public int getCount() {
        return this.urls.size();
    }

    /**
     * Removes only the first equal string; any duplicates stay.
     */
    public void removeUrl(String url) {
        this.urls.remove(url);
    }

    public static void main(String[] args) {
        List<UploadItem> list = new UploadQuota(9).toItems();
        System.out.println("------------------------------");
        System.out.println(JsonUtil.toJson(list));
    }

    public interface QuotaListener {
        void onCountChanged(int oldValue, int newValue);

        void onLimitChanged(int oldValue, int newValue);
    }

    public void clearUrls() {
        this.urls.clear();
    }
}
