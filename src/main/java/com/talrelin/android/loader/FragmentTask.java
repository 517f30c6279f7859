/*
 * Creates a fragment by reflection with the class's no-argument constructor and gives it the
 * stored arguments, which the only constructor sets to null. Access and instantiation errors are
 * rethrown wrapped in RuntimeException.
 */
package com.talrelin.android.loader;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Task to create a new instance of the given fragment class. */
public final class FragmentTask implements Task {
  private final Class fragmentClass;
  private final Bundle arguments;

  public FragmentTask(Class fragmentClass) {
    this.fragmentClass = fragmentClass;
    arguments = null;
  }

  public final Fragment createFragment() {
    try {
      // A class that is not a Fragment subclass fails at this cast with a ClassCastException,
      // which is not wrapped.
      Fragment answer = (Fragment) fragmentClass.newInstance();
      answer.setArguments(arguments);
      return answer;
    } catch (IllegalAccessException iae) {
      throw new RuntimeException(iae);
    } catch (InstantiationException iie) {
      throw new RuntimeException(iie);
    }
  }

  @Override
  public final Object call() {
    return createFragment();
  }
}
