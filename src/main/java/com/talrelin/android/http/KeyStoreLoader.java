package com.talrelin.android.http;

import android.content.Context;
import android.content.res.AssetManager;

import com.talrelin.android.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

/**
 * Copies a key store from this application's assets into its files directory
 * and loads it as an instance of {@link KeyStore}.
 * 
 */
public final class KeyStoreLoader {
  private static final String KEY_STORE_TYPE = "BKS";
  private static final String KEY_STORE_PASSWORD = "YOUR_KEYSTORE_PASSWORD";
  private static final String KEY_STORE_ASSET = "talrelin.bks.keystore";

  /**
   * Loads the key store that is shipped with the application.
   * 
   * @return A {@link KeyStore} object, or <code>null</code> if the key store
   *         could not be copied or loaded.
   */
  public static KeyStore openKeyStore(final Context context) {
    final AssetManager assetManager = context.getAssets();
    final File filesDir = context.getFilesDir();
    return loadKeyStore(assetManager, filesDir);
  }

  /**
   * Any failure, including a failed copy, gives null instead of an exception.
   */
  private static KeyStore loadKeyStore(final AssetManager assetManager,
      final File filesDir) {
    FileInputStream in = null;
    try {
      final KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
      final String path = copyKeyStoreFile(assetManager, filesDir);
      in = new FileInputStream(path);
      // BKS is the key store format loaded here.
      keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
      return keyStore;
    } catch (final Exception ex) {
      return null;

    } finally {
      IoUtils.closeAll(in);
    }

  }

  private static boolean filesEqual(final File f1,
      final AssetManager assetManager, final String fileName) {
    FileInputStream in1 = null;
    InputStream in2 = null;
    try {
      in1 = new FileInputStream(f1);
      in2 = assetManager.open(fileName);
      // Any read error counts as a difference, which makes the caller replace the copy.
      return IoUtils.contentEquals(in1, in2);
    } catch (final IOException e) {
      return false;
    } finally {
      IoUtils.closeAll(in1, in2);
    }
  }

  /**
   * Copies the key store asset into the files directory unless an identical
   * copy is already there.
   * 
   * @return The absolute path of the copy.
   */
  private static String copyKeyStoreFile(final AssetManager assetManager,
      final File filesDir) {
    final File targetFile = new File(filesDir, KEY_STORE_ASSET);

    // A stale or unreadable copy is deleted so the current asset is written again.
    if (targetFile.exists()
        && !filesEqual(targetFile, assetManager, KEY_STORE_ASSET)) {
      targetFile.delete();
    }
    if (!targetFile.exists()) {
      InputStream input = null;
      FileOutputStream output = null;
      try {
        input = assetManager.open(KEY_STORE_ASSET);
        // false overwrites the file rather than appending to it.
        output = new FileOutputStream(targetFile, false);
        IoUtils.copy(input, output);
      } catch (final IOException e) {
        throw new RuntimeException(e);
      } finally {
        IoUtils.closeAll(input, output);
      }
    }
    return targetFile.getAbsolutePath();
  }

}
