/*
 * A ProgressDialog made and shown in one call: show sets the message, cancelability and cancel
 * listener, then returns the dialog so the caller can dismiss it when its request ends.
 */
package com.lorrovio.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The loading dialog shown while a request runs.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog show(Context context, String message, boolean cancelable,
                                            DialogInterface.OnCancelListener cancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
