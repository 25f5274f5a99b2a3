package com.cydanix.watch.cache;

/**
 * Whether the home tab bar is to be shown.
 */
public class HomeTabCache {

    private static final HomeTabCache instance = new HomeTabCache();

    private boolean homeTabVisible;

    public static HomeTabCache getInstance() {
        return instance;
    }

    public void setHomeTabVisible(boolean homeTabVisible) {
        this.homeTabVisible = homeTabVisible;
    }
}
