/*
 * Keeps a one-to-one mapping in two ConcurrentHashMaps, one per direction, so a pair can be found
 * by key or by value; put keeps the two maps mirror images of each other.
 */
package app.common;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BiMap<KeyType, ValueType> implements Serializable
{
    private Map<KeyType, ValueType> forward = new ConcurrentHashMap<>();
    private Map<ValueType, KeyType> reverse = new ConcurrentHashMap<>();

    public BiMap()
    {

    }

    public void clear()
    {
        forward.clear();
        reverse.clear();
    }


    public ValueType getValue(KeyType key)
    {
        return forward.get(key);
    }


    public KeyType getKey(ValueType value)
    {
        return reverse.get(value);
    }


    /**
     * Drops any pair holding this key or this value before storing. Example: with A→1 and B→2,
     * put(A, 2) removes both pairs, leaving only A→2. Null keys or values throw, as
     * ConcurrentHashMap rejects them.
     */
    public synchronized void put(final KeyType key, final ValueType value)
    {
        final ValueType oldValue = forward.remove(key);
        if (oldValue != null)
        {
            reverse.remove(oldValue);
        }
        final KeyType oldKey = reverse.remove(value);
        if (oldKey != null)
        {
            forward.remove(oldKey);
        }
        forward.put(key, value);
        reverse.put(value, key);
    }
}
