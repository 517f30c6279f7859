/*
 * Text button that lets the user pick a time and say whether it is a departure or an arrival time.
 * A tap opens a dialog with a time picker and a departing/arriving choice bar. OK copies both into
 * hour, minute and departing and relabels the button. Callers then read the choice through
 * getDepartureTime or getArrivalTime.
 */
package com.talrelin.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;

import java.util.Calendar;
import java.util.Date;

public class TimeButton extends TextView implements DialogInterface.OnClickListener, View.OnClickListener {

	private boolean departing = true;
	/**
	 * hour and minute stay -1 until the dialog is confirmed, which means no time has been chosen.
	 */
	private int hour = -1;
	private int minute = -1;

	/**
	 * Returns 0 while no time is chosen. Otherwise it returns today's date in the default time
	 * zone with the chosen hour and minute, keeping the current seconds and milliseconds. Example:
	 * choosing 8:30 at 14:05:42 gives today at 08:30:42.
	 */
	private long getSelectedTimeMillis() {
		long time = 0;
		if (hour >= 0 && minute >= 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			time = calendar.getTimeInMillis();
		}
		return time;
	}

	/**
	 * At most one of this and getArrivalTime is nonzero, picked by departing.
	 */
	public final long getDepartureTime() {
		return departing ? getSelectedTimeMillis() : 0;
	}

	public final long getArrivalTime() {
		return departing ? 0 : getSelectedTimeMillis();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button updates state; cancel just closes the dialog.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (dialog instanceof AlertDialog) {
				AlertDialog alert = (AlertDialog) dialog;

				TimePicker time = (TimePicker) alert.findViewById(R.id.time_value);
				SingleChoiceBar spec = (SingleChoiceBar) alert.findViewById(R.id.time_spec);

				// Any choice other than departing, including none, counts as arriving.
				departing = spec.getCheckedId() == R.id.time_spec_departing;
				hour = time.getCurrentHour();
				minute = time.getCurrentMinute();

				Context context = getContext();
				setText(context.getString(departing ?
						R.string.departing_sometime :
						R.string.arriving_sometime,
						DateFormat.getTimeFormat(context).format(
								new Date(getSelectedTimeMillis()))));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Analytics.getInstance().trackTargetEvent("tap", "Select time");

		Context context = getContext();
		View content = LayoutInflater.from(context).inflate(
				R.layout.dialog_directions_query_options, null);

		((TextView) content.findViewById(R.id.time_spec_departing))
				.setText(R.string.departing);
		((TextView) content.findViewById(R.id.time_spec_arriving))
				.setText(R.string.arriving);

		TimePicker time = (TimePicker) content.findViewById(R.id.time_value);
		SingleChoiceBar spec = (SingleChoiceBar) content
				.findViewById(R.id.time_spec);

		spec.setCheckedId(departing ? R.id.time_spec_departing
				: R.id.time_spec_arriving);

		int hourOfDay = hour;
		int minuteOfHour = minute;
		// The picker is preset only after a time has been chosen; otherwise it keeps its own
		// default.
		if (hourOfDay >= 0 && minuteOfHour >= 0) {
			time.setCurrentHour(hourOfDay);
			time.setCurrentMinute(minuteOfHour);
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setView(content);
		dialog.setNegativeButton(android.R.string.cancel, this);
		dialog.setPositiveButton(android.R.string.ok, this);
		dialog.show();
	}

	public TimeButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}
}
