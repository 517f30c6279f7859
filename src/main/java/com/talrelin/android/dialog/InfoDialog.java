/*
 * Presents a ServiceAlert. When its url field has text, that text is rendered as HTML in a dialog
 * titled with the alert's status text and icon; otherwise no dialog appears and the alert's
 * message is opened at once as a link. The message is the link in both paths, and the button that
 * opens it is added only when the alert has one.
 */
package com.talrelin.android.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.talrelin.android.R;
import com.talrelin.android.model.AlertStatus;
import com.talrelin.android.model.ServiceAlert;

public final class InfoDialog implements DialogInterface.OnClickListener {
    private final ServiceAlert info;

    public InfoDialog(ServiceAlert data) {
        info = data;
    }

    private void openUrl(Context context) {
        if (info != null && info.hasMessage()) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.message));
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can handle the link, nothing happens.
            try { context.startActivity(intent); }
            catch (ActivityNotFoundException ignore) { }
        }
    }

    public final void show(Context context) {
        if (info != null && info.url != null && info.url.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(info.getStatusText(context));
            builder.setIcon(AlertStatus.iconResFor(info.status));
            if (info.hasMessage()) {
                builder.setPositiveButton(R.string.more_information, this);
            }
            builder.setMessage(Html.fromHtml(info.url));
            builder.show();
        }
        else {
            openUrl(context);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The context comes from the dialog, so the click needs no stored reference.
        final Context context = ((AlertDialog)dialog).getContext();
        openUrl(context);
    }
}
