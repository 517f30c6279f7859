/*
 * Runs a directions request on a background thread and passes the raw response through a chain of
 * visitors built from the activity's stop lookups. On the UI thread it either hands the routes to
 * the activity or finishes the activity with RESULT_CANCELED. An I/O failure shows a toast and
 * yields null, which the post-execute step treats as a cancel.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.os.AsyncTask;

import app.maps.client.DirectionsRequestBuilder;
import app.maps.client.DirectionsResponse;
import app.maps.client.DirectionsStatus;

import com.talrelin.android.model.visitor.ColorAssigner;
import com.talrelin.android.model.visitor.ChainVisitor;
import com.talrelin.android.model.visitor.ItemVisitor;
import com.talrelin.android.model.visitor.NodeVisitor;
import com.talrelin.android.model.visitor.TransitVisitor;
import com.talrelin.android.model.visitor.Visitor;
import com.talrelin.android.util.ToastRunnable;

import java.io.IOException;

final class DirectionsTask extends AsyncTask {
	final DirectionsActivity activity;
	DirectionsTask(DirectionsActivity activity) {
		this.activity = activity;
	}

	private DirectionsResponse requestDirections(DirectionsRequestBuilder... args) {
		DirectionsRequestBuilder requestBuilder = args[0];
		// chain of post-processors applied to the raw directions response
		Visitor visitor = new NodeVisitor(new ItemVisitor(new ChainVisitor(new TransitVisitor(new ColorAssigner(this.activity.stopsById, this.activity.stopsByName)))));
		DirectionsResponse response = null;
		try {
			// execute() performs the request, and its result goes to the outermost NodeVisitor.
			// The cast assumes the chain returns a DirectionsResponse.
			response = (DirectionsResponse)visitor.apply(requestBuilder.execute());
		}
		catch (IOException ioErr) {
			ToastRunnable.showText(this.activity.getActivity(), ioErr.getLocalizedMessage());
		}
		return response;
	}
	@Override
	protected final Object doInBackground(Object[] args) {
		return this.requestDirections((DirectionsRequestBuilder[])args);
	}

	@Override
	protected final void onPostExecute(Object result) {
		DirectionsResponse response = (DirectionsResponse)result;
		if (!this.activity.isFinishingOrDestroyed()) {
			// Two paths end the activity: null, which means the request threw IOException, and any
			// status other than OK, which also shows that status in a toast. The loading flag is
			// cleared only on OK.
			if (response == null) {
				this.activity.setResult(Activity.RESULT_CANCELED);
				this.activity.finish();
			}
			else if (!DirectionsStatus.OK.equals(response.status)) {
				ToastRunnable.showText(this.activity.getActivity(), String.format("Failed to get directions (%s)", response.status));
				this.activity.setResult(Activity.RESULT_CANCELED);
				this.activity.finish();
			}
			else {
				this.activity.setRoutes(response.routes);
				this.activity.setLoading(false);
			}
		}
	}
}
