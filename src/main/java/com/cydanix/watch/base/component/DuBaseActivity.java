/*
 * Base activity that holds a ProgressDialog supplied from outside and offers empty hooks for
 * cleanup, progress cancel, network retry and data refresh. onDestroy calls releaseResources
 * before the superclass teardown.
 */
package com.cydanix.watch.base.component;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class DuBaseActivity extends RxAppCompatActivity {
    protected ProgressDialog progressDialog;

    /**
     * Must be called before showProgress or hideProgress, which use the dialog without a null
     * check.
     */
    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    protected void hideProgress() {
        // hide only makes the dialog invisible; it stays attached to the window, so showProgress
        // can show the same dialog again.
        progressDialog.hide();
    }

    public void showProgress() {
        progressDialog.show();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override protected void onDestroy() {
        // Subclass cleanup runs before super.onDestroy, while the activity is still intact.
        releaseResources();
        super.onDestroy();
    }


    protected void releaseResources(){

    }

    public void onProgressCancel() {

    }


    public void onNetworkRetry() {

    }

    public void onDataRefresh() {

    }
}
