/*
 * Declares the operations each cache offers: values added and removed one at a time or in bulk,
 * fetched by key or by query, named lists of values, filtering with a Matcher, and listing every
 * value.
 */
package com.talrelin.android.cache;

import com.talrelin.android.function.Matcher;

import java.util.Collection;
import java.util.List;

public interface Cache {
    public void clear();
    public List filter(Matcher matcher);
    public Object get(Object key);
    public List getList(String key);
    public Object lookup(Object query);
    public void addToList(String key, Object value);
    public void put(Object value);
    public void putAll(Collection values);
    public void putList(String key, Collection list);
    public void remove(Object value);
    public void removeAll(Collection values);
    public boolean contains(Object value);
    public List values();
}
