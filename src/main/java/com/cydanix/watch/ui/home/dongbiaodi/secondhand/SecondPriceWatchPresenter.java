/*
 * Presenter type for the tab host activity; it adds no state or behavior.
 */
package com.cydanix.watch.ui.home.dongbiaodi.secondhand;

import com.cydanix.zilib.mvp.BasePresenter;

public class SecondPriceWatchPresenter extends BasePresenter<SecondPriceWatchActivity> {

}
