/*
 * Loads a bitmap for a URL through a file cache. A cached file named after the URL's hash is
 * decoded when present; otherwise the image is downloaded into that file and then decoded from it.
 * Any failure is logged and yields null.
 */
package com.talrelin.android.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrelin.android.util.IoUtils;
import com.talrelin.android.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public final class BitmapLoader implements Task {
    private static final Logger logger = new Logger("BitmapForURL");
    private final String url;
    private final File cacheFile;

    public BitmapLoader(String imageUrl, File cacheDir) {
        url = imageUrl;
        // The file name is the SHA-1 of the URL in Base64 plus .png, so the same URL always maps
        // to the same file; with no cache directory the field is null.
        cacheFile = cacheDir != null ? new File(cacheDir, String.format("%s.png", IoUtils.sha1Base64(imageUrl))) : null;
    }

    private Bitmap readCachedBitmap() {
        return cacheFile != null ? BitmapFactory.decodeFile(cacheFile.getAbsolutePath()) : null;
    }

    private Bitmap downloadBitmap() {
        final Bitmap bitmap = readCachedBitmap();
        if (bitmap == null) {
            InputStream stream = null;
            FileOutputStream output = null;
            try {
                stream = (new URL(url)).openStream();
                // false truncates any leftover partial file before writing.
                output = new FileOutputStream(cacheFile, false);
                IoUtils.copy(stream, output);
            }
            catch (Throwable t) {
                logger.warn(t, "#download");
                return null;
            }
            finally {
                IoUtils.closeAll(new Closeable[]{ stream, output });
            }
            return this.readCachedBitmap();
        }
        return bitmap;
    }

    @Override
    public final Object call() {
        return this.downloadBitmap();
    }
}
