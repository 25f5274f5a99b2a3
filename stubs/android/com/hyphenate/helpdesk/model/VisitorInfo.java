/* Stand-in for the Easemob customer-service SDK's VisitorInfo: who the visitor is (nickname, name, company, note). */
package com.hyphenate.helpdesk.model;

public class VisitorInfo {
    private String nickName;
    private String name;
    private String companyName;
    private String description;

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo companyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public VisitorInfo description(String description) {
        this.description = description;
        return this;
    }
}
