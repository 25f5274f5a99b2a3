package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of CommunityUser items.
 */
public class FollowUserData {
    private List<CommunityUser> list;

    public List<CommunityUser> getList() {
        return list;
    }
}
