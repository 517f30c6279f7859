/*
 * Runs an icon-loading task and afterwards sets the resulting bitmap only if the image view's icon
 * tag still equals the tag given here.
 */
package com.talrelin.android.widget;

import android.graphics.Bitmap;

import com.talrelin.android.R;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;

final class IconLoadTask extends TaskRunner {
	final ImageView imageView;
	final String tag;

	IconLoadTask(final ImageView imageView, final Task task, final String tag) {
		super(task);
		this.imageView = imageView;
		this.tag = tag;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Bitmap icon = (Bitmap) result;

		// A mismatch means the view was reassigned in the meantime, so the stale bitmap is
		// dropped. A null tag never matches.
		if (tag != null && tag.equals(imageView.getTag(R.id.icon))) {
			imageView.setImageBitmap(icon);
		}
	}
}
