/*
 * Pairs a currency code with its rate, both held as Strings, set together by the constructor and
 * replaceable one at a time by the setters.
 */
package com.cydanix.watch.data.model;

public class ExchangeRate {

    /**
     * 货币代码
     */
    private String code;

    /**
     * 汇率
     */
    private String rateToLocal;

    /**
     * Because this constructor is declared, the class has no no-argument constructor, and every
     * instance starts with both values supplied.
     */
    public ExchangeRate(String code, String rateToLocal) {
        this.code = code;
        this.rateToLocal = rateToLocal;
    }

    public String getCode() {
        return code;
    }

    public String getRateToLocal() {
        return rateToLocal;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRateToLocal(String rateToLocal) {
        this.rateToLocal = rateToLocal;
    }
}
