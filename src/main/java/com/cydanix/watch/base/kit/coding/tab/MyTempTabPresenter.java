/*
 * Presenter for the tab activity. It holds no state and adds no methods beyond its base class.
 */
package com.cydanix.watch.base.kit.coding.tab;

import com.cydanix.zilib.mvp.BasePresenter;

public class MyTempTabPresenter extends BasePresenter<MyTempTabActivity> {

    public MyTempTabPresenter() {
    }

}
