/*
 * Holds two tab titles and turns them into a pair of TabItem entries whose ids are the fixed
 * constants 0 and 1, in that order.
 */
package com.cydanix.watch.ui.ai.detail.markable;

public class DualTitle {

    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;

    private String titleOne;
    private String titleTwo;

    public DualTitle(String one, String two) {
        this.titleOne = one;
        this.titleTwo = two;
    }

    public String getTitleTwo() {
        return titleTwo;
    }

    /**
     * Builds a new two-element array on every call, so changing the text of a returned TabItem
     * leaves titleOne and titleTwo as they were.
     */
    public TabItem[] getTabs() {
        return new TabItem[]{new TabItem(TAB_FIRST, titleOne), new TabItem(TAB_SECOND, titleTwo)};
    }

    public String getTitleOne() {
        return titleOne;
    }

    public static class TabItem {
        private int id;
        private String text;

        public TabItem(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
