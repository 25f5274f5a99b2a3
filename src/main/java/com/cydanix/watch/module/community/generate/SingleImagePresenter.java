/*
 * Tracks the current page of a full-screen viewer over ImageSelection's selected images and
 * deletes the image shown on that page.
 */
package com.cydanix.watch.module.community.generate;

import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.zilib.mvp.BasePresenter;

class SingleImagePresenter extends BasePresenter<SingleImageActivity> {

    private int position;

    public void selectPosition(int position) {
        this.position = position;
        getView().setupPager(position, ImageSelection.getSelected());
        getView().updateTitle(position, ImageSelection.getSelectedCount());
    }

    public void onPositionChanged(int position) {
        this.position = position;
        getView().updateTitle(position, ImageSelection.getSelectedCount());
    }

    /**
     * Removes the item at the stored position. When none remain, the viewer finishes with an OK
     * result; otherwise it refreshes the title and the pages and keeps the position unchanged.
     */
    public void removeImage() {
        ImageSelection.removeSelected(position);
        if (ImageSelection.getSelectedCount() == 0) {
            getView().finishWithOkResult();
        } else {
            getView().updateTitle(position, ImageSelection.getSelectedCount());
            getView().refreshPages(ImageSelection.getSelected());
        }
    }

    public int getPosition() {
        return position;
    }
}
