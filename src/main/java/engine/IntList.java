package engine;

/**
 * A growing list of ints (record ids). A removal during a walk leaves -1 in the slot, and the
 * hole is squeezed out by compact() once nobody walks the list.
 */
public final class IntList {

  /** The slots; items and ids are the same array under the names some callers use. */
  public int[] values = new int[8];
  public int[] items = values;
  public int[] ids = values;

  /** Slots in use, holes included: the bound of a walk. */
  public int size;

  /** Live entries (slots other than -1). */
  public int count;

  public void add(int value) {
    if (size == values.length) {
      int[] grown = new int[size * 2];
      System.arraycopy(values, 0, grown, 0, size);
      values = items = ids = grown;
    }
    values[size++] = value;
    count++;
  }

  public void clear() {
    size = 0;
    count = 0;
  }

  /** Leaves -1 in the first slot holding value. */
  public void remove(int value) {
    for (int i = 0; i < size; i++) {
      if (values[i] == value) {
        values[i] = -1;
        count--;
        return;
      }
    }
  }

  /** Squeezes the holes out, keeping the order of the live entries. */
  public void compact() {
    int n = 0;
    for (int i = 0; i < size; i++) {
      if (values[i] != -1)
        values[n++] = values[i];
    }
    size = n;
  }
}
