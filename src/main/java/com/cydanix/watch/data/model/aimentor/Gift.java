/*
 * Describes one gift with all-String fields, including counts and scores that are kept as text and
 * not parsed here. The like state comes from laudStatus: getLaudStatus turns null into an empty
 * string, and isLauded compares that result with LAUD_STATUS_YES.
 */
package com.cydanix.watch.data.model.aimentor;

public class Gift {
    /**
     * isLauded reads this shared static value on every call, so "1" is the only status that counts
     * as lauded.
     */
    public static String LAUD_STATUS_YES = "1";

    private String createTime;
    private String id;
    private String laudCount;
    private String laudStatus;
    private String name;
    private String needScore;
    private String note;
    private String pic;
    private String quantity;
    private String spreaderId;
    private String type;
    private String worth;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getLaudCount() {
        return laudCount;
    }

    /**
     * Replaces a null status with "" and stores it, so this getter never returns null. A later
     * setLaudStatus(null) brings null back until the next call here.
     */
    public String getLaudStatus() {
        if (laudStatus == null) laudStatus = "";
        return laudStatus;
    }

    public String getName() {
        return name;
    }

    public String getNeedScore() {
        return needScore;
    }

    public String getNote() {
        return note;
    }

    public String getPic() {
        return pic;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSpreaderId() {
        return spreaderId;
    }

    public String getType() {
        return type;
    }

    public String getWorth() {
        return worth;
    }

    /**
     * Goes through getLaudStatus so a null status cannot throw. A status of "1" gives true; null,
     * "" or "0" give false. The match is exact, so " 1" gives false.
     */
    public boolean isLauded() {
        return getLaudStatus().equals(LAUD_STATUS_YES);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLaudCount(String laudCount) {
        this.laudCount = laudCount;
    }

    public void setLaudStatus(String laudStatus) {
        this.laudStatus = laudStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedScore(String needScore) {
        this.needScore = needScore;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSpreaderId(String spreaderId) {
        this.spreaderId = spreaderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }
}
