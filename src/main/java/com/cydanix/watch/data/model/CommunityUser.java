/*
 * Holds a community user's profile and the follow state between that user and the signed-in user.
 * Only the nickname and followStatus can be changed after the object is created, and isIFollowed
 * is derived from followStatus.
 */
package com.cydanix.watch.data.model;

/**
 * A user as the community shows him: profile, and the follow relation to the signed-in user. followStatus "1" means the signed-in user follows him.
 */
public class CommunityUser {
    private String userId;
    private String nickName;
    private String avatar;
    private String introduction;
    private String userTypeDetail;
    /**
     * Compared with "1" by isIFollowed. Any other value, including null, reads as not followed.
     */
    private String followStatus;
    private String followUserId;
    /**
     * A primitive that is false when unset, kept apart from followStatus and not derived from it.
     */
    private boolean followedMe;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getUserTypeDetail() {
        return userTypeDetail;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    /**
     * Setting "1" makes isIFollowed true, and any other value makes it false.
     */
    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public boolean isFollowedMe() {
        return followedMe;
    }

    public boolean isIFollowed() {
        return "1".equals(followStatus);
    }
}
