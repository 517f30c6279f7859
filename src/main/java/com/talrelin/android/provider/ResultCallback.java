/*
 * Receives each RouteGroup that StopLoader delivers, whether cached or freshly fetched.
 */
package com.talrelin.android.provider;

import com.talrelin.android.model.RouteGroup;

public interface ResultCallback {

  void onItemLoaded(RouteGroup group);

}
