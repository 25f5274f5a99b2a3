/*
 * Holds three string fields describing a city: an id, a level and a name, each with a plain getter
 * and setter. Unset fields read null, and cityLevel is text rather than a number.
 */
package com.cydanix.watch.data.model;

/**
 * 定位信息
 */

public class LocationBean {

    private String cityId;
    private String cityLevel;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityLevel() {
        return cityLevel;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityLevel(String cityLevel) {
        this.cityLevel = cityLevel;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
