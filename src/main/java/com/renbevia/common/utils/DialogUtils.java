/*
 * Shows an alert with one button, which uses the platform "OK" text when buttonText is null. The
 * callback receives the positive button view, and clicking the button also dismisses the dialog.
 */
package com.renbevia.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class DialogUtils {

    public static void showConfirmationDialog(Context context, String title, String message, String buttonText, View.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonText != null ? buttonText : context.getString(android.R.string.ok), (d, which) -> {
            if (onConfirm != null) {
                onConfirm.onClick(dialog.getButton(which));
            }
        });
        dialog.show();
    }
}
