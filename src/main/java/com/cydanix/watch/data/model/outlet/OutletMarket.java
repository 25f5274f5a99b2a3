/*
 * Derives a display state for a sale market from the two scenes held in its annotation: open,
 * waiting on the current scene, waiting on the next scene, or asleep. isOpen is checked first, and
 * isWaitingCurrent then isWaitingNext each return false once an earlier state holds, so at most
 * one of these three is true and isSleep is true only when none is. getAvailableSceneId and
 * isInForecast follow the same order to pick which scene to read. The annotation must be set
 * before any of these methods runs, because each one dereferences getAnnotation() without a null
 * check.
 */
package com.cydanix.watch.data.model.outlet;

import java.io.Serializable;
import java.util.List;

public class OutletMarket implements Serializable {

    /**
     * Values for the type field, which marks the card kind; no method in this class compares
     * against them.
     */
    public final static String TYPE_QUOTE = "QUOTE"; //卡片类型：报价
    public final static String TYPE_DISCOUNT = "DISCOUNT"; //折扣

    /**
     * Scene status values. OPEN, FORECAST, REGISTRATION and PLAN are the ones the state methods
     * test, and CLOSE is never tested, so a closed current scene counts as asleep unless the next
     * scene is waiting.
     */
    public final static String STATUS_REGISTRATION = "REGISTRATION"; //报名中
    public final static String STATUS_FORECAST = "FORECAST"; //预告中
    public final static String STATUS_OPEN = "OPEN"; //开门中
    public final static String STATUS_CLOSE = "CLOSE"; //闭店中
    public final static String STATUS_PLAN = "PLAN"; //营期规划中
    public final static String STATE_WAITING = "STATE_WAITING"; //营期等待中

    public final static String STATE_ENABLE = "ENABLE"; //已启用

    private String id;
    /**
     * Market-level status, kept apart from the scene statuses that drive isOpen and the waiting
     * checks; getStatus turns a null value into an empty string.
     */
    private String status;
    private String cover;
    private String subtitle;
    private String name;
    private String type;

    private long createTime;
    private long updateTime;

    private String orderNum;
    private String secondHand;
    private String describe;


    /**
     * Holds the current and next scenes; it must be non-null before any state method is called.
     */
    private AnnotationBean annotation; //注解

    /**
     * Picks the scene id to use from the same precedence as the state methods: open or
     * waiting-current reads the current scene, waiting-next reads the next scene. Example: current
     * scene CLOSE and next scene FORECAST gives the next scene's id.
     */
    public String getAvailableSceneId() {
        String id;
        if (isOpen() || isWaitingCurrent()) {
            id = getAnnotation().getCurrentScene().getId();
        } else if (isWaitingNext()) {
            id = getAnnotation().getNextScene().getId();
        } else {
            // Marker returned in the asleep state, so callers get a non-null string rather than
            // null.
            id = "NULL_ID";
        }
        return id;
    }

    /**
     * Reports whether the scene that the market is waiting on has status FORECAST. It is false
     * when open or asleep, and also false when waiting on a scene that is in REGISTRATION or PLAN.
     */
    public boolean isInForecast() {
        boolean result = false;
        if (isWaitingCurrent()) {
            NextScene nextScene = getAnnotation().getCurrentScene();
            result = nextScene.getStatus().equals(STATUS_FORECAST);
        } else if (isWaitingNext()) {
            NextScene nextScene = getAnnotation().getNextScene();
            result = nextScene.getStatus().equals(STATUS_FORECAST);
        }
        return result;
    }

    /**
     * True only when the market is not open and neither scene is waiting. Example: a current scene
     * in CLOSE with no next scene gives true.
     */
    public boolean isSleep() {
        return !isOpen() && !isWaitingCurrent() && !isWaitingNext();
    }

    /**
     * False when the market is open; otherwise true when the current scene exists and its status
     * is FORECAST, REGISTRATION or PLAN. A null current scene gives false.
     */
    public boolean isWaitingCurrent() {
        boolean result = false;
        if (isOpen()) {
            return result;
        }
        //当前营业场次
        NextScene scene = getAnnotation().getCurrentScene();
        if (scene != null) {
            result = scene.getStatus().equals(STATUS_FORECAST) || scene.getStatus().equals(STATUS_REGISTRATION) || scene.getStatus().equals(STATUS_PLAN);
        }
        return result;
    }

    public boolean isWaitingNext() {
        boolean result = false;
        if (isOpen()) {
            return result;
        }
        // Gives the current scene priority, so the two waiting states never hold at once even when
        // both scenes are waiting.
        if (isWaitingCurrent()) {
            return result;
        }
        //下一场次
        NextScene nextScene = getAnnotation().getNextScene();
        if (nextScene != null) {
            //下一场次状态是预显、报名或规划状态
            result = nextScene.getStatus().equals(STATUS_FORECAST) || nextScene.getStatus().equals(STATUS_REGISTRATION) || nextScene.getStatus().equals(STATUS_PLAN);
        }
        return result;
    }

    /**
     * Open means the chosen scene has status OPEN, matched exactly with equals against the
     * constant.
     */
    public boolean isOpen() {
        //当前营业场次，没有则取下一场次
        NextScene scene = getAnnotation().getCurrentScene();
        // Falls back to the next scene only when the current one is null. With current CLOSE and
        // next OPEN the result is false, but with no current scene and next OPEN it is true.
        if (scene == null) {
            scene = getAnnotation().getNextScene();
        }
        return scene != null && scene.getStatus().equals(STATUS_OPEN);
    }

    public AnnotationBean getAnnotation() {
        return annotation;
    }

    public String getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getSecondHand() {
        return secondHand;
    }

    public String getStatus() {
        // Writes an empty string back into the field on first read, so later reads and
        // serialization see "" instead of null.
        if (status == null) {
            status = "";
        }
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAnnotation(AnnotationBean annotation) {
        this.annotation = annotation;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setSecondHand(String secondHand) {
        this.secondHand = secondHand;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Scene data attached to a market. Among its fields, only currentScene and nextScene are read
     * by the state logic above.
     */
    public static class AnnotationBean implements Serializable {

        private String currentOrdinal;
        private String newOrdinal;
        /**
         * Kept separately from currentScene; no method here compares this id with currentScene's
         * id.
         */
        private String currentSceneId;
        private String goodsSourceNum;
        private NextScene currentScene;
        private NextScene nextScene;
        private String remainingTime;
        private List<SpecialSource> goods;

        public String getCurrentOrdinal() {
            return currentOrdinal;
        }

        public NextScene getCurrentScene() {
            return currentScene;
        }

        public String getCurrentSceneId() {
            return currentSceneId;
        }

        public List<SpecialSource> getGoods() {
            return goods;
        }

        public String getGoodsSourceNum() {
            return goodsSourceNum;
        }

        public String getNewOrdinal() {
            return newOrdinal;
        }

        public NextScene getNextScene() {
            return nextScene;
        }

        public String getRemainingTime() {
            return remainingTime;
        }

        public void setCurrentOrdinal(String currentOrdinal) {
            this.currentOrdinal = currentOrdinal;
        }

        public void setCurrentScene(NextScene currentScene) {
            this.currentScene = currentScene;
        }

        public void setCurrentSceneId(String currentSceneId) {
            this.currentSceneId = currentSceneId;
        }

        public void setGoods(List<SpecialSource> goods) {
            this.goods = goods;
        }

        public void setGoodsSourceNum(String goodsSourceNum) {
            this.goodsSourceNum = goodsSourceNum;
        }

        public void setNewOrdinal(String newOrdinal) {
            this.newOrdinal = newOrdinal;
        }

        public void setNextScene(NextScene nextScene) {
            this.nextScene = nextScene;
        }

        public void setRemainingTime(String remainingTime) {
            this.remainingTime = remainingTime;
        }
    }

    /**
     * Type used for both the current scene and the next scene in AnnotationBean.
     */
    public static class NextScene implements Serializable {

        private String id;
        private String sourceNumTotal;
        private String sourceNumDown;
        private String sourceNumUp;
        /**
         * Registration, forecast, open and close times are plain long values that nothing in this
         * class reads; the state comes only from status.
         */
        private long registrationTime;
        private long forecastTime;
        private long openTime;
        private long closeTime;
        /**
         * Compared with the STATUS constants of the outer class to derive the market state.
         */
        private String status;
        private String cover;
        private String specialSaleId;
        /**
         * Ids of neighbouring scenes, kept as strings; nothing in this class follows them.
         */
        private String prevId;
        private String nextId;
        private String ordinal;
        private long createTime;
        /**
         * Typed as String, unlike createTime, which is a long.
         */
        private String updateTime;

        public long getCloseTime() {
            return closeTime;
        }

        public String getCover() {
            return cover;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getForecastTime() {
            return forecastTime;
        }

        public String getId() {
            return id;
        }

        public String getNextId() {
            return nextId;
        }

        public long getOpenTime() {
            return openTime;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public String getPrevId() {
            return prevId;
        }

        public long getRegistrationTime() {
            return registrationTime;
        }

        public String getSourceNumDown() {
            return sourceNumDown;
        }

        public String getSourceNumTotal() {
            return sourceNumTotal;
        }

        public String getSourceNumUp() {
            return sourceNumUp;
        }

        public String getSpecialSaleId() {
            return specialSaleId;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setForecastTime(long forecastTime) {
            this.forecastTime = forecastTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNextId(String nextId) {
            this.nextId = nextId;
        }

        public void setOpenTime(long openTime) {
            this.openTime = openTime;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public void setPrevId(String prevId) {
            this.prevId = prevId;
        }

        public void setRegistrationTime(long registrationTime) {
            this.registrationTime = registrationTime;
        }

        public void setSourceNumDown(String sourceNumDown) {
            this.sourceNumDown = sourceNumDown;
        }

        public void setSourceNumTotal(String sourceNumTotal) {
            this.sourceNumTotal = sourceNumTotal;
        }

        public void setSourceNumUp(String sourceNumUp) {
            this.sourceNumUp = sourceNumUp;
        }

        public void setSpecialSaleId(String specialSaleId) {
            this.specialSaleId = specialSaleId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
