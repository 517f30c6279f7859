/*
 * Image view that can load a bitmap from a URL in the background. loadImage records the URL under
 * the icon tag key and starts a load task whose loader uses the app's cache directory. Setting a
 * resource image clears that record.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talrelin.android.R;
import com.talrelin.android.loader.BitmapLoader;
import com.talrelin.android.util.TaskExecutor;

public class ImageView extends android.widget.ImageView {

	public ImageView( Context context ) {
		super( context );
	}

	public ImageView( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}

	public ImageView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}

	public final void loadImage( String url ) {
		// Recorded before the task starts, and the task is given this same URL.
		setTag( R.id.icon , url );
		IconLoadTask task = new IconLoadTask( this , new BitmapLoader( url , getContext().getCacheDir() ) , url );
		TaskExecutor.executeTask( task , new Void[ 0 ] );
	}

	@Override
	public void setImageResource( int resId ) {
		super.setImageResource( resId );
		// Cleared after the resource is set, so the tag no longer names a URL while a resource
		// image is shown.
		setTag( R.id.icon , null );
	}
}
