package engine;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A map from int keys to objects.
 */
public final class IntMap {

  private final Hashtable table;

  public IntMap() {
    table = new Hashtable();
  }

  /** capacity: initial slots; loadPercent: how full (in percent) the table gets before it grows. */
  public IntMap(int capacity, int loadPercent) {
    table = new Hashtable(capacity, loadPercent / 100f);
  }

  public Object get(int key) {
    return table.get(new Integer(key));
  }

  public void put(int key, Object value) {
    table.put(new Integer(key), value);
  }

  public void remove(int key) {
    table.remove(new Integer(key));
  }

  public boolean containsKey(int key) {
    return table.containsKey(new Integer(key));
  }

  public void clear() {
    table.clear();
  }

  /** The keys present now; removing keys while enumerating is unsafe. */
  public IntEnumeration keys() {
    final Enumeration keys = table.keys();
    return new IntEnumeration() {
      public boolean hasMoreElements() {
        return keys.hasMoreElements();
      }

      public Object nextElement() {
        return keys.nextElement();
      }

      public int nextInt() {
        return ((Integer) keys.nextElement()).intValue();
      }
    };
  }
}
