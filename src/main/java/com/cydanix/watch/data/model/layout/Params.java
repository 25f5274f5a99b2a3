/*
 * Holds the parameters of one jump: value for actions that need only a string, plus one
 * JumpProperty slot per target kind (pgc, ugc, brand, goods, goodsGroup, sale, share, video).
 * Every slot has the same shape of id, type, title, desc, pic and url. A kind absent from the data
 * leaves its field null, so a reader must null-check the slot it uses.
 */
package com.cydanix.watch.data.model.layout;

/**
 * Parameters of a jump action: a plain value, or the target it opens.
 */
public class Params {
    private String value;
    private JumpProperty pgc;
    private JumpProperty ugc;
    private JumpProperty brand;
    private JumpProperty goods;
    private JumpProperty goodsGroup;
    private JumpProperty sale;
    private JumpProperty share;
    private JumpProperty video;

    public String getValue() {
        return value;
    }

    public JumpProperty getPgc() {
        return pgc;
    }

    public JumpProperty getUgc() {
        return ugc;
    }

    public JumpProperty getBrand() {
        return brand;
    }

    public JumpProperty getGoods() {
        return goods;
    }

    public JumpProperty getGoodsGroup() {
        return goodsGroup;
    }

    public JumpProperty getSale() {
        return sale;
    }

    public JumpProperty getShare() {
        return share;
    }

    public JumpProperty getVideo() {
        return video;
    }

    /**
     * Static nested, so it can be built without an enclosing Params; one field set serves every
     * target kind.
     */
    public static class JumpProperty {
        private String id;
        private String type;
        private String title;
        private String desc;
        private String pic;
        private String url;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
