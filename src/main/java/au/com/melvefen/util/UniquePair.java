/*
 * Gives the pair value equality over its key and value fields, in which two null keys match only
 * when both values are also null.
 */
package au.com.melvefen.util;

@SuppressWarnings("rawtypes")
public class UniquePair<K, V> extends Pair {

  public UniquePair() {
    super();
  }

  public UniquePair(Object newK, Object newV) {
    super(newK, newV);
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object obj) {
    if (obj instanceof Pair) {
      Pair p = (Pair) obj;
      if ((key == null) && (p.key == null)) {
        if ((value == null) && (p.value == null)) {
          return true;
        }
        return false;
      }
      if (key == null) {
        return false;
      }
      // With both values null, equality falls to the keys alone, so a non-null key never matches a
      // null one.
      if ((value == null) && (p.value == null)) {
        return key.equals(p.key);
      }
      if (value == null) {
        return false;
      }
      return key.equals(p.key) && value.equals(p.value);
    }
    return false;
  }

}
