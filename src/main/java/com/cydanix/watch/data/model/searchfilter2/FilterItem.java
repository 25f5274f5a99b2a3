/*
 * Holds one selectable filter option: a display label, the list of values sent as parameters when
 * it is chosen, its selection flag and its parent group's type, which FilterGroup.setChildType
 * copies in.
 */
package com.cydanix.watch.data.model.searchfilter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterItem implements Serializable {


    private String labelName; // 标题的名字
    private List<String> labelValue; // 参数的值
    private boolean isSelected; //  是否已经选中
    private String type; // 父组的类型


    // 显示名字
    public String getLabelName() {
        return labelName;
    }


    // 传参值
    public List<String> getLabelValue() {
        // A null list is replaced by an empty one and stored, so values added through the returned
        // list stay on this item.
        if (labelValue == null) {
            labelValue = new ArrayList<>();
        }
        return labelValue;
    }

    // 父组的类型
    public String getType() {
        return type;
    }


    // 是否已经选中
    public boolean isSelected() {
        return isSelected;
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

    public void setType(String type) {
        this.type = type;
    }
}
