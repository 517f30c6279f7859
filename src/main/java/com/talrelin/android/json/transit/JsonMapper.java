/*
 * Base for the JSON adapters in this package: each subclass supplies decode and encode for one
 * object, and the helpers here extend them to lists, string arrays and text. toList decodes each
 * element object of a JSONArray, toJsonArray(List) encodes each item into its own new JSONObject,
 * and toJson encodes a single value. JSONException from org.json is wrapped in IOException, so
 * callers deal with one failure type.
 */
package com.talrelin.android.json.transit;

import com.talrelin.android.model.storage.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonMapper extends Serializer
{

    public JsonMapper()
    {
    }

    /**
     * A null array adds nothing. If an element is not a JSON object, getJsonObject throws
     * IOException, and the items before it stay in the list.
     */
    private List fillList(JSONArray jsonarray, List list)
        throws IOException
    {
        int i;
        if (jsonarray == null)
        {
            i = 0;
        } else
        {
            i = jsonarray.length();
        }
        for (int k = 0; k < i; k++)
        {
            list.add(decode(getJsonObject(jsonarray, k)));
        }

        return list;
    }

    /**
     * A null list gives an empty array. Each item is passed to encode with a fresh JSONObject, so
     * the array keeps the list's order and length.
     */
    private JSONArray fillJsonArray(List list, JSONArray jsonarray)
        throws IOException
    {
        int i;
        if (list == null)
        {
            i = 0;
        } else
        {
            i = list.size();
        }
        for (int k = 0; k < i; k++)
        {
            JSONObject jsonobject = new JSONObject();
            encode(list.get(k), jsonobject);
            jsonarray.put(jsonobject);
        }

        return jsonarray;
    }

    private static JSONArray fillStringArray(String as[], JSONArray jsonarray)
    {
        int i;
        if (as == null)
        {
            i = 0;
        } else
        {
            i = as.length;
        }
        for (int k = 0; k < i; k++)
        {
            jsonarray.put(as[k]);
        }

        return jsonarray;
    }

    /**
     * Wraps the JSONException that getJSONObject throws for an index out of range or an element
     * that is not an object.
     */
    private static JSONObject getJsonObject(JSONArray jsonarray, int i)
        throws IOException
    {
        JSONObject jsonobject;
        try
        {
            jsonobject = jsonarray.getJSONObject(i);
        }
        catch (JSONException jsonexception)
        {
            throw new IOException(jsonexception);
        }
        return jsonobject;
    }

    private static String getStringAt(JSONArray jsonarray, int i)
        throws IOException
    {
        String s;
        try
        {
            s = jsonarray.getString(i);
        }
        catch (JSONException jsonexception)
        {
            throw new IOException(jsonexception);
        }
        return s;
    }

    public static JSONArray toJsonArray(String as[])
    {
        return fillStringArray(as, new JSONArray());
    }

    /**
     * A null array gives a zero-length array, never null; for example, ["a","b"] becomes
     * {"a","b"}.
     */
    public static String[] toStringArray(JSONArray jsonarray)
        throws IOException
    {
        int i;
        if (jsonarray == null)
        {
            i = 0;
        } else
        {
            i = jsonarray.length();
        }
        String as[] = new String[i];
        if (jsonarray == null)
        {
            i = 0;
        } else
        {
            i = jsonarray.length();
        }
        for (int k = 0; k < i; k++)
        {
            as[k] = getStringAt(jsonarray, k);
        }

        return as;
    }

    /**
     * Null, empty or non-object text such as "[1]" returns null without being parsed. Malformed
     * object text such as "{x" throws the wrapped IOException.
     */
    public final Object parse(String s)
    {
        try
        {
            if (s != null && s.length() > 0 && s.charAt(0) == '{')
            {
                try
                {
                    return decode(new JSONObject(s));
                }
                catch (JSONException jsonexception)
                {
                    // The IOException is caught just below and rethrown unchecked, because parse
                    // declares no exceptions.
                    throw new IOException(jsonexception);
                }
            }
            return null;
        }
        catch (IOException ioexception)
        {
            // Rethrown without being declared, so callers need not handle IOException
            throw JsonMapper.<RuntimeException>rethrow(ioexception);
        }
    }

    public final List toList(JSONArray jsonarray)
        throws IOException
    {
        return fillList(jsonarray, new ArrayList());
    }

    public final JSONArray toJsonArray(List list)
        throws IOException
    {
        return fillJsonArray(list, new JSONArray());
    }

    protected final JSONObject toJsonObject(Object obj)
        throws IOException
    {
        JSONObject jsonobject = new JSONObject();
        encode(obj, jsonobject);
        return jsonobject;
    }

    /**
     * Always returns a non-null object, even for a null argument, because the empty JSONObject is
     * created before encode runs.
     */
    public final JSONObject toJson(Object obj)
        throws IOException
    {
        JSONObject jsonobject = new JSONObject();
        encode(obj, jsonobject);
        return jsonobject;
    }

    /**
     * Casts to the type parameter, which the caller fixes to RuntimeException, so the compiler
     * lets a checked exception escape. The return type lets callers put throw in front of the
     * call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        throw (T)thrown;
    }
}
