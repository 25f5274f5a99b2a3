/*
 * Describes a tree of search filters: a top-level SearchFindBean with a name and type owns a list
 * of ChildBean groups, and each group owns DataBean labels that each carry a list of string
 * values. All three types implement Serializable. ChildBean adds display state, an expand flag and
 * a span count that starts at 3, plus access to its labels that tolerates null lists and bad
 * positions. DataBean carries a selection flag that only its setter changes.
 */
package com.cydanix.watch.data.model.searchfilter;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 存放搜索筛选结果 字段，用于描述支持的筛选功能与过滤成员
 */
public class SearchFindBean implements Serializable {
    /**
     * Unlike ChildBean.getData, getChild here returns null when no list was set.
     */
    private List<ChildBean> child;

    private String name;   // 主要类型
    private String type;

    public List<ChildBean> getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 子项
     */
    public static class ChildBean implements Serializable {

        private String groupId;
        private List<DataBean> data;
        private String groupName;
        private boolean hasMore;
        private boolean isExpandState;  // 是否展开的，配合 hasMore 使用
        /**
         * Starts at 3 for each new group; setSpanCount stores any value, including 0 or negatives,
         * without checks.
         */
        private int spanCount = 3;

        /**
         * Returns null instead of throwing for a null or empty list or an out-of-range position;
         * with 3 items, positions 0 to 2 return items while 3 or -1 return null. It reads the
         * field directly, so unlike getData it never creates the list.
         */
        public DataBean getChild(int position) {
            if (data == null || data.isEmpty()) {
                return null;
            }

            // position <= size - 1 is the same bound as position < size.
            if (position >= 0 && position <= data.size() - 1) {
                return data.get(position);
            }
            return null;
        }

        /**
         * Installs an empty ArrayList on first call and keeps it, so items a caller adds to the
         * returned list stay in this group.
         */
        public List<DataBean> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getSpanCount() {
            return spanCount;
        }

        public boolean isExpandState() {
            return isExpandState;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setExpandState(boolean expandState) {
            isExpandState = expandState;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setSpanCount(int spanCount) {
            this.spanCount = spanCount;
        }

        @NonNull
        @Override
        public String toString() {
            // Goes through getData, so printing a fresh group creates its empty list as a side
            // effect; hashCode is not overridden here, so the Object default is used.
            return groupName +" -> child count:"+getData().size() +"    hash:"+hashCode();
        }

        public static class DataBean implements Serializable {

            private String labelId;
            private String labelName;
            private List<String> labelValue;

            /**
             * Defaults to false.
             */
            private boolean isSelected;   // 是否选中，由调用者决定

            /**
             * Returns null for a null or empty value list, otherwise the first entry without
             * looking at the rest.
             */
            public String getFirstValue() {
                if (labelValue == null || labelValue.isEmpty()) {
                    return null;
                }
                return labelValue.get(0);
            }

            public String getLabelId() {
                return labelId;
            }

            public String getLabelName() {
                return labelName;
            }

            public List<String> getLabelValue() {
                return labelValue;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setLabelId(String labelId) {
                this.labelId = labelId;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public void setLabelValue(List<String> labelValue) {
                this.labelValue = labelValue;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }
        }
    }
}
