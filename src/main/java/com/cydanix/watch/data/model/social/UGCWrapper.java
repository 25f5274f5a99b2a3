/*
 * Presents user-generated posts from two model shapes, UserProContent and SearchUGC.DataBean,
 * through one set of getters so that list code can treat both alike. Each constructor stores one
 * source. Every getter checks userProContent first and falls back to searchDataBean, so if both
 * are set through the setters, the UserProContent values win. When neither is set, the string
 * getters return an empty string and getImages returns an empty list. The laud setters write
 * through to whichever object is wrapped, so the change is visible to anything else holding that
 * object. The static factories turn a list of either model into wrappers.
 */
package com.cydanix.watch.data.model.social;

import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.data.model.UserProContent;

import java.util.ArrayList;
import java.util.List;

public class UGCWrapper {

    private UserProContent userProContent;
    private SearchUGC.DataBean searchDataBean;

    public UGCWrapper(UserProContent userProContent) {
        this.userProContent = userProContent;
    }

    public UGCWrapper(SearchUGC.DataBean dataBean) {
        this.searchDataBean = dataBean;
    }

    /**
     * For a search result, the avatar and the nickname are read from the bean's nested user info
     * object rather than from the bean itself.
     */
    public String getAvatar() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getAvatar();
        } else if (searchDataBean != null) {
            result = searchDataBean.getUserInfo().getAvatar();
        }
        return result;
    }

    public String getCommentCount() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getCommentCount();
        } else if (searchDataBean != null) {
            result = searchDataBean.getCommentCount();
        }
        return result;
    }

    public String getContent() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getUgcContent();
        } else if (searchDataBean != null) {
            result = searchDataBean.getUgcContent();
        }
        return result;
    }

    /**
     * The empty list is kept only when neither source is set; otherwise the list the source
     * returns is passed on without being copied.
     */
    public List<String> getImages() {
        List<String> result = new ArrayList<>();
        if (userProContent != null) {
            result = userProContent.getUgcFileList();
        } else if (searchDataBean != null) {
            result = searchDataBean.getImages();
        }
        return result;
    }

    /**
     * The laud flag is read through getLaudStatus on UserProContent but through getLaud on the
     * search bean; setLaud writes the matching field on each side.
     */
    public String getLaud() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getLaudStatus();
        } else if (searchDataBean != null) {
            result = searchDataBean.getLaud();
        }
        return result;
    }

    public String getLaudCount() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getLaudCount();
        } else if (searchDataBean != null) {
            result = searchDataBean.getLaudCount();
        }
        return result;
    }

    public String getNickname() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getNickName();
        } else if (searchDataBean != null) {
            result = searchDataBean.getUserInfo().getNickName();
        }
        return result;
    }

    public SearchUGC.DataBean getSearchDataBean() {
        return searchDataBean;
    }

    /**
     * On the search side the title sits in a nested subject object, and a null subject leaves the
     * title empty; the UserProContent side reads a flat field instead.
     */
    public String getSubjectTitle() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getUserSubjectTitle();
        } else {
            if (searchDataBean != null && searchDataBean.getUserSubject() != null) {
                result = searchDataBean.getUserSubject().getTitle();
            }
        }
        return result;
    }

    public String getUgcId() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getUgcId();
        } else if (searchDataBean != null) {
            result = searchDataBean.getUgcId();
        }
        return result;
    }

    public String getUserId() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getUserId();
        } else if (searchDataBean != null) {
            result = searchDataBean.getUserId();
        }
        return result;
    }

    public UserProContent getUserProContent() {
        return userProContent;
    }

    public String getUserSubjectId() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getUserSubjectId();
        } else if (searchDataBean != null && searchDataBean.getUserSubject() != null) {
            result = searchDataBean.getUserSubject().getId();
        }
        return result;
    }

    public String getUserTypeDetail() {
        String result = "";
        if (userProContent != null) {
            result = userProContent.getUserTypeDetail();
        } else if (searchDataBean != null) {
            result = searchDataBean.getUserTypeDetail();
        }
        return result;
    }

    /**
     * Does nothing when neither source is set, so the value is not kept anywhere on the wrapper.
     */
    public void setLaud(String laud) {
        if (userProContent != null) {
            userProContent.setLaudStatus(laud);
        } else if (searchDataBean != null) {
            searchDataBean.setLaud(laud);
        }
    }

    public void setLaudCount(String laudCount) {
        if (userProContent != null) {
            userProContent.setLaudCount(laudCount);
        } else if (searchDataBean != null) {
            searchDataBean.setLaudCount(laudCount);
        }
    }

    public void setSearchDataBean(SearchUGC.DataBean searchDataBean) {
        this.searchDataBean = searchDataBean;
    }

    public void setUserProContent(UserProContent userProContent) {
        this.userProContent = userProContent;
    }

    /**
     * Keeps input order, skips null entries and returns an empty list for a null input; for
     * example, [a, null, b] yields two wrappers.
     */
    public static List<UGCWrapper> createUGCList(List<UserProContent> listData) {
        List<UGCWrapper> temp = new ArrayList<>();
        if (listData != null) {
            for (UserProContent userProContent : listData) {
                if (userProContent != null) {
                    temp.add(new UGCWrapper(userProContent));
                }
            }
        }
        return temp;
    }

    /**
     * Follows the same rules as createUGCList, applied to search results.
     */
    public static List<UGCWrapper> createUGCListBySearch(List<SearchUGC.DataBean> searchData) {
        List<UGCWrapper> temp = new ArrayList<>();
        if (searchData != null) {
            for (SearchUGC.DataBean dataBean : searchData) {
                if (dataBean != null) {
                    temp.add(new UGCWrapper(dataBean));
                }
            }
        }
        return temp;
    }
}
