/*
 * Represents one fail_task row: content text plus a list of image strings that the database keeps
 * as a single comma-joined column. joinImageList produces that column value on insert, and
 * addImages takes the split pieces on read, skipping empty ones.
 */
package com.cydanix.watch.failtask;

import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Fail task stored in the local database.
 * <p>
 * 表示一条数据库记录.
 */
public final class FailTask {
    /**
     * Joining and splitting both use this separator, so an image string that contains a comma
     * comes back as several entries.
     */
    public static final String SEPARATOR = ",";
    private long id;

    private String contentValue = "";
    private List<String> imageList = new LinkedList<>();

    public String getContentValue() {
        return contentValue;
    }

    public long getId() {
        return id;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Joins with no trailing separator: ["a","b","c"] gives "a,b,c". An empty list gives "", which
     * FailTaskLocalDb.insert treats as having no image column.
     */
    public String joinImageList() {
        int itemCount = imageList.size();
        StringBuffer sb = new StringBuffer();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount - 1; i++) {
                sb.append(imageList.get(i));
                sb.append(SEPARATOR);
            }
            sb.append(imageList.get(itemCount - 1));
        }
        return sb.toString();
    }


    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * A null array is ignored, and null or empty entries are dropped: "a,,b" splits to
     * ["a","","b"] and adds only a and b.
     */
    public void addImages(String[] images) {
        if (images == null) {
            return;
        }
        for (String s : images) {
            if (!TextUtils.isEmpty(s)) {
                imageList.add(s);
            }
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public final class FailTaskColumns implements BaseColumns {
        public static final String TABLE_NAME = "fail_task";
        public static final String COLUMN_CONTENT_VALUE = "content_value";
        public static final String COLUMN_IMAGE_LIST = "image_list";
    }

}
