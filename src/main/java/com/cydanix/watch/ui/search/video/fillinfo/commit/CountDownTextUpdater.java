/*
 * A Runnable that writes the remaining countdown time into the helper's text view.
 */
package com.cydanix.watch.ui.search.video.fillinfo.commit;

    class CountDownTextUpdater implements Runnable {
        final CountDownHelper helper;
        final long millis;

        CountDownTextUpdater(CountDownHelper helper, long millis) {
            this.helper = helper;
            this.millis = millis;
        }

        @Override
        public void run() {
            // Integer division turns milliseconds into whole seconds, so 90,999 ms is shown as 90
            // seconds.
            helper.textView.setText(helper.activity.formatCountDown(millis / 1000));
        }
    }
