/*
 * Callback that receives the selection when the user applies filters.
 */
package com.cydanix.watch.filter.ui;

import com.cydanix.watch.module.watchfilter.param.SelectedFilters;

/**
 * <p>描述：过滤改变监听者</p>
 */
public interface FilterApplyListener {

    void onApply(SelectedFilters filters);

}
