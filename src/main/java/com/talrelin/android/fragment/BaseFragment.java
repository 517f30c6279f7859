/*
 * Shared base for the app's pages: it restores and re-applies the action bar title and subtitle,
 * keeps a loading flag that drives a progress overlay and the refresh menu item, and owns one
 * SearchMenuController per suggestion source. Controllers are built in onAttach from
 * createSuggestionSources and dropped in onDetach, and the options menu is invalidated only while
 * none of them is expanded. Once createLoadingView has been used, content lookups go to the inner
 * content view instead of the fragment root. onResume registers the fragment with a FragmentHost
 * activity, and onPause unregisters it along with the receivers held in the set.
 */
package com.talrelin.android.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AutoCompleteTextView;

import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.listener.ActivityCallbacks;
import com.talrelin.android.listener.FragmentHost;
import com.talrelin.android.search.SearchMenuController;
import com.talrelin.android.search.SuggestionSource;
import com.talrelin.android.util.ViewUtils;
import com.talrelin.android.widget.IndeterminateProgressOverlay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base fragment that keeps the action bar title and subtitle, the loading
 * state, the search suggestion controllers and the registered receivers.
 */
public abstract class BaseFragment extends Fragment implements ActivityCallbacks {

	/**
	 * Written to the action bar in onResume only when non-null, and carried across recreation
	 * through the saved state.
	 */
	private CharSequence subtitle;
	private CharSequence title;

	/**
	 * Set by createLoadingView; from then on getContentView returns contentView and the overlay
	 * methods take effect.
	 */
	private boolean loaderShown;
	private View contentView;
	/**
	 * Raw set of BroadcastReceiver objects; onPause unregisters each one and empties the set.
	 */
	private final Set receivers = new HashSet();
	/**
	 * isBusy is true while either this or loadingPending is set; setLoading writes both to the
	 * same value.
	 */
	private boolean loading;

	private boolean loadingPending;
	/**
	 * Raw list of SearchMenuController objects, filled in onAttach and emptied in onDetach.
	 */
	private final List searchControllers = new ArrayList();

	/**
	 * Returns the first child of the support library's state-less frame
	 * wrapper, or the view itself when it is not wrapped.
	 */
	protected static View unwrapStateFrame(final View view) {
		// The wrapper is recognised by its class name string, and a wrapper with no children falls
		// through and is returned unchanged.
		if ((view != null)
				&& "android.support.v4.app.NoSaveStateFrameLayout".equals(view
						.getClass().getName())) {
			if (((ViewGroup) view).getChildCount() > 0) {
				return ((ViewGroup) view).getChildAt(0);
			}
		}

		return view;
	}

	/**
	 * A null view is skipped; the found view is cast to AutoCompleteTextView, so viewId must name
	 * one in that layout.
	 */
	protected static void bindAutoCompleteText(final View view,
			final int viewId, final SuggestionSource source) {
		if (view != null) {
			source.bindAutoComplete((AutoCompleteTextView) view
					.findViewById(viewId));
		}
	}

	private View findActivityView(final int viewId) {
		final Activity activity = getActivity();
		return activity != null ? activity.findViewById(viewId) : null;
	}

	/**
	 * Prefers the activity and falls back to the view's context; the result is null when neither
	 * exists.
	 */
	protected final Context getHostContext() {
		Context context = getActivity();

		if (context == null) {
			final View view = getView();
			if (view != null) {
				context = view.getContext();
			}
		}

		return context;
	}

	/**
	 * Subclasses can override this to point updateRefreshItem, isRefreshActionId and the animation
	 * cleared in onPause at another menu item.
	 */
	protected int getRefreshActionId() {
		return R.id.action_refresh;
	}

	public final LoaderManager getActivityLoaderManager() {
		final Activity activity = getActivity();
		return activity != null ? activity.getLoaderManager() : null;
	}

	/**
	 * With the loading frame in use, the fragment root is the frame, so the stored inner content
	 * view is returned instead.
	 */
	public final View getContentView() {
		if (loaderShown) {
			return contentView;
		}
		return unwrapStateFrame(getView());
	}

	/**
	 * The rebuild is skipped as long as any search controller reports itself expanded.
	 */
	protected final void invalidateMenuIfIdle() {
		for (final Object currentController : searchControllers) {
			final SearchMenuController controller = (SearchMenuController) currentController;
			if (controller.isExpanded()) {
				return;
			}
		}

		final Activity activity = getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	public final boolean isLoading() {
		return loading;
	}

	protected final boolean isBusy() {
		return loading || loadingPending;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	protected boolean wantsOptionsMenu() {
		return true;
	}

	/**
	 * Does nothing until createLoadingView has run; the overlay update is posted to the UI thread
	 * and is dropped when no activity is attached.
	 */
	public final void updateLoaderState() {
		if (loaderShown) {
			runOnActivity(new LoaderOverlayUpdater(this));
		}
	}

	/**
	 * The content layout is inflated with attachToRoot false and then added by hand, so
	 * contentView holds the content root rather than the loader_content group.
	 */
	protected final View createLoadingView(final LayoutInflater inflater,
			final ViewGroup parent) {
		loaderShown = true;

		final View frame = inflater.inflate(R.layout.loading, parent, false);
		final ViewGroup loaderContent = (ViewGroup) frame.findViewById(R.id.loader_content);
		contentView = inflater.inflate(R.layout.nearby_stops, loaderContent, false);
		loaderContent.addView(contentView);

		updateLoaderState();

		return frame;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		for (final Object currentController : searchControllers) {
			((SearchMenuController) currentController).clearAdapter();
		}
		// Emptied so the next onAttach builds the list afresh instead of appending to the
		// controllers of the previous attach.
		searchControllers.clear();
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// Each source from createSuggestionSources gets a fresh controller; subclasses may return
		// the same source objects across attaches.
		for (final Object currentSource : createSuggestionSources()) {
			final SearchMenuController controller = new SearchMenuController(
					(SuggestionSource) currentSource);
			searchControllers.add(controller);
			// Each new controller loads its adapter right away so suggestions are ready before the
			// menu is built.
			controller.refreshAdapter();
		}
		updateLoaderState();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once per onCreate, so an override of wantsOptionsMenu decides whether the page
		// takes part in the options menu.
		setHasOptionsMenu(wantsOptionsMenu());

		// Title and subtitle survive recreation through the saved state under the same keys
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
			title = savedInstanceState
					.getCharSequence(Intent.EXTRA_TITLE);
			subtitle = savedInstanceState
					.getCharSequence("com.talrelin.extra.SUBTITLE");
		}
	}

	protected final void bindAutoCompleteText(final SuggestionSource source) {
		bindAutoCompleteText(getView(), R.id.action_route_search, source);
	}

	/**
	 * The overlay is searched in the fragment view, then in the activity, and the message is
	 * dropped if neither has one.
	 */
	protected void setOverlayMessage(final CharSequence message) {
		if (loaderShown) {
			final IndeterminateProgressOverlay overlay = (IndeterminateProgressOverlay) findContentView(R.id.loader_overlay);
			if (overlay != null) {
				overlay.setMessage(message);
			}
		}
	}

	/**
	 * Calls made while detached are silently dropped.
	 */
	protected final void runOnActivity(final Runnable runnable) {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	@Override
	public final void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);

		// Refreshes the loader only when shown again, so a page that comes back does not show a
		// stale overlay.
		if (!hidden) {
			updateLoaderState();
		}
	}

	protected Collection createSuggestionSources() {
		return new ArrayList();
	}

	/**
	 * The fragment's own view wins; the activity's view hierarchy is searched only when the id is
	 * absent there or the view does not exist yet.
	 */
	protected final View findContentView(final int viewId) {
		final View fragmentView = getView();
		if (fragmentView != null) {
			final View view = fragmentView.findViewById(viewId);
			if (view != null) {
				return view;
			}
		}
		return findActivityView(viewId);
	}

	protected final void updateRefreshItem(final Menu menu) {
		final MenuItem item = menu.findItem(getRefreshActionId());
		if (item != null) {
			// Disabled while isBusy, that is while either loading flag is set.
			item.setEnabled(!isBusy());
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// The keys must match the ones read back in onCreate.
		outState.putCharSequence(Intent.EXTRA_TITLE, title);
		outState.putCharSequence("com.talrelin.extra.SUBTITLE", subtitle);
	}

	/**
	 * Controllers exist only between onAttach and onDetach, so outside that window no search
	 * controller is attached.
	 */
	protected final void attachSearchControllers(final Menu menu) {
		for (final Object currentController : searchControllers) {
			((SearchMenuController) currentController).attachToMenu(menu);
		}
	}

	protected final boolean isRefreshActionId(final int itemId) {
		return getRefreshActionId() == itemId;
	}

	protected final void trackTapEvent(final int eventId) {
		Analytics.getInstance().trackTargetEvent("tap", getString(eventId));
	}

	/**
	 * The overlay is refreshed from the new value before loadingPending is written, then the menu
	 * is rebuilt so updateRefreshItem sees the new busy state; for example setLoading(false)
	 * clears both flags and re-enables refresh, unless a search field is expanded.
	 */
	public final void setLoading(final boolean isLoading) {
		loading = isLoading;

		updateLoaderState();

		loadingPending = isLoading;
		invalidateMenuIfIdle();
	}

	protected final void setContentVisible(final boolean visible) {
		final int visibilityState = visible ? View.VISIBLE
				: View.GONE;
		final View view = getView();
		if (view != null) {
			final ViewParent parent = view.getParent();
			// When the view is wrapped, the parent is hidden so the wrapper takes no space either;
			// any other parent is the host's container and stays as it is.
			if ((parent instanceof View) && (unwrapStateFrame((View) parent) == view)) {
				((View) parent).setVisibility(visibilityState);
			} else {
				view.setVisibility(visibilityState);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		final Activity activity = getActivity();
		if (activity != null) {
			final ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				// A null title or subtitle leaves whatever the action bar already shows.
				if (title != null) {
					actionBar.setTitle(title);
				}

				if (subtitle != null) {
					actionBar.setSubtitle(subtitle);
				}
			}
		}

		final FragmentActivity fragmentActivity = getActivity();
		// Paired with the unregister call in onPause.
		if (fragmentActivity instanceof FragmentHost) {
			((FragmentHost) fragmentActivity).register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		final Context context = getActivity();
		if (context != null) {
			// Receivers are unregistered against the activity, and the set is cleared so none is
			// unregistered twice.
			for (final Object currentReceiver : receivers) {
				context.unregisterReceiver((BroadcastReceiver) currentReceiver);
			}

			receivers.clear();
		}

		// The refresh item's view lives in the activity's action bar, so it is looked up there
		// rather than in the fragment view.
		ViewUtils.clearAnimation(findActivityView(getRefreshActionId()));

		final Activity activity = getActivity();
		if (activity instanceof FragmentHost) {
			((FragmentHost) activity).unregister(this);
		}
	}

}
