package com.mirivan.mhnovels.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while a request is under way.
 */
public class LoadingView {

    private final ProgressDialog dialog;

    public LoadingView(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
