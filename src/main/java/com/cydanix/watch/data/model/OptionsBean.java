/*
 * Holds four lists of options for publishing a watch, one each for condition, repair, accessories
 * and diamonds. Each list entry is a name and value pair read through getters, and the lists are
 * returned as they are, null when absent.
 */
package com.cydanix.watch.data.model;

import java.util.List;

/**
 * The choices offered when publishing a watch: condition, repair, accessories and diamonds.
 */
public class OptionsBean {
    private List<WatchStatusBean> watchStatus;
    private List<RepairStatusBean> repairStatus;
    private List<AccessoryStatusBean> accessoryStatus;
    private List<DiamondBean> diamond;

    public List<WatchStatusBean> getWatchStatus() {
        return watchStatus;
    }

    public List<RepairStatusBean> getRepairStatus() {
        return repairStatus;
    }

    public List<AccessoryStatusBean> getAccessoryStatus() {
        return accessoryStatus;
    }

    public List<DiamondBean> getDiamond() {
        return diamond;
    }

    /**
     * The four option classes have the same two fields but are separate types, so an entry from
     * one list cannot be passed where another list's type is expected; a change to the shape of
     * one does not reach the others.
     */
    public static class WatchStatusBean {
        private String itemName;
        private String itemValue;

        public String getItemName() {
            return itemName;
        }

        public String getItemValue() {
            return itemValue;
        }
    }

    public static class RepairStatusBean {
        private String itemName;
        private String itemValue;

        public String getItemName() {
            return itemName;
        }

        public String getItemValue() {
            return itemValue;
        }
    }

    public static class AccessoryStatusBean {
        private String itemName;
        private String itemValue;

        public String getItemName() {
            return itemName;
        }

        public String getItemValue() {
            return itemValue;
        }
    }

    public static class DiamondBean {
        private String itemName;
        private String itemValue;

        public String getItemName() {
            return itemName;
        }

        public String getItemValue() {
            return itemValue;
        }
    }
}
