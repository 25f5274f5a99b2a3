/*
 * Supplies in-memory sample comments. createTestData builds five entries through create, each of
 * type TYPE_TO_CONTENT, all from different authors to the same reply target. The overrides serve
 * the base accessors for content, nickname and reply nickname from this class's own fields, while
 * the remaining overrides pass straight to the superclass.
 */
package com.cydanix.watch.data.model;

import java.util.ArrayList;
import java.util.List;

public class UGCTestComment extends ContentComment {

    /**
     * Values for the type field. create hands its type argument to setType unchanged, and
     * createTestData passes only TYPE_TO_CONTENT.
     */
    private static final int TYPE_TO_CONTENT = 0;
    private static final int TYPE_TO_COMMENT = 1;

    /**
     * Builds a new ArrayList on every call, so callers may add or remove entries without affecting
     * later calls. The last entry's content is several lines joined with newline characters by
     * string concatenation.
     */
    public static List<UGCTestComment> createTestData() {
        List<UGCTestComment> list = new ArrayList<>();
        list.add(create(TYPE_TO_CONTENT, "刘彻", "霍去病", "寇可往，吾亦可往!"));
        list.add(create(TYPE_TO_CONTENT, "司马迁", "霍去病", "直曲塞，广河南，破祁连，通西国，靡北胡。"));
        list.add(create(TYPE_TO_CONTENT, "班固", "霍去病", "票骑冠军，猋勇纷纭，长驱六举，电击雷震，饮马翰海，封狼居山，西规大河，列郡祈连。"));
        list.add(create(TYPE_TO_CONTENT, "赵云", "霍去病", "霍去病以匈奴未灭，无用家为，今国贼非但匈奴，未可求安也。"));
        list.add(create(TYPE_TO_CONTENT, "李白", "霍去病", "严风吹霜海草凋，筋干精坚胡马骄。\n" +
                "汉家战士三十万，将军兼领霍嫖姚。\n" +
                "流星白羽腰间插，剑花秋莲光出匣。\n" +
                "天兵照雪下玉关，虏箭如沙射金甲。\n" +
                "云龙风虎尽交回，太白入月敌可摧。\n" +
                "敌可摧，旄头灭，履胡之肠涉胡血。\n" +
                "悬胡青天上，埋胡紫塞傍。\n" +
                "胡无人，汉道昌。"));
        return list;
    }

    /**
     * Fills only the four fields declared in this class. Nothing here sets the values behind
     * getCommentId, getCreateTime or the other accessors that pass to super.
     */
    public static UGCTestComment create(int type, String userName, String toUserName, String content) {
        UGCTestComment comment = new UGCTestComment();
        comment.setUserName(userName);
        comment.setToUserName(toUserName);
        comment.setContent(content);
        comment.setType(type);
        return comment;
    }

    private String toUserName;

    private String userName;
    private String content;
    // 0:对主贴回复，1：对评论回复
    private int type;

    @Override
    public String getCommentContent() {
        return getContent();
    }

    @Override
    public String getCommentId() {
        // Passes straight to the superclass, as do getCommentParentId, getCreateTime,
        // getReplyUserId, getUgcId and getUserId: six overrides with no added behaviour.
        return super.getCommentId();
    }

    @Override
    public String getCommentParentId() {
        return super.getCommentParentId();
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getCreateTime() {
        return super.getCreateTime();
    }

    @Override
    public String getNickName() {
        return getUserName();
    }

    @Override
    public String getReplyNickName() {
        return getToUserName();
    }

    @Override
    public String getReplyUserId() {
        return super.getReplyUserId();
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getUgcId() {
        return super.getUgcId();
    }

    @Override
    public String getUserId() {
        return super.getUserId();
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
