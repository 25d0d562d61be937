/*
 * Wraps the platform AlertDialog.Builder so buttons take View.OnClickListener; each setter writes
 * to the builder made by builder() and returns this for chaining.
 */
package com.lorrovio.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question with two buttons, built by chained calls: builder(), setTitle, setMsg, the buttons,
 * show().
 */
public class AlertDialog {
    private final Context context;
    private android.app.AlertDialog.Builder builder;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called before any setter, since they all use this field; calling it again starts an
     * empty dialog.
     */
    public AlertDialog builder() {
        builder = new android.app.AlertDialog.Builder(context);
        return this;
    }

    public AlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, onClick(listener));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, onClick(listener));
        return this;
    }

    public void show() {
        builder.show();
    }

    private static DialogInterface.OnClickListener onClick(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog's button for which is passed on as the View, so a button's listener
                // must not be null.
                listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
            }
        };
    }
}
