/*
 * Hosts the home screen, a pager with three tabs. populate registers the tab fragments in the
 * order that getTabTitle uses for their titles. onCreate checks that the layout holds a ViewPager
 * and then wires it to the action bar through TabPagerSetup, with tab state kept in private
 * preferences. A later intent can switch tabs by index, and the options menu opens settings or a
 * feedback page.
 */
package com.talrelin.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talrelin.android.AppComponent;
import com.talrelin.android.R;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.fragment.HomeFragment;
import com.talrelin.android.fragment.NearbyStopsFragment;
import com.talrelin.android.fragment.ShortcutsFragment;
import com.talrelin.android.listener.TabListener;
import com.talrelin.android.listener.TabPagerSetup;
import com.talrelin.android.listener.TabRegistry;
import com.talrelin.android.view.ViewPager;
import com.talrelin.android.widget.DrawerLayout;
import com.talrelin.android.widget.DrawerProvider;

public class LauncherActivity extends BaseActivity implements TabListener, DrawerProvider
{
	/**
	 * Set by populate and used by onNewIntent as the modulus for the tab index.
	 */
	private int tabCount;
	
	/**
	 * Positions follow the order of the tabs in populate. Without a context, the position number
	 * itself is returned.
	 */
	public static CharSequence getTabTitle(final Context context, final int position)
	{
		if (context != null)
		{
			final int titleResId;
			
			switch (position)
			{
				case 0:
					titleResId = R.string.directions;
					break;
				
				case 1:
					titleResId = R.string.transit;
					break;
				
				case 2:
					titleResId = R.string.favorites;
					break;
				
				default:
					titleResId = R.string.unknown;
					break;
			}
			
			return context.getString(titleResId);
		}
		
		return Integer.toString(position);
	}
	
	@Override
	public final DrawerLayout getDrawer()
	{
		return (DrawerLayout)findViewById(R.id.drawer_layout);
	}
	
	@Override
	public final void populate(final TabRegistry registry)
	{
		// Must match the number of addTab calls below, since onNewIntent wraps requested indexes
		// by it.
		tabCount = 3;

		registry.addTab(R.drawable.ic_tab_directions, HomeFragment.class);
		registry.addTab(R.drawable.ic_tab_routes, NearbyStopsFragment.class);
		registry.addTab(R.drawable.ic_tab_favorites1, ShortcutsFragment.class);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pager);
		
		if (savedInstanceState == null)
			Analytics.getInstance().trackEvent("launch");
		
		final View pager = findViewById(R.id.pager);
		
		// Setup fails with an exception when the pager view is missing or is not a ViewPager,
		// rather than running without tabs.
		if (pager == null)
			throw new IllegalArgumentException(String.format("No %s found in the layout with the specified ID", ViewPager.class.getName()));
		
		if (pager instanceof ViewPager)
		{
			if (this instanceof TabListener)
				TabPagerSetup.install(getSupportFragmentManager(), getActionBar(), (ViewPager)pager, this, getSharedPreferences("ActionBarTabPager", MODE_PRIVATE));
			else
				throw new IllegalArgumentException(String.format("%s must implement %s", getClass().getName(), TabListener.class.getName()));
		}
		else
			throw new IllegalArgumentException(String.format("Expected a %s but found a %s", ViewPager.class.getName(), pager.getClass().getName()));
		
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(R.layout.title);
	}
	
	@Override //android.app.Activity
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.launcher, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override //android.app.Activity
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
		
		if (intent != null)
		{
			// A missing extra gives -1, and the tab is left unchanged. An index of 4 with three
			// tabs selects tab 1.
			final int navigationIndex = intent.getIntExtra("com.talrelin.extra.NAVIGATION_INDEX", -1);
			
			if (navigationIndex >= 0)
				getActionBar().setSelectedNavigationItem(navigationIndex % tabCount);
		}
	}
	
	@Override //android.app.Activity
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		final int id = item.getItemId();
		
		if (id == R.id.action_settings)
		{
			Analytics.getInstance().trackMenuItem(item);
			
			AppComponent.startSettings(this);
		}
		else if (id == R.id.action_feedback)
		{
			Analytics.getInstance().trackMenuItem(item);
			
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://feedback.example/board")));
		}
		else
			return super.onOptionsItemSelected(item);
		
		return true;
	}
}
