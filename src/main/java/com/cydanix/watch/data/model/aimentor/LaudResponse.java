/*
 * Holds the reply to a like action. The ids, coin and first-time flag are Strings, and two fields
 * are plain Object. It has no logic: getters return what was stored, null when unset.
 */
package com.cydanix.watch.data.model.aimentor;

public class LaudResponse {
    /**
     * Kept as text, so callers must parse it themselves to do arithmetic with the coin amount.
     */
    private String coin;
    private String createTime;
    private String goodsId;
    private String id;
    /**
     * A String rather than a boolean, so callers must compare it against whatever value marks a
     * first time; this class does no conversion.
     */
    private String isFirstTime;
    /**
     * Typed as Object with no conversion, so readers must check the runtime type before casting.
     * The same applies to watchVideoGoodsRel.
     */
    private Object userAiCode;
    private String userId;
    private String watchVideoGoodsId;
    private Object watchVideoGoodsRel;
    private String watchVideoId;

    public String getCoin() {
        return coin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getId() {
        return id;
    }

    public String getIsFirstTime() {
        return isFirstTime;
    }

    public Object getUserAiCode() {
        return userAiCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getWatchVideoGoodsId() {
        return watchVideoGoodsId;
    }

    public Object getWatchVideoGoodsRel() {
        return watchVideoGoodsRel;
    }

    public String getWatchVideoId() {
        return watchVideoId;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFirstTime(String isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

    public void setUserAiCode(Object userAiCode) {
        this.userAiCode = userAiCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWatchVideoGoodsId(String watchVideoGoodsId) {
        this.watchVideoGoodsId = watchVideoGoodsId;
    }

    public void setWatchVideoGoodsRel(Object watchVideoGoodsRel) {
        this.watchVideoGoodsRel = watchVideoGoodsRel;
    }

    public void setWatchVideoId(String watchVideoId) {
        this.watchVideoId = watchVideoId;
    }
}
