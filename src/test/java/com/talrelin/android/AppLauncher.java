/*
 * Builds an intent from the activity and data system properties, or from the package's launcher
 * entry. It then drives that activity through Robolectric's setup, pumps the main looper for about
 * five seconds so background results can arrive, and reports what the screen shows. Missing
 * activities end the run with a printed note rather than a failure.
 */
package com.talrelin.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: hosts the app in Robolectric as Android would start it. Run with
 * {@code mvn -q test -Dtest=AppLauncher}, optionally {@code -Dactivity=<class> -Ddata=<uri>}.
 * It starts the replacement servers of stubs/, points the app's host settings at them, starts the
 * Application and then the launcher activity, prints the screen's texts and options menu, and
 * writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		final android.app.Application app = RuntimeEnvironment.getApplication();
		// The running application is LocalApp, so its superclass gives the app's own application
		// class.
		System.out.println("Application started: " + app.getClass().getSuperclass().getName());

		final String activityName = System.getProperty("activity", "");
		final Intent intent;
		if (activityName.isEmpty()) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			if (intent == null) {
				System.out.println("No MAIN/LAUNCHER activity is in the build yet.");
				return;
			}
		} else {
			// A leading dot is relative to the package, so ".activity.CreditsActivity" becomes the
			// package name followed by that text.
			final String name = activityName.startsWith(".") ? app.getPackageName() + activityName : activityName;
			intent = new Intent(Intent.ACTION_VIEW).setClassName(app, name);
		}
		final String data = System.getProperty("data", "");
		if (!data.isEmpty()) {
			intent.setData(Uri.parse(data));
		}

		final Class<? extends Activity> activityClass;
		try {
			// A launcher intent or a named activity can point at a class that is not in the build,
			// which is caught below.
			activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("Activity not in the build yet: " + intent.getComponent().getClassName());
			return;
		}
		// setup drives create, start, postCreate, resume and visible, as a real launch would.
		final Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		// 50 rounds of idling and 100 ms sleeps give background tasks about 5 s to post their
		// results, and the final idle runs what arrived during the last sleep.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();

		System.out.println("Activity: " + activityClass.getName() + " \"" + activity.getTitle() + "\"");
		final View root = activity.getWindow().getDecorView();
		System.out.println("Screen texts:");
		printTexts(root);
		final Menu menu = shadowOf(activity).getOptionsMenu();
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (activity.isFinishing()) {
			System.out.println("The activity finished.");
		}
		System.out.println("Options menu:");
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				final MenuItem item = menu.getItem(i);
				if (item.isVisible()) System.out.println("  [" + item.getTitle() + "]");
			}
		}

		// Bitmap.createBitmap rejects zero sizes, which an unmeasured view can report, so each
		// side is at least 1 pixel.
		final int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		final File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first, printing non-empty TextView texts; a view that is not
	 * VISIBLE is skipped with its whole subtree.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			final CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) System.out.println("  " + text);
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
		}
	}
}
