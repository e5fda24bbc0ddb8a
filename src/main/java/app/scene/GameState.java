package app.scene;

import engine.IntEnumeration;
import engine.IntList;
import engine.IntMap;
import engine.Record;
import engine.Sprite;
import engine.Tileset;
import engine.Updatable;
import java.util.Vector;
import platforms.Android.Graphics;

/**
 * The world: the records of the current scene in draw and hit-test order, the per-code id lists,
 * the alarms, and the records' motion. Ids come from a counter that never reuses a value, and a
 * record's handle is its id. Removal is deferred: Actions.removeEntity marks a record, purge()
 * takes it out.
 */
public final class GameState implements Updatable {

  /** Codes run from 0 to 76. */
  private static final int CODES = 77;

  /** Per code; bit 0x4 marks the codes SceneLoader.applyTriggers has a case for. */
  static final byte[] flags = new byte[CODES];

  /** lists[k]: the ids of the records that carry code k. */
  public static final IntList[] lists = new IntList[CODES];

  /**
   * counters[k]: how many walks of lists[k] are in progress. Raised before a walk, lowered and
   * clamped at 0 after it; a removal leaves -1 in a list being walked.
   */
  public static final int[] counters = new int[CODES];
  public static final int[] listLocks = counters;
  public static final int[] guardCounts = counters;
  public static final int[] guards = counters;

  /** Ids removed since the last commit (id -> Record); walks skip them. */
  public static final IntMap removed = new IntMap();

  /** The view's offset into the scene, fixed point. No scene scrolls, so it stays 0. */
  public static final int viewOffsetX = 0, viewOffsetY = 0;

  /** Whether collision pairs of two removing records are skipped; they are tested. */
  public final boolean ignoreRemoving = false;

  /** The records in draw order; touches are offered from last to first. */
  public final Vector records = new Vector();

  /** Armed alarms; SpawnManager fires the due ones. */
  final Vector alarms = new Vector();

  private final IntMap byId = new IntMap();
  private int nextId;

  /** The scene's tileset; no art ships, so nothing of it is drawn. */
  private Tileset map;

  static {
    int[] triggered = {1, 4, 5, 6, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 21, 23, 26, 30, 32, 36,
        39, 44, 50, 52, 53, 54, 76};
    for (int i = 0; i < triggered.length; i++)
      flags[triggered[i]] = 4;
    for (int k = 0; k < CODES; k++)
      lists[k] = new IntList();
  }

  /** One armed alarm: code on record id with stamp handle, remaining ms, period ms if looping. */
  static final class Alarm {
    int code, id, handle, remaining, period;
    boolean loop;
  }

  public static GameState create() {
    return new GameState();
  }

  /** Gives the record the next id, lists it under each of its codes and seeds its defaults. */
  public int addRecord(Record record) {
    int id = nextId++;
    record.handle = id;
    byId.put(id, record);
    records.addElement(record);
    for (int i = 0; i < record.codes.length; i++)
      lists[record.codes[i]].add(id);
    for (int i = 0; i < record.codes.length; i++)
      SceneLoader.initDefaults(record.codes[i], id);
    return id;
  }

  /** The record with this id, or null once it has been purged. */
  public Record get(int id) {
    return (Record) byId.get(id);
  }

  public Record getRecord(int id) {
    return get(id);
  }

  public Record recordAt(int id) {
    return get(id);
  }

  public Record infoOf(int id) {
    return get(id);
  }

  public Sprite getSprite(int id) {
    return get(id).sprite;
  }

  public Sprite view(int id) {
    return getSprite(id);
  }

  public int idOf(Record record) {
    return record.handle;
  }

  public void setMap(Tileset map) {
    this.map = map;
  }

  /** Arms alarm code on record id, replacing the same alarm if it is already armed. */
  public void setAlarm(int code, int id, int handle, int ms, boolean loop) {
    Alarm alarm = null;
    for (int i = 0; i < alarms.size() && alarm == null; i++) {
      Alarm a = (Alarm) alarms.elementAt(i);
      if (a.code == code && a.id == id)
        alarm = a;
    }
    if (alarm == null) {
      alarm = new Alarm();
      alarm.code = code;
      alarm.id = id;
      alarms.addElement(alarm);
    }
    alarm.handle = handle;
    alarm.remaining = ms;
    alarm.period = ms;
    alarm.loop = loop;
  }

  @Override
  public void update(long dt) {
    tick(dt);
  }

  /**
   * Moves every record by its speed and counts the alarms down, dt ms in all, in steps that end
   * where an alarm comes due: SpawnManager fires it there, so its handler (a stop, a step) sees the
   * records where they are at its time. The alarms due at the end fire with the other systems.
   */
  public void tick(long dt) {
    while (true) {
      long step = dt;
      for (int i = 0; i < alarms.size(); i++) {
        Alarm alarm = (Alarm) alarms.elementAt(i);
        if (alarm.remaining > 0 && alarm.remaining < step)
          step = alarm.remaining;
      }
      for (int i = 0; i < alarms.size(); i++)
        ((Alarm) alarms.elementAt(i)).remaining -= step;
      for (int i = 0; i < records.size(); i++) {
        Record record = (Record) records.elementAt(i);
        if (record.sprite != null && (record.vx != 0 || record.vy != 0)) {
          record.sprite.setPosition(record.sprite.getX() + (int) (record.vx * step / 1000L),
              record.sprite.getY() + (int) (record.vy * step / 1000L));
        }
      }
      dt -= step;
      if (dt <= 0)
        return;
      SpawnManager.getInstance().update(step);
    }
  }

  /**
   * Draws the records that have a sprite, in order, in three passes: their filled frames, the
   * outlines of all frames, then their labels, so no frame hides another's outline or a caption.
   */
  public void draw(Graphics g, int color) {
    for (int pass = 0; pass < 3; pass++) {
      for (int i = 0; i < records.size(); i++) {
        Record record = (Record) records.elementAt(i);
        if (record.sprite != null && !record.removing && pass < 2)
          record.sprite.drawImage(g, record.codes[0], record.state, pass == 0);
        else if (record.sprite != null && !record.removing)
          record.sprite.drawLabels(g, color);
      }
    }
  }

  /** Squeezes the holes out of the lists nobody is walking. */
  public void flush() {
    for (int k = 0; k < CODES; k++) {
      if (counters[k] == 0 && lists[k].count < lists[k].size)
        lists[k].compact();
    }
  }

  /**
   * Takes every removed record out of the world: out of its lists (a hole in a list being
   * walked), its defaults, its collision pairs and its edge flags.
   */
  public void purge() {
    IntEnumeration ids = removed.keys();
    while (ids.hasMoreElements()) {
      int id = ids.nextInt();
      Record record = get(id);
      byId.remove(id);
      records.removeElement(record);
      for (int i = 0; i < record.codes.length; i++) {
        short code = record.codes[i];
        lists[code].remove(id);
        if (counters[code] == 0)
          lists[code].compact();
        SceneLoader.resetDefaults(code, id);
      }
      Dispatcher.removeEntries(id);
      FlagCalculator.getInstance().removeFlags(id);
    }
  }

  /** Ends the frame's removals: their ids are out of every list now. */
  public void commit() {
    removed.clear();
  }

  /** Every record leaves at once, with its defaults (a screen change). */
  public void clear() {
    for (int i = 0; i < records.size(); i++) {
      Record record = (Record) records.elementAt(i);
      for (int j = 0; j < record.codes.length; j++)
        SceneLoader.resetDefaults(record.codes[j], record.handle);
    }
    records.removeAllElements();
    byId.clear();
    map = null;
  }

  /** No walk outlives a screen change: every walk counter goes back to 0. */
  public void resetSystems() {
    for (int k = 0; k < CODES; k++)
      counters[k] = 0;
  }

  /** Empties every per-code list. */
  public void clearGroups() {
    for (int k = 0; k < CODES; k++)
      lists[k].clear();
  }

  public void clearTimers() {
    alarms.removeAllElements();
  }

  /** Forgets the removals not yet committed. */
  public void clearCaches() {
    removed.clear();
  }
}
