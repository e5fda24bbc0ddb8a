package engine;

import app.scene.GameState;

/**
 * A per-record set of record ids, kept in the Resources maps. A walk brackets itself with
 * lock()/unlock() and visits positions 0 to size() - 1, skipping those where contains(i) is
 * false. contains(i) is true only while that record is in the world and not being removed, so
 * walks never reach a record that has left. While count (open walks) is above 0 callers change a
 * clone() instead (copy-on-write).
 */
public class ItemList implements Cloneable {

  /** Open walks. */
  public int count;

  private final GameState world;
  private int[] slots = new int[4];
  private int used;

  public ItemList(GameState world) {
    this.world = world;
  }

  public void lock() {
    count++;
  }

  public void unlock() {
    count--;
  }

  /** Positions, live or not. */
  public int size() {
    return used;
  }

  /** Whether position i holds the id of a record still in the world. */
  public boolean contains(int i) {
    Record record = world.get(slots[i]);
    return record != null && !record.removing;
  }

  /** The id at position i. */
  public int get(int i) {
    return slots[i];
  }

  /** Live items. */
  public int itemCount() {
    int n = 0;
    for (int i = 0; i < used; i++) {
      if (contains(i))
        n++;
    }
    return n;
  }

  /** The first live item, or -1 when there is none. */
  public int owner() {
    for (int i = 0; i < used; i++) {
      if (contains(i))
        return slots[i];
    }
    return -1;
  }

  /** Adds id unless it is already in the set. */
  public void add(int id) {
    for (int i = 0; i < used; i++) {
      if (slots[i] == id)
        return;
    }
    if (used == slots.length) {
      int[] grown = new int[used * 2];
      System.arraycopy(slots, 0, grown, 0, used);
      slots = grown;
    }
    slots[used++] = id;
  }

  public void remove(int id) {
    for (int i = 0; i < used; i++) {
      if (slots[i] == id) {
        System.arraycopy(slots, i + 1, slots, i, used - i - 1);
        used--;
        return;
      }
    }
  }

  public void clear() {
    used = 0;
  }

  /** A copy with the same items and no open walks; it keeps the runtime class. */
  public ItemList clone() {
    try {
      ItemList copy = (ItemList) super.clone();
      copy.slots = (int[]) slots.clone();
      copy.count = 0;
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
