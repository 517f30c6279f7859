/*
 * Shows a themed dialog with a place's name and location and three buttons. Edit opens
 * PinToHomeActivity for the place, remove deletes it from the location-query cache and then calls
 * the DismissCallback, and cancel closes the dialog. show must run first, because it stores the
 * context that onClick reads back. That context is held only softly, so once it has been reclaimed
 * every button click does nothing.
 */
package com.talrelin.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.talrelin.android.R;
import com.talrelin.android.activity.PinToHomeActivity;
import com.talrelin.android.cache.LocationQueriesCacheHolder;
import com.talrelin.android.model.Place;

import java.lang.ref.SoftReference;

public final class DestinationDialog implements DialogInterface.OnClickListener {
    private final Place destination;
    private final DismissCallback callback;
    /**
     * Set by show and null before then; a soft reference, so the dialog does not keep the context
     * alive by itself.
     */
    private SoftReference contextRef;

    public DestinationDialog(Place target, DismissCallback dismissCallback) {
        destination = target;
        callback = dismissCallback;
    }

    public final void show(Context context) {
        contextRef = new SoftReference(context);
        // Picks the dialog theme by platform level: DeviceDefault from Ice Cream Sandwich on, Holo
        // Light on Honeycomb, and the plain dialog theme below that.
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
                        android.R.style.Theme_DeviceDefault_Dialog :
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                                android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Dialog)));
        builder.setTitle(destination.name);
        builder.setMessage(context.getString(R.string.destination_details, destination.location));
        builder.setPositiveButton(R.string.remove, this);
        builder.setNeutralButton(R.string.edit, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Context context;
        if (contextRef != null) {
            context = (Context)contextRef.get();
        }
        else {
            context = null;
        }
        // With no stored context (show never called, or the reference cleared) the click is
        // ignored, though the dialog itself still closes as AlertDialog buttons do.
        if (context != null) {
            switch (which) {
                // The neutral button edits.
                case DialogInterface.BUTTON_NEUTRAL: {
                    PinToHomeActivity.startFromPin(context, destination);
                    break;
                }

                // The negative button cancels.
                case DialogInterface.BUTTON_NEGATIVE: {
                    dialog.cancel();
                    break;
                }

                // The positive button removes; the place is removed from the cache before the
                // callback runs.
                case DialogInterface.BUTTON_POSITIVE: {
                    LocationQueriesCacheHolder.getCache(context).remove(destination);
                    if (callback != null) {
                        callback.onRemoved();
                    }
                    break;
                }
            }
        }
    }
}
