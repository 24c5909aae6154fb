/*
 * Gives every screen a loading dialog created on first use, a reusable progress dialog and a short
 * toast helper, and dismisses both dialogs when the screen is destroyed.
 */
package com.zalnodor.frame.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/** Base of the app's screens: a loading dialog, a progress dialog and short toasts. */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    public void showLoadingDialog(Context context) {
        // The dialog is built once, with the context of the first call; later calls only show it
        // again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("加载中");
            loadingDialog.setCancelable(true);
        }
        // A finishing activity does not get the dialog shown, because its window may already be
        // going away.
        if (!isFinishing()) loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void showProgressDialog(String msg, Context context, boolean cancelable) {
        // Unlike the loading dialog, the message and cancelable flag are set again on each call,
        // so one dialog serves different messages.
        if (progressDialog == null) progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        if (!isFinishing()) progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy, so they do not outlive the window
        // they belong to.
        dismissLoadingDialog();
        dismissProgressDialog();
        super.onDestroy();
    }
}
