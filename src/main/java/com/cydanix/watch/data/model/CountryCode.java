package com.cydanix.watch.data.model;

/**
 * A phone area: Chinese name, dialling code, number length and check rule.
 */
public class CountryCode {
    private String cname;
    private String code;
    private String length;
    private String rule;

    public String getCname() {
        return cname;
    }

    public String getCode() {
        return code;
    }

    public String getLength() {
        return length;
    }

    public String getRule() {
        return rule;
    }
}
