/*
 * Moves image log data from ImageLogStore to the activity. Clearing empties the store and then
 * reloads the view.
 */
package com.cydanix.watch.debug.image;

import com.cydanix.zilib.mvp.BasePresenter;

public class ImageLogPresenter extends BasePresenter<ImageLogListActivity> {
    void clearLogs() {
        ImageLogStore.clear();
        loadLogs();
    }

    public void loadLogs() {
        getView().showImageList(ImageLogStore.getEntries());
    }
}
