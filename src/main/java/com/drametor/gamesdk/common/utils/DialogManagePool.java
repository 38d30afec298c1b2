/*
 * Singleton that keeps at most one loading dialog and dismisses it from any caller.
 */
package com.drametor.gamesdk.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 弹窗管理
 */
public class DialogManagePool {
    private static DialogManagePool INSTANCE;
    private ProgressDialog mLoadingDialog;

    public static synchronized DialogManagePool getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DialogManagePool();
        }
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity) {
        // The old dialog is dismissed first; overwriting the field alone would leave it showing
        // with nothing left to close it.
        dismissLoadingDialog();
        mLoadingDialog = ProgressDialog.show(activity, null, "加载中...");
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Cleared, so a second dismiss does nothing.
            mLoadingDialog = null;
        }
    }
}
