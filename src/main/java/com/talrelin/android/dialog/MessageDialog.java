/*
 * Shows a plain dialog with a title and a message parsed as HTML, built fresh on each show call,
 * with no buttons.
 */
package com.talrelin.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;

public final class MessageDialog {
    private final CharSequence title;
    private final String message;

    /**
     * Nothing is read until show, so the same instance can be shown several times.
     */
    public MessageDialog(CharSequence dialogTitle, String dialogMessage) {
        title = dialogTitle;
        message = dialogMessage;
    }

    public final void show(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(message));
        builder.show();
    }
}
