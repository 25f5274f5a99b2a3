/*
 * Runs on the UI thread once compression ends and hands the thread's album to the presenter's
 * finishWithResult.
 */
package com.cydanix.watch.module.community.generate.picker;

class CompressFinishRunnable implements Runnable {

    final CompressThread thread;

    CompressFinishRunnable(CompressThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.presenter.finishWithResult(thread.album);
    }
}
