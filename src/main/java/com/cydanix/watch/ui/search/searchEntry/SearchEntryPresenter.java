/*
 * Presenter for SearchEntryFragment; adds no behaviour beyond BasePresenter.
 */
package com.cydanix.watch.ui.search.searchEntry;

import com.cydanix.zilib.mvp.BasePresenter;

public class SearchEntryPresenter extends BasePresenter<SearchEntryFragment> {
    public SearchEntryPresenter() {
    }
}
