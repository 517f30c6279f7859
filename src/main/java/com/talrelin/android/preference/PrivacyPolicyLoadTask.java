/*
 * Shows the text produced by a background read task in a message dialog, using the clicked
 * preference's title as heading and that preference's own context to display it.
 */
package com.talrelin.android.preference;

import android.preference.Preference;

import com.talrelin.android.dialog.MessageDialog;
import com.talrelin.android.loader.Task;
import com.talrelin.android.loader.TaskRunner;

final class PrivacyPolicyLoadTask extends TaskRunner {

  final PreferencesController controller;
  final Preference preference;

  PrivacyPolicyLoadTask(PreferencesController controller, Task task, Preference preference) {
    super(task);
    this.controller = controller;
    this.preference = preference;
  }

  @Override
  protected void onPostExecute(Object result) {
    String text = (String) result;
    MessageDialog dialog = new MessageDialog(preference.getTitle(), text);
    dialog.show(preference.getContext());
  }

}
