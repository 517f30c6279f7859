/*
 * Creates a blank Location tagged with this app's own provider name.
 */
package com.talrelin.android.provider;

import android.location.Location;

public final class LocationFactory {

  public static Location emptyLocation() {
    return new Location("com.talrelin.android.provider.LOCATION");
  }

}
