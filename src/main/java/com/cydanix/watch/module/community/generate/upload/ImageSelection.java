/*
 * Keeps a process-wide selection of up to MAX_COUNT images and a separate list of uploaded items,
 * both in static lists that every caller shares. The list-taking add methods admit items only
 * while slots remain. The single-item add and replaceSelected do not check the cap.
 */
package com.cydanix.watch.module.community.generate.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class ImageSelection {
    public static final int MAX_COUNT = 9;// 最多选择9张图片

    private static List<UploadItem> selectedList = new ArrayList<>();// 已选
    private static List<UploadItem> uploadedList = new ArrayList<>();// 已上传

    public static void clearSelected() {
        selectedList.clear();
    }

    public static List<UploadItem> getSelected() {
        // Returns the live list, so changes made through it alter the shared selection.
        return selectedList;
    }

    public static List<UploadItem> getUploaded() {
        return uploadedList;
    }

    public static void setUploaded(List<UploadItem> list) {
        uploadedList.clear();
        uploadedList.addAll(list);
    }

    public static int getRemainingSlots() {
        return getMaxCount() - getSelected().size();
    }

    public static int getSelectedCount() {
        return getSelected().size();
    }

    /**
     * Adds items in order until the selection is full and skips the rest; with 7 already selected
     * and 4 offered, only the first 2 are added. addAllSelectable behaves the same way.
     */
    public static void addSelectable(List<UploadItem> list) {
        for (int i=0; i < list.size(); i++) {
            UploadItem item = list.get(i);
            if (canAdd(item)) {
                selectedList.add(item);
            }
        }
    }
    public static void addAllSelectable(List<UploadItem> list) {
        for (int i=0; i < list.size(); i++) {
            UploadItem item = list.get(i);
            if (canAdd(item)) {
                selectedList.add(item);
            }
        }
    }

    public static void replaceSelected(List<UploadItem> list) {
        selectedList.clear();
        selectedList.addAll(list);
    }

    public static void addSelectable(UploadItem item) {
        selectedList.add(item);
    }

    /**
     * Ignores the item itself; only the remaining slot count decides.
     */
    private static boolean canAdd(UploadItem item) {
        return getRemainingSlots() > 0;
    }

    public static void removeSelected(int index) {
        selectedList.remove(index);
    }

    public static int getMaxCount() {
        return MAX_COUNT;
    }

}
