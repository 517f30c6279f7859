/*
 * Stores each value as one file in a directory, naming the file by the SHA-1 Base64 hash of the
 * key that keyFunction derives from the value, and encodes and decodes the contents with the
 * serializer through StreamPair. Every lookup by key goes through fileForKey, which deletes a file
 * older than maxAge before returning its path, so an expired entry reads as absent and put can
 * write it again. Named lists are kept as separate .index files that hold the hashes of their
 * members. getList reads those hashes and then each value file, so the members must already be
 * stored with put. values and filter scan the directory and skip index files.
 */
package com.talrelin.android.cache.file;

import com.talrelin.android.cache.Cache;
import com.talrelin.android.function.Matcher;
import com.talrelin.android.transform.Transform;
import com.talrelin.android.model.storage.Serializer;
import com.talrelin.android.model.storage.StreamPair;
import com.talrelin.android.util.IoUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * io cache. Maintains 1:1 view of the disk. 
 * 
 * @see IoUtils#sha1Base64(Object)
 */
public final class FileCache implements Cache
{
	private final File directory;
	private final Serializer serializer;
	private final Transform keyFunction;
	/**
	 * Age limit in milliseconds; a file whose age exceeds it is deleted the next time its path is
	 * resolved.
	 */
	private final long maxAge;
	
	public FileCache(File directory, Serializer serializer, Transform transform, long maxAge)
	{
		if (directory == null || serializer == null || transform == null) {
			throw new IllegalArgumentException();
		}
		this.directory = directory;
		this.serializer = serializer;
		this.keyFunction = transform;
		this.maxAge = maxAge;
	}

	@Override
	public final void clear()
	{
		IoUtils.deleteRecursively(directory);
	}

	@Override
	public final boolean contains(final Object key)
	{
		// The argument is passed through keyFunction like a value before hashing, so contains
		// expects an object of the stored type; a null argument gives false.
		final File file = fileFor(key);
		return file != null && file.exists();
	}

	@Override
	public final Object lookup(final Object object)
	{
		return get(keyOf(object));
	}

	@Override
	public final Object get(final Object key)
	{
		try {
			return readFile(fileForKey(key));
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * @return the List values or {@code null} if the directory cannot be listed.
	 */
	@Override
	public final List values()
	{
		final File[] files = directory.listFiles();
		
		// A null listing, as when the directory does not exist yet, is passed on as null rather
		// than as an empty list.
		return files == null ? null : listOf(files);
	}
	
	private Object readFile(final File file) throws IOException
	{
		Object object = null;
		
		if (file != null && file.exists())
		{
			StreamPair streams = null;
			try {
				streams = StreamPair.openForRead(file);
				object = serializer.decode(streams);
				// Closing here lets a close failure propagate as an IOException; closeAll in
				// finally covers the path where decode throws.
				streams.close();
			}
			finally {
				IoUtils.closeAll(streams);
			}
		}
		return object;
	}
	
	private List listOf(final File[] files)
	{
		final List values = new ArrayList();
		
		for (int i = 0; i < files.length; i ++)
		{
			final File file = files[i];
		
			// index files are skipped
			if (file != null && !file.getName().endsWith(".index"))
			{
				try {
					Object object = readFile(file);
					if (object != null) {
						values.add(object);
					}
				}
				catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return values;
	}
	
	@Override
	public final void put(final Object value)
	{
		try {
			final File file = fileFor(value);
			if (value != null && file != null)
			{
				StreamPair streams = null;
				try {
					// guarantee a writable path
					file.getParentFile().mkdirs();
					
					streams = StreamPair.openForWrite(file);
					serializer.encode(value, streams);
				}
				finally {
					IoUtils.closeAll(streams);
				}
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public final void remove(final Object value)
	{
		final File file = fileFor(value);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	private File fileFor(final Object object)
	{
		return object == null ? null : fileForKey(keyOf(object));
	}

	private Object keyOf(final Object object)
	{
		return object == null ? null : keyFunction.transform(object);
	}
	
	private File fileForKey(final Object key)
	{
		File file = null;
		final String hash = IoUtils.sha1Base64(key);
		if (hash != null) 
		{
			file = new File(directory, hash);
			
			// expired entries are deleted; the file is still named, so put can write it anew
			final long age = IoUtils.ageMillis(file);
			// Example: with maxAge 60000, a file 90000 ms old is removed here, so the caller's
			// exists() check then finds nothing.
			if (file.exists() && age > maxAge)
			{
				IoUtils.deleteRecursively(file);
			}
		}
		return file;
	}

	@Override
	public final void addToList(String key, Object value)
	{
		if (value != null)
		{
			List existing = getList(key);
			if (existing == null) {
				existing = new ArrayList();
			}
			existing.add(value);
			// putList records only the hash of the new value, so the value itself must also be
			// stored with put for getList to return it.
			putList(key, existing);
		}
	}

	@Override
	public final List getList(String key) 
	{
		// An absent index, or one that holds zero entries, gives null here.
		final String[] hashes = readIndex(key);
		if (hashes == null) {
			return null;
		}
		final List collection = new ArrayList();
		
		for (int i = 0; i < hashes.length; i ++) {
			try {
				// Members are opened directly by their stored hash, without the age check in
				// fileForKey; files that no longer exist decode to null and are skipped.
				final Object value = readFile(new File(directory, hashes[i]));
				if (value != null) {
					collection.add(value);
				}
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return collection;
	}

	@Override
	public final void putList(String key, Collection values)
	{
		if (values == null) {
			return;
		}
		final List hashes = new ArrayList();
		
		for (final Object object : values)
		{
			final String hash = IoUtils.sha1Base64(keyOf(object));
			if (hash != null) {
				hashes.add(hash);
			}
		}
		writeIndex(key, hashes);
	}

	@Override
	public final void removeAll(final Collection values)
	{
		if (values != null)
		{
			for (final Object value : values)
			{
				remove(value);
			}
		}
	}

	@Override
	public final void putAll(final Collection values)
	{
		if (values != null) {
			for (final Object value : values) {
				put(value);
			}
		}
	}

	@Override
	public final List filter(final Matcher matcher)
	{
		// A directory that cannot be listed (not created yet) holds no entries.
		final List list = values();
		if (list == null) {
			return new ArrayList();
		}

		for (int i = 0; i < list.size(); i ++)
		{
			if (!matcher.matches(list.get(i)))
			{
				// Removing an element shifts the later ones left, so i steps back to test the
				// element that moved into slot i; for [a, b] with a rejected, b is then checked at
				// index 0.
				list.remove(i);
				i --;
			}
		}
		return list;
	}
	
	private File indexFile(String key)
	{
		if (key == null) {
			return null;
		}
		return new File(directory, String.format("%s.index", IoUtils.sha1Base64(key)));
	}
	
	private String[] readIndex(String key)
	{
		String[] hashes = null;
		
		final File file = indexFile(key);
		if (file != null && file.exists())
		{
			// Locks on the key String instance, so readers and writers exclude each other only
			// when they hold the same instance.
			synchronized (key)
			{			
				DataInputStream stream = null;
				try {
					stream = new DataInputStream(new FileInputStream(file));
					
					// The format is a count written by writeInt, followed by that many writeUTF
					// hashes, as writeIndex produces it.
					final int size = stream.readInt();
					if (size > 0) {
						hashes = new String[size];
	
						for (int i = 0; i < hashes.length; i ++) {
							hashes[i] = stream.readUTF();
						}
					}
				}
				catch (IOException e) {
					throw new RuntimeException(e);
				}
				finally {
					IoUtils.closeAll(stream);
				}
			}
		}
		return hashes;
	}

	private void writeIndex(String key, List hashes)
	{
		final File file = indexFile(key);
		file.getParentFile().mkdirs();

		synchronized (key) {
			DataOutputStream stream = null;
			try {
				stream = new DataOutputStream(new FileOutputStream(file, false));
	
				stream.writeInt(hashes.size());
				
				for (Object hash : hashes) {
					stream.writeUTF((String) hash); 
				}
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
			finally {
				IoUtils.flushAll(stream);
				IoUtils.closeAll(stream);
			}
		}
	}
}
