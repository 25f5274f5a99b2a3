/*
 * Wraps a ContentData result together with a recommend flag string, and exposes the flag as a
 * boolean through isRecommend.
 */
package com.cydanix.watch.data.model;

public class RecommendContent {

    private ContentData result;
    private String recommend;

    public String getRecommend() {
        return recommend;
    }

    public ContentData getResult() {
        return result;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setResult(ContentData result) {
        this.result = result;
    }

    public static final String TYPE_RECOMMEND = "1";

    /**
     * A null recommend is first replaced with "", so after this call getRecommend returns ""
     * instead of null. Matching is exact: "1" gives true, while null, "", "0" or " 1" give false.
     */
    public boolean isRecommend(){
        if(recommend == null){
            recommend = "";
        }

        return recommend.equals(TYPE_RECOMMEND);
    }
}
