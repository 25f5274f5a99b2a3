/*
 * Holds a search condition: id, title, type and a list of values, plus view state for which value
 * is picked. A sentinel id marks the default value, meaning no limit. addDefaultValue puts it at
 * the head of the list, getDefaultValue finds it or makes a new one, setSelectValue records the
 * pick and marks matching entries by id, and isSelectedValidValue tells whether a real limit is
 * set.
 */
package com.cydanix.watch.data.model;

import java.util.List;
import java.util.ArrayList;

/**
 * A search condition (price, brand, series or a server option) with its values and the value picked now. The default value means "unlimited".
 */
public class SearchTag {
    private String id;
    private String title;
    private String type;
    private List<Value> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Value> getValues() {
        return values;
    }

    /**
     * Sentinel id for the default value; a real value with this id would be treated as the default
     * as well.
     */
    private static final String DEFAULT_VALUE_ID = "defaultId";
    /**
     * Both fields are transient, so serializers that honour the keyword leave them out; they
     * change only through the methods below.
     */
    private transient Value selectValue;
    private transient String defaultValueName;

    /**
     * The "unlimited" value of a tag: named by setDefaultValueName, else by the tag's title.
     */
    public static Value createDefaultValue(SearchTag tag) {
        // Builds a new Value on each call; it is not added to values, so callers that need it in
        // the list use addDefaultValue.
        Value value = new Value();
        value.setId(DEFAULT_VALUE_ID);
        value.setName(tag.defaultValueName != null ? tag.defaultValueName : tag.title);
        return value;
    }

    public void setDefaultValueName(String defaultValueName) {
        this.defaultValueName = defaultValueName;
    }

    /**
     * Inserts at index 0 so the default comes first; a null list is created first. It does not
     * check for an existing default, so two calls give two defaults.
     */
    public void addDefaultValue(Value value) {
        if (values == null) {
            values = new ArrayList<>();
        }
        values.add(0, value);
    }

    /**
     * Returns the first entry whose id is the sentinel; if none is there, or values is null, it
     * returns a new default that is not stored, so two such calls give different objects.
     */
    public Value getDefaultValue() {
        if (values != null) {
            for (Value value : values) {
                if (DEFAULT_VALUE_ID.equals(value.getId())) {
                    return value;
                }
            }
        }
        return createDefaultValue(this);
    }

    public Value getSelectedValue() {
        return selectValue;
    }

    /**
     * Selects value and marks the matching entry of values as selected.
     */
    public void setSelectValue(Value value) {
        // Entries are marked by id, not by object identity. Example: values with ids defaultId, a
        // and b; passing any Value whose id is b marks only b. A null value, or an entry whose own
        // id is null, leaves that entry unmarked.
        this.selectValue = value;
        if (values != null) {
            for (Value v : values) {
                v.selected = value != null && v.getId() != null && v.getId().equals(value.getId());
            }
        }
    }

    public boolean isSelectedValidValue() {
        // False when nothing is picked or when the default is picked, so only a real value counts
        // as a limit.
        return selectValue != null && !DEFAULT_VALUE_ID.equals(selectValue.getId());
    }

    public static class Value {
        private String id;
        private String name;
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
