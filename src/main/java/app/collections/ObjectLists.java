/*
 * Static helpers that write and read the one-value-or-list form that MultiValueMap stores:
 * wrapInList on write, countOf, firstOf and asList on read, and copyList when entries move between
 * maps.
 */
package app.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ObjectLists implements Serializable, Cloneable
{
    private static final String[] EMPTY_STRINGS = new String[0];

    // Lists and null are wrapped in a new list so that they are stored as a single value
    public static Object wrapInList(Object obj)
    {
        Object result;
        // Example: wrapInList(null) gives [null], which countOf reports as 1, so the key stays
        // present while get yields null.
        if(obj instanceof List || obj == null)
        {
            List arraylist = new ArrayList();
            arraylist.add(obj);
            result = arraylist;
        } else
        {
            result = obj;
        }
        return result;
    }

    public static <E> List<E> asList(Object obj)
    {
        java.util.List list = null;
        if(obj != null)
        {
            // A list is returned as the same object, not a copy; any other value becomes an
            // immutable one-element list.
            if(obj instanceof List)
                list = (java.util.List)obj;
            else
                list = Collections.singletonList(obj);
        }
        return ((List) (list));
    }

    public static int countOf(Object obj)
    {
        int count;
        if(obj == null)
            count = 0;
        else
        if(obj instanceof List)
            count = ((List)obj).size();
        else
            count = 1;
        return count;
    }

    public static <E> E firstOf(Object obj)
    {
        if(obj == null)
        {
            // An empty list is not caught here; its get(0) throws the same exception type.
            throw new IndexOutOfBoundsException();
        }
        if(obj instanceof List)
            return (E) ((List)obj).get(0);
        return (E) obj;
    }

    public static Object copyList(Object obj)
    {
        Object obj1;
        // Only the top-level list is copied; its elements and any non-list value are shared.
        if(obj == null)
            obj1 = null;
        else
        if(obj instanceof List)
            obj1 = new ArrayList((java.util.Collection)obj);
        else
            obj1 = obj;
        return obj1;
    }

}
