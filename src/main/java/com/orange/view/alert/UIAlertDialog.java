/*
 * Wraps an AlertDialog whose two buttons pass their clicks to listeners that decide whether it
 * closes. Builder fills a single instance field by field, and build returns it. show creates and
 * displays the dialog, then takes over the click handling of both buttons.
 */
package com.orange.view.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Can't be cancelled: the player must choose, and a listener returning true closes it.
 */
public class UIAlertDialog {


    private String message;
    private String submitText;
    private String cancelText;
    private DialogItemClickListener submitListener;
    private DialogItemClickListener cancelListener;
    private AlertDialog dialog;


    public interface DialogItemClickListener {

        boolean onClick(UIAlertDialog dialog);
    }


    public void show(Activity activity) {
        // The null button listeners keep AlertDialog's built-in handling from dismissing the
        // dialog on a click.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(submitText, null)
                .setNegativeButton(cancelText, null)
                .create();
        dialog.show();
        // Bound after show, so that a listener returning false keeps it open.
        bindButton(DialogInterface.BUTTON_POSITIVE, submitListener);
        bindButton(DialogInterface.BUTTON_NEGATIVE, cancelListener);
    }


    private void bindButton(int which, DialogItemClickListener listener) {
        // getButton returns the button only once the dialog is shown. Both listeners must be set,
        // because onClick is called on them with no check.
        dialog.getButton(which).setOnClickListener(view -> {
            if (listener.onClick(this)) {
                dialog.dismiss();
            }
        });
    }


    public static class Builder {


        private final UIAlertDialog alertDialog = new UIAlertDialog();


        public Builder setMessage(String message) {
            alertDialog.message = message;
            return this;
        }


        public Builder setSubmitClickListener(String text, DialogItemClickListener listener) {
            alertDialog.submitText = text;
            alertDialog.submitListener = listener;
            return this;
        }


        public Builder setCancelClickListener(String text, DialogItemClickListener listener) {
            alertDialog.cancelText = text;
            alertDialog.cancelListener = listener;
            return this;
        }


        public UIAlertDialog build() {
            // Every build on one Builder returns the same instance, and a second show replaces the
            // dialog field.
            return alertDialog;
        }

    }

}
