/*
 * Holds one message in three parts: top-level fields, a BodyBean with text and presentation
 * values, and an ExtraBean with id and link values. Names keep their underscores and capitals, and
 * every accessor follows that spelling, as in getMsg_id and getBRAND_ID. Both nested types are
 * static, so they can be built on their own and attached with setBody and setExtra. Until then,
 * getBody and getExtra return null.
 */
package com.cydanix.watch.data.model;

/**
 * 推送消息的内容
 */

public class MessageBody {

    private BodyBean body;
    private String display_type;
    private String msg_id;
    /**
     * random_min is the only primitive field here and reads 0 when unset, so an absent value and a
     * real zero look the same.
     */
    private int random_min;
    private ExtraBean extra;

    public BodyBean getBody() {
        return body;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public int getRandom_min() {
        return random_min;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setRandom_min(int random_min) {
        this.random_min = random_min;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * Carries display text plus play_lights, play_sound and play_vibrate, which are strings rather
     * than booleans. A caller must compare their text to decide whether each effect is on, and
     * treat null as a separate case.
     */
    public static class BodyBean {

        private String activity;
        /**
         * after_open and activity are free strings; nothing here checks them against allowed
         * values or against each other.
         */
        private String after_open;
        private String play_lights;
        private String play_sound;
        private String play_vibrate;
        private String text;
        private String ticker;
        private String title;

        public String getActivity() {
            return activity;
        }

        public String getAfter_open() {
            return after_open;
        }

        public String getPlay_lights() {
            return play_lights;
        }

        public String getPlay_sound() {
            return play_sound;
        }

        public String getPlay_vibrate() {
            return play_vibrate;
        }

        public String getText() {
            return text;
        }

        public String getTicker() {
            return ticker;
        }

        public String getTitle() {
            return title;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setAfter_open(String after_open) {
            this.after_open = after_open;
        }

        public void setPlay_lights(String play_lights) {
            this.play_lights = play_lights;
        }

        public void setPlay_sound(String play_sound) {
            this.play_sound = play_sound;
        }

        public void setPlay_vibrate(String play_vibrate) {
            this.play_vibrate = play_vibrate;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Static holder whose fields keep capitalised names as given. BRAND_ID, PGC_ID, ID_COMMON and
     * ugcId are each separate nullable strings, so a caller must check which are set before using
     * one.
     */
    public static class ExtraBean {

        private String BRAND_ID;
        private String ID_COMMON;
        private String PGC_ID;
        private String TITLE;
        /**
         * URL is a plain string with no format check, so a caller opening it must handle null or
         * malformed text itself.
         */
        private String URL;
        private String ugcId;

        public String getBRAND_ID() {
            return BRAND_ID;
        }

        public String getID_COMMON() {
            return ID_COMMON;
        }

        public String getPGC_ID() {
            return PGC_ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getURL() {
            return URL;
        }

        public String getUgcId() {
            return ugcId;
        }

        public void setBRAND_ID(String BRAND_ID) {
            this.BRAND_ID = BRAND_ID;
        }

        public void setID_COMMON(String ID_COMMON) {
            this.ID_COMMON = ID_COMMON;
        }

        public void setPGC_ID(String PGC_ID) {
            this.PGC_ID = PGC_ID;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public void setUgcId(String ugcId) {
            this.ugcId = ugcId;
        }
    }
}
