/*
 * Groups one TagVoBean with two lists of HomeBannerModel entries. Each is exposed through a getter
 * and setter that store and return the given reference unchanged. Nothing is defaulted, so any of
 * the three reads null until set. A list passed to a setter is the same list later returned, so
 * changes made to it afterwards show through the getter.
 */
package com.cydanix.watch.data.model;

import com.cydanix.watch.data.model.sang.HomeBannerModel;

import java.util.List;

public class HKIntroductionDetails {

    private TagVoBean tagVo;
    private List<HomeBannerModel> ssResearch1;
    private List<HomeBannerModel> ssResearch2;

    public List<HomeBannerModel> getSsResearch1() {
        return ssResearch1;
    }

    public List<HomeBannerModel> getSsResearch2() {
        return ssResearch2;
    }

    public TagVoBean getTagVo() {
        return tagVo;
    }

    public void setSsResearch1(List<HomeBannerModel> ssResearch1) {
        this.ssResearch1 = ssResearch1;
    }

    public void setSsResearch2(List<HomeBannerModel> ssResearch2) {
        this.ssResearch2 = ssResearch2;
    }

    public void setTagVo(TagVoBean tagVo) {
        this.tagVo = tagVo;
    }

    /**
     * Static nested class, so it can be created without an outer instance; its three string fields
     * are independent and nothing here checks them.
     */
    public static class TagVoBean {

        private String tagName;
        private String tagValue;
        private String type;

        public String getTagName() {
            return tagName;
        }

        public String getTagValue() {
            return tagValue;
        }

        public String getType() {
            return type;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTagValue(String tagValue) {
            this.tagValue = tagValue;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
