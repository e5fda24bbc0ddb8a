package game.events;

import engine.Record;

/**
 * An award waiting for delivery: code n for a record. Events.update(world, rec, n) pushes one on
 * GameCanvas.pendingActions; the Registry hands it to GameCanvas.applyTarget.
 */
public final class Action {

  public final int code;
  public final Record rec;

  public Action(int code, Record rec) {
    this.code = code;
    this.rec = rec;
  }
}
