package engine;

import app.scene.GameState;

/**
 * Removal and the landing snap.
 */
public final class Actions {

  /**
   * Marks the record as removing and puts its id in GameState.removed; the world takes it out of
   * its lists at its next purge. A second call, or one for a record already gone, does nothing.
   */
  public static void removeEntity(GameState world, int id) {
    Record record = world.get(id);
    if (record == null || record.removing)
      return;
    record.removing = true;
    GameState.removed.put(id, record);
  }

  /** Moves the record's sprite down by dy (up when negative), fixed point. */
  public static void applyOffset(Record record, int dy) {
    record.sprite.setPosition(record.sprite.getX(), record.sprite.getY() + dy);
  }
}
