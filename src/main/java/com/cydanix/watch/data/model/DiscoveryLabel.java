/*
 * Describes one label with its id, name, description, timestamps and numeric-looking values, all
 * stored as Strings with plain accessors and no logic.
 */
package com.cydanix.watch.data.model;

public class DiscoveryLabel {

    /**
     * createTime and updateTime are unparsed text and stay null until set.
     */
    private String createTime;
    /**
     * hot, labelCount and weight are Strings, so sorting or summing needs parsing first; compared
     * as text, "10" sorts before "9".
     */
    private String hot;
    private String labelCount;
    private String labelDesc;
    private String labelId;
    private String labelName;
    private String updateTime;
    private String weight;

    public String getCreateTime() {
        return createTime;
    }

    public String getHot() {
        return hot;
    }

    public String getLabelCount() {
        return labelCount;
    }

    public String getLabelDesc() {
        return labelDesc;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setLabelCount(String labelCount) {
        this.labelCount = labelCount;
    }

    public void setLabelDesc(String labelDesc) {
        this.labelDesc = labelDesc;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
