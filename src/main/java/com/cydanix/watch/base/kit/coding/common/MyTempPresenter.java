/*
 * Presenter for MyTempActivity: refresh sends true to load for a fresh first page, and loadMore
 * sends false for the next page.
 */
package com.cydanix.watch.base.kit.coding.common;

import com.cydanix.zilib.mvp.BasePresenter;

public class MyTempPresenter extends BasePresenter<MyTempActivity> {

    public void refresh(){
        load(true);
    }

    public void loadMore(){
        load(false);
    }

    private void load(final boolean refresh){
    }
}
