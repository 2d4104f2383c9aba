package au.com.melvefen.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Mutable key and value, both public and either may be null.
 */
public class Pair<K, V> implements Map.Entry<K, V>, Serializable {

    public K key;
    public V value;

    /**
     * Leaves both key and value null.
     */
    public Pair() {
    }

    public Pair(K keyObj, V valObj) {
        key = keyObj;
        value = valObj;
    }

    @Override
    public String toString() {
        return String.valueOf(key) + " - " + String.valueOf(value);
    }

    // Pairs are equal when their keys are equal; the values are not compared
    @Override
    public boolean equals(Object o) {
        if (o instanceof Pair) {
            Pair pair = (Pair) o;

            // Two null keys are equal; a null key never equals a non-null one.
            if (this.key == null) {
                if (pair.key == null) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return this.key.equals(pair.key);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the key, matching equals. Null keys hash to -1.
        return key != null ? key.hashCode() : -1;
    }

    /**
     * Implementation must comply with generic javadoc for {@link Map.Entry#getKey()}
     */
    @Override
    public K getKey() {
        return key;
    }

    /**
     * Implementation must comply with generic javadoc for {@link Map.Entry#getValue()}
     */
    @Override
    public V getValue() {
        return value;
    }

    public V getVal() {
        return value;
    }

    /**
     * Unlike setValue, the previous value is not returned.
     */
    public void setVal(V val) {
        value = val;
    }

    public void setKey(K keyParam) {
        key = keyParam;
    }

    /**
     * Implementation must comply with generic javadoc for {@link Map.Entry#setValue(Object)}
     */
    @Override
    public V setValue(V val) {
        V oldVal = value;
        value = val;
        return oldVal;
    }

    /**
     * Creates a pair of the two given values.
     */
    public static <P, T> Pair<P, T> make(P first, T second) {
        return new Pair<>(first, second);
    }


}
