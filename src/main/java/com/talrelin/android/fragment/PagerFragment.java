/*
 * Base fragment that shows a list of page items in a ViewPager, inflating one layout for the pager
 * and one for each page. setPages stores the items, and setupPager also runs on attach and resume.
 * Whenever the content view is a ViewPager, it installs a zoom transformer, makes this fragment
 * the page-change listener and sets a new ViewListPagerAdapter. Page selection and scroll progress
 * are passed to the host activity only when it implements ValueCallback.
 */
package com.talrelin.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;
import com.talrelin.android.view.ViewPager;
import com.talrelin.android.view.ZoomPageTransformer;
import com.talrelin.android.view.pager.ViewListPagerAdapter;

import java.util.List;

/**
 * Fragment that shows a list of pages in a view pager.
 */
public abstract class PagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private final int pagerLayoutRes;

    private final int pageLayoutRes;

    private List pages;

    protected PagerFragment() {
        // The default layouts are the pager and trip layouts.
        this( R.layout.pager, R.layout.trip );
    }

    protected PagerFragment( final int pagerRes, final int pageRes ) {
        pagerLayoutRes = pagerRes;
        pageLayoutRes = pageRes;
    }

    @Override
    public final View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        return inflater.inflate( pagerLayoutRes, container, false );
    }

    @Override
    public final void onResume() {
        super.onResume();
        setupPager();
    }

    @Override
    public final void onAttach( final Activity activity ) {
        super.onAttach( activity );
        setupPager();
    }

    @Override
    public final void onPageScrolled( final int page, final float offset, final int offsetPixels ) {
        // Progress is reported only while a page exists on both sides. With 3 pages, scrolling at
        // page 2 makes getPage(3) null, so nothing is sent.
        final Object leftItem = getPage( page );
        final Object rightItem = getPage( page + 1 );

        if ( null != leftItem && null != rightItem ) {
            final ValueCallback listener = getPagerListener();
            if ( null != listener && null != leftItem && null != rightItem ) {
                // Only the left item and the offset toward the next page are passed on.
                listener.onProgress( leftItem, offset );
            }
        }
    }

    @Override
    public final void onPageSelected( final int index ) {
        final ValueCallback listener = getPagerListener();
        if ( null != listener && null != pages ) {
            // The listener receives the whole list together with the selected index.
            listener.onItemsLoaded( pages, index );
        }
    }

    @Override
    public final void onPageScrollStateChanged( final int state ) {
    }

    /**
     * Replacing the pages rebuilds the adapter at once if the view exists; otherwise the pages are
     * applied on the next attach or onResume().
     */
    public final void setPages( final List pages ) {
        this.pages = pages;
        setupPager();
    }

    private void setupPager() {
        final View view = getContentView();
        // A null or non-ViewPager content view skips all binding; pages stay stored for a later
        // attach, resume or setPages.
        final ViewPager pager = (view instanceof ViewPager)
                                ? (ViewPager) view
                                : null;

        if ( null != pager ) {
            pager.setPageTransformer( true, new ZoomPageTransformer() );
            pager.setOnPageChangeListener( this );

            if ( null != pages ) {
                final ViewListPagerAdapter adapter =
                        new ViewListPagerAdapter( pageLayoutRes, pages );
                // A new adapter is built on each call, so every resume rebinds the pages.
                pager.setAdapter( adapter );

                if ( !pages.isEmpty() ) {
                    // The first page is reported right after binding; an empty list reports
                    // nothing.
                    onPageSelected( 0 );
                }
            }
        }
    }

    private ValueCallback getPagerListener() {
        final FragmentActivity activity = getActivity();
        return activity instanceof ValueCallback
               ? (ValueCallback) activity
               : null;
    }

    private Object getPage( final int index ) {
        // Out-of-range or negative indexes and a null list all give null instead of throwing.
        return (null == pages || index < 0 || pages.size() <= index)
               ? null
               : pages.get( index );
    }
}
