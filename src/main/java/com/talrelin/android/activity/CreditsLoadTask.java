/*
 * Reads a JSON credits document from the first InputStream on a background thread and turns each
 * child node into a LicenseInfo. Each entry is published as progress while it is built. On the UI
 * thread the finished list goes to the fragment, unless the activity is finishing or destroyed.
 */
package com.talrelin.android.activity;

import android.os.AsyncTask;

import app.json.JsonNode;
import app.json.JsonParser;

import com.talrelin.android.fragment.CreditsFragment;
import com.talrelin.android.model.LicenseInfo;
import com.talrelin.android.model.LicenseType;
import com.talrelin.android.util.IoUtils;
import com.talrelin.api.model.parser.XmlUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

final class CreditsLoadTask extends AsyncTask {
  final CreditsActivity activity;
  final CreditsFragment fragment;
  
  CreditsLoadTask(CreditsActivity activity, CreditsFragment fragment) {
    this.activity = activity;
    this.fragment = fragment;
  }
  
  /**
   * Only params[0] is read, and it is closed whether or not parsing succeeds. An IOException is
   * swallowed and leaves creditsNode null, so the result is an empty list rather than an error.
   */
  private List parseCredits(InputStream... params) {
    JsonNode creditsNode = null;
    try {
      creditsNode = JsonParser.parse(params[0]);
    }
    catch (IOException ioErr) {
    }
    finally {
      IoUtils.closeAll(new Closeable[]{params[0]});
    }
    List items = new ArrayList();
    if (creditsNode != null) {
      for (JsonNode licenseNode : creditsNode.children) {
        LicenseInfo license = new LicenseInfo();
        license.name = XmlUtils.getString(licenseNode, "name");
        license.author = XmlUtils.getString(licenseNode, "author");
        // Only the license value goes through LicenseType.fromKey. The other fields are copied as
        // plain strings read under the name, author, description and url keys.
        license.license = LicenseType.fromKey(XmlUtils.getString(licenseNode, "license"));
        license.text = XmlUtils.getString(licenseNode, "description");
        license.url = XmlUtils.getString(licenseNode, "url");
        publishProgress(new LicenseInfo[]{license});
        items.add(license);
      }
    }
    return items;
  }
  
  @Override
  protected final Object doInBackground(Object[] params) {
    return parseCredits((InputStream[])params);
  }
  
  @Override
  protected final void onPostExecute(Object result) {
    List items = (List)result;
    if (!activity.isFinishingOrDestroyed()) {
      fragment.setItems(items);
    }
  }
}
