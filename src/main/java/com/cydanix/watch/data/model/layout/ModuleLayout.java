/*
 * Describes one page module: a title, a source, a display type, an optional right-side action with
 * its text, and the child items shown inside it, each with its own action, title and picture.
 * Instances are filled through setters and read through getters, with no validation.
 */
package com.cydanix.watch.data.model.layout;

import java.util.ArrayList;
import java.util.List;

public class ModuleLayout {
    /**
     * Intended values for type; setType accepts any string, so these are conventions rather than
     * an enforced set.
     */
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_THIRD_AD_BANNER = "third-ad";
    public static final String TYPE_GRID = "grid";

    private String title;
    private String source;
    /**
     * Defaults to grid, so a layout whose type is never set reports grid.
     */
    private String type = TYPE_GRID;

    private JumpAction rightAction;
    private String rightText;
    private List<ChildItem> child = new ArrayList<>();

    public List<ChildItem> getChild() {
        // setChild may store null; this guard replaces it with a new empty list on the next read,
        // so callers can iterate or add without a null check, and their additions are kept in the
        // stored list.
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public JumpAction getRightAction() {
        return rightAction;
    }

    public String getRightText() {
        return rightText;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }


    public void setChild(List<ChildItem> child) {
        this.child = child;
    }

    public void setRightAction(JumpAction rightAction) {
        this.rightAction = rightAction;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }


    public static class ChildItem {
        private JumpAction action;
        private String title;
        private String pic;

        public JumpAction getAction() {
            return action;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public void setAction(JumpAction action) {
            this.action = action;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
