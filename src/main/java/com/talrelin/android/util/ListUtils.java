/*
 * Null-tolerant list helpers. Most return null, not an empty list, for null input. filter and map
 * build new lists, while sortWith, sortNatural and appendTo change the list they are given and
 * return it.
 */
package com.talrelin.android.util;

import com.talrelin.android.function.Matcher;
import com.talrelin.android.convert.Converter;
import com.talrelin.android.collect.Accumulator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Generic class that performs routine operations for generic List objects.
 */
public final class ListUtils {

	public static int indexOf(final List list, final Object obj) {
		return list != null
			? list.indexOf(obj)
			: -1;
	}

	public static <TObj> TObj firstOf(final Collection<TObj> collection) {
		return collection != null && !collection.isEmpty()
			? collection.iterator().next()
			: null;
	}

	public static <TObj> TObj lastOf(final List<TObj> list) {
		// A null or empty list asks for index -1, which getOrNull turns into null.
		return getOrNull(list, (list != null ? list.size() : 0) - 1);
	}

	public static <TObj> TObj getOrNull(final List<TObj> list, final int index) {
		return list != null && index >= 0 && index < list.size()
			? list.get(index)
			: null;
	}

	/**
	 * A null collection throws when iterated. Null elements are written as "null". Example: [1, 2]
	 * with "," gives "1,2".
	 */
	public static <TObj> String join(final Collection<TObj> objsCollection, final String delimiter) {
		final StringBuilder builder = new StringBuilder();
		boolean isFirst = true;
		for (final TObj obj : objsCollection) {
			if (!isFirst) {
				builder.append(delimiter);
			} else {
				isFirst = false;
			}
			builder.append(obj);
		}
		return builder.toString();
	}

	/**
	 * A null list or converter gives null. Each result is cast unchecked to TTo.
	 */
	public static <TFrom, TTo> List<TTo> map(final List<TFrom> list, final Converter converter) {
		List<TTo> convertedList = null;
		if (list != null && converter != null) {
			convertedList = new ArrayList<TTo>();
			for (final TFrom obj : list) {
				final TTo valueTo = (TTo) converter.convert(obj);
				convertedList.add(valueTo);
			}
		}
		return convertedList;
	}

	/**
	 * The accumulator first gets null, then its own previous result with each element. An empty
	 * list, or a final null, gives null; otherwise the result is copied into a new ArrayList.
	 */
	public static <TObj> List<TObj> reduce(final List<TObj> list, final Accumulator accumulator) {
		List<TObj> reducedList = null;
		if (list != null) {
			Collection<TObj> accumulated = null;
			for (final TObj obj : list) {
				accumulated = (Collection<TObj>) accumulator.accumulate(accumulated, obj);
			}
			if (accumulated != null) {
				reducedList = new ArrayList<TObj>(accumulated);
			}
		}
		return reducedList;
	}

	/**
	 * Works on a copy, so target is left unchanged. The matcher is called for every element, and a
	 * null matcher throws on any non-empty list.
	 */
	public static <TObj> List<TObj> filter(final List<TObj> target, final Matcher matcher) {
		List<TObj> newTarget = null;
		if (target != null) {
			newTarget = new ArrayList<TObj>(target);
			for (int index = 0, size = newTarget.size(); index < size; ++index) {
				final TObj obj = newTarget.get(index);
				final boolean removeIt = !matcher.matches(obj);
				if (removeIt) {
					newTarget.remove(index);
					// Example: for [a, b, c] with b removed at index 1, index goes back to 0 and
					// the loop's ++ checks c, now at index 1.
					index--; // Decrement index since we just deleted an item...
					size--; // ...and decrement size.
				}
			}
		}
		return newTarget;
	}

	public static <TObj> List<TObj> sortWith(final List<TObj> target, final Comparator comparator) {
		if (target != null) {
			Collections.sort(target, comparator);
		}
		return target;
	}

	public static <TObj> List<TObj> appendTo(final List<TObj> source, final List<TObj> target) {
		if (source != null && target != null) {
			target.addAll(source);
		}
		return target;
	}

	/**
	 * Filters the whole list, so the matcher runs on every element even after the first match;
	 * indexOfMatching stops at the first match.
	 */
	public static <TObj> TObj firstMatching(final List<TObj> target, final Matcher matcher) {
		final List<TObj> filtered = filter(target, matcher);
		final TObj obj = getOrNull(filtered, 0);
		return obj;
	}

	public static <TObj extends Comparable<TObj>> List<TObj> sortNatural(final List<TObj> target) {
		if (target != null) {
			Collections.sort(target);
		}
		return target;
	}

	public static boolean isNullOrEmpty(Collection objCollection) {
		return objCollection == null || objCollection.isEmpty();
	}

	public static int sizeOf(Collection objCollection) {
		return objCollection != null ? objCollection.size() : 0;
	}

	public static <TObj> int indexOfMatching(final List<TObj> list, final Matcher matcher) {
		// Gives -1 for a null list or when nothing matches.
		int size = list != null ? list.size() : 0,
			match = -1;
		for (int i = 0; i < size; ++i) {
			final TObj obj = list.get(i);
			if (matcher.matches(obj)) {
				match = i;
				break;
			}
		}
		return match;
	}
}
