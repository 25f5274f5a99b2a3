/*
 * Holds the home screen's recent-update payload: a video response, a banner list, a list of user
 * content wrapped in UGC, picture-and-text content and a subject bucket. All fields are public, so
 * readers and whatever fills them use the fields directly.
 */
package com.cydanix.watch.data.model.aimentor;

import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.PgcResponse;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @desc 首页近期更新数据
 */
public class BannerMix {
    public PgcResponse video;   // 视频
    public List<HomeBannerModel> banner;
    public UGC ugc; // 猜你喜欢视频数据

    public static class UGC {
        public List<UserProContent> list;
    }
    public ContentData pgc; //猜你喜欢图文数据
    /**
     * Gson maps the JSON key "user-subject" here because a hyphen cannot appear in a Java field
     * name; renaming the field does not change the key that is read.
     */
    @SerializedName("user-subject")
    public SubjectBucket userSubject;

}
