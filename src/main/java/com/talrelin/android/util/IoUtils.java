/*
 * Groups stream, hashing and file helpers. copy and readBytes share one static buffer under the
 * IoUtils class lock. readToString uses readBytes, which always closes its stream. closeAll and
 * flushAll ignore IOExceptions so every entry is tried. deleteRecursively removes a tree without
 * recursion by using an explicit stack.
 */
package com.talrelin.android.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Stack;

import lombok.SneakyThrows;

/**
 * Utilities class with I/O functionality.
 */
public final class IoUtils {

	/**
	 * One 64 KiB buffer shared by all callers; copy and readBytes both lock the class while using it.
	 */
	private static final byte[] buffer = new byte[0x10000];

	/**
	 * As a static synchronized method it holds the same IoUtils.class lock that readBytes takes,
	 * so the two never fill the buffer at once. It closes neither stream, and a read of 0 bytes
	 * also ends the loop.
	 */
	public static synchronized long copy(final InputStream inStream, final OutputStream outStream) throws IOException {
		long totalBytes = 0L;
		int bufferSize = 0;
		while ((bufferSize = inStream.read(buffer, 0, buffer.length)) > 0) {
			outStream.write(buffer, 0, bufferSize);
			totalBytes += bufferSize;
		}
		return totalBytes;
	}

	/**
	 * Empty or null streams give null, not an empty string; bytes decode as UTF-8.
	 */
	public static String readToString(final InputStream inStream) {
		final byte[] bytes = readBytes(inStream);
		return bytes != null && bytes.length > 0
			? new String(bytes, StandardCharsets.UTF_8)
			: null;
	}

	/**
	 * Hashes the object's toString bytes in the platform default charset. The 20-byte SHA-1 result
	 * becomes 28 URL-safe Base64 characters, padding included, with no line breaks. A null object
	 * gives null.
	 */
	public static String sha1Base64(final Object object) {
		String hash = null;

		if (object == null) {
		} else {
			final byte[][] data = {
				object.toString().getBytes(),
			};
			final MessageDigest digest = newDigest("SHA-1");
			digest.reset();
			for (int index = 0; index < data.length; ++index) {
				digest.update(data[index]);
			}
			final byte[] digestBytes = digest.digest();
			hash = digestBytes == null
				? null
				: Base64.encodeToString(digestBytes, Base64.URL_SAFE | Base64.NO_WRAP);
		}

		return hash;
	}

	private static MessageDigest newDigest(final String digestName) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance(digestName);
		} catch (final Throwable thrown) {
			// Any lookup failure is rethrown unchecked, so callers need no checked exception
			// handling.
			throw new RuntimeException(thrown);
		}
		return digest;
	}

	@SneakyThrows
	private static byte[] readBytes(final InputStream inStream) {
		byte[] bytes = null;
		if (inStream != null) {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				synchronized (IoUtils.class) {
					int cch = 0;
					while ((cch = inStream.read(buffer)) > 0) {
						baos.write(buffer, 0, cch);
					}
				}
			} finally {
				closeAll(inStream);
			}
			// A non-null stream that gives no bytes yields an empty array, which readToString
			// turns into null.
			bytes = baos.toByteArray();
		}
		return bytes;
	}

	/**
	 * Null entries are skipped. A close failure is ignored so the remaining entries are still
	 * closed.
	 */
	public static void closeAll(final Closeable... closeables) {
		for (int index = 0; index < closeables.length; ++index) {
			final Closeable closeable = closeables[index];
			if (closeable != null) {
				try {
					closeable.close();
				} catch (final IOException exc) {
				}
			}
		}
	}

	public static void flushAll(final Flushable... flushables) {
		for (int index = 0; index < flushables.length; ++index) {
			final Flushable flushable = flushables[index];
			if (flushable != null) {
				try {
					flushable.flush();
				} catch (final IOException exc) {
				}
			}
		}
	}

	@SuppressWarnings("all")
	public static boolean deleteRecursively(final File dir) {
		boolean success = true;
		if (dir != null) {
			final Stack<File> fileGraph = new Stack<File>();
			fileGraph.add(dir);
			while (!fileGraph.isEmpty()) {
				File rootNode = fileGraph.peek();
				if (rootNode.delete()) {
					fileGraph.remove(rootNode);
				} else if (rootNode.isDirectory()) {
					final File[] children = rootNode.listFiles();
					if (children == null || children.length == 0) {
						// The directory cannot be deleted and holds nothing more to remove
						success = false;
						break;
					}
					for (int nodeIndex = 0, nodeLen = children.length; nodeIndex < nodeLen; ++nodeIndex) {
						fileGraph.add(children[nodeIndex]);
					}
				} else {
					// A plain file that will not delete stops the walk at once and gives false.
					success = false;
					break;
				}
			}
		}
		return success;
	}

	/**
	 * Compares byte by byte until a difference or until both streams end together. Both streams
	 * are always closed, and an IOException gives false.
	 */
	public static boolean contentEquals(final InputStream stream1, final InputStream stream2) {
		try {
			int nextByte1 = -1;
			boolean isMatch = true;
			do {
				nextByte1 = stream1.read();
				if (nextByte1 != stream2.read()) {
					isMatch = false;
					break;
				}
			} while (nextByte1 != -1);
			return isMatch;
		} catch (IOException exc) {
		} finally {
			closeAll(stream1, stream2);
		}
		return false;
	}

	/**
	 * File.lastModified is 0 for a missing file, so the age then equals the current time. A
	 * timestamp in the future gives a negative age.
	 */
	public static long ageMillis(final File file) {
		final long now = System.currentTimeMillis(),
			age = now - file.lastModified();
		return age;
	}

}
