/*
 * Wraps a HashMap or ConcurrentHashMap so that each key holds either one plain value or a list of
 * values, and hides that encoding from callers of get. put, and putAll for sources that are not a
 * MultiValueMap, store values through ObjectLists.wrapInList. get decodes them with countOf,
 * firstOf and asList. The view methods, equality and size pass straight through to the backing
 * map, so they see the stored form. The four ConcurrentMap operations work only when the copy
 * constructor was given a ConcurrentMap.
 */
package app.collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MultiValueMap<K> implements ConcurrentMap<K, Object>
{
    /**
     * Non-null only after the copy constructor received a ConcurrentMap, and then the same object
     * as map; the ConcurrentMap methods test it to choose between delegating and throwing.
     */
    ConcurrentMap<K, Object> concurrentMap;
    Map<K, Object> map;

    public MultiValueMap()
    {
        map = new HashMap();
    }

    public MultiValueMap(byte i)
    {
        // The argument is ignored; this signature only picks a HashMap with initial capacity 6.
        map = new HashMap(6);
    }

    public MultiValueMap(Map map)
    {
        // A MultiValueMap argument passes this test because the class implements ConcurrentMap, so
        // copies of it get a ConcurrentHashMap that holds the same value objects and throws
        // NullPointerException on a null key.
        if(map instanceof ConcurrentMap)
        {
            this.map = new ConcurrentHashMap(map);
            concurrentMap = (ConcurrentMap<K,Object>)this.map;
        } else
        {
            this.map = new HashMap(map);
        }
    }

    public void clear()
    {
        map.clear();
    }

    public boolean containsKey(Object obj)
    {
        return map.containsKey(obj);
    }

    public boolean containsValue(Object obj)
    {
        return map.containsValue(obj);
    }

    public Set<java.util.Map.Entry<K,Object>> entrySet()
    {
        return map.entrySet();
    }

    public boolean equals(Object obj)
    {
        // Comparing the backing maps makes two MultiValueMaps equal when their stored forms match.
        if(obj instanceof MultiValueMap)
            return map.equals(((MultiValueMap)obj).map);
        return map.equals(obj);
    }

    public Object get(Object obj)
    {
        Object obj1 = map.get(obj);
        // An absent key or an empty list gives null, one element gives that element, and more give
        // the list itself. Example: put("k", Arrays.asList(1, 2)) stores [[1, 2]], the count is 1,
        // and get returns [1, 2].
        int count = ObjectLists.countOf(obj1);
        switch(count)
        {
        case 0:
            obj1 = null;
            break;

        case 1:
            obj1 = ObjectLists.firstOf(obj1);
            break;

        default:
            obj1 = ObjectLists.asList(obj1);
            break;
        }
        return obj1;
    }

    public int hashCode()
    {
        return map.hashCode();
    }

    public boolean isEmpty()
    {
        return map.isEmpty();
    }

    public Set<K> keySet()
    {
        return map.keySet();
    }

    public Object put(K k, Object obj)
    {
        // Returns the previous stored form, not the decoded value, so a replaced list comes back
        // inside its wrapper list.
        return map.put(k, ObjectLists.wrapInList(obj));
    }

    public void putAll(Map map)
    {
        Iterator iterator = map.entrySet().iterator();
        // Entries of another MultiValueMap are read in stored form and are already wrapped, so
        // copyList gives this map its own top-level lists instead of wrapping them again.
        boolean flag = map instanceof MultiValueMap;
        while(iterator.hasNext()) 
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            if(flag)
                this.map.put((K) entry.getKey(), ObjectLists.copyList(entry.getValue()));
            else
                put((K) entry.getKey(), entry.getValue());
        }
    }

    public Object putIfAbsent(K k, Object obj)
    {
        // The value reaches the backing map as given, without wrapInList.
        if(concurrentMap != null)
            return concurrentMap.putIfAbsent(k, obj);
        else
            throw new UnsupportedOperationException();
    }

    public Object remove(Object obj)
    {
        return map.remove(obj);
    }

    public boolean remove(Object obj, Object obj1)
    {
        if(concurrentMap != null)
            return concurrentMap.remove(obj, obj1);
        else
            throw new UnsupportedOperationException();
    }

    public Object replace(K k, Object obj)
    {
        if(concurrentMap != null)
            return concurrentMap.replace(k, obj);
        else
            throw new UnsupportedOperationException();
    }

    public boolean replace(K k, Object obj, Object obj1)
    {
        if(concurrentMap != null)
            return concurrentMap.replace(k, obj, obj1);
        else
            throw new UnsupportedOperationException();
    }

    public int size()
    {
        return map.size();
    }

    public Collection<Object> values()
    {
        return map.values();
    }
}
