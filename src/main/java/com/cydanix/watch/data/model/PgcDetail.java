/*
 * Holds one article's id, title, body, cover, document type, author, creation time and counters.
 * Counters and the like status are strings. Only the like count and like status have setters, so
 * after a like is toggled a caller can update both in place and isLike reflects the change.
 * ContentItem describes a single block of a body and tells its kind by comparing its type string.
 */
package com.cydanix.watch.data.model;

/**
 * An article (PGC) with its author and counters. laudStatus "1" means the user liked it.
 */
public class PgcDetail {
    private String pgcId;
    private String pgcTitle;
    private String pgcContent;
    private String coverImg;
    private String documentType;
    private String userId;
    private String nickName;
    private String avatar;
    private String createTime;
    /**
     * The comment, reading and like counters are text, so they must be parsed before any
     * arithmetic.
     */
    private String commentCount;
    private String readingCount;
    private String laudCount;
    private String laudStatus;

    public String getPgcId() {
        return pgcId;
    }

    public String getPgcTitle() {
        return pgcTitle;
    }

    public String getPgcContent() {
        return pgcContent;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getReadingCount() {
        return readingCount;
    }

    public String getLaudCount() {
        return laudCount;
    }

    /**
     * Takes the new count as text; the caller does the increment or decrement and writes the
     * result back.
     */
    public void setLaudCount(String laudCount) {
        this.laudCount = laudCount;
    }

    /**
     * Only the exact string "1" makes isLike true; "0", any other text or null makes it false.
     */
    public void setLaudStatus(String laudStatus) {
        this.laudStatus = laudStatus;
    }

    public boolean isLike() {
        // Comparing from the literal side keeps this null-safe: a missing status gives false
        // instead of an exception.
        return "1".equals(laudStatus);
    }

    /**
     * A block of an article body: title, text, image, image with text, or video.
     */
    public static class ContentItem {
        /**
         * The type is matched case-sensitively against five literals; any other value, or null,
         * makes all five predicates below false, so such a block matches none of them.
         */
        private String type;
        private String text;
        private String src;
        private String cover;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getSrc() {
            return src;
        }

        public String getCover() {
            return cover;
        }

        public boolean isTitle() {
            return "title".equals(type);
        }

        public boolean isText() {
            return "text".equals(type);
        }

        public boolean isImage() {
            return "image".equals(type);
        }

        public boolean isImageText() {
            return "imageText".equals(type);
        }

        public boolean isVideo() {
            return "video".equals(type);
        }
    }
}
