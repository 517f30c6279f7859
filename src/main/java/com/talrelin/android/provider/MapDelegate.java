/*
 * Wraps a map view so a fragment can forward its lifecycle callbacks, from create through resume,
 * pause, saving state, destroy and low memory, and obtain the GoogleMap.
 */
package com.talrelin.android.provider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public interface MapDelegate {

  GoogleMap getMap();

  void onCreate(Bundle bundle);

  void attachFragment(Fragment fragment);

  void onViewCreated(View view);

  void onResume();

  void onSaveInstanceState(Bundle outState);

  void onPause();

  void onDestroy();

  void onLowMemory();

}
