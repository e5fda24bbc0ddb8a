package engine;

import app.scene.GameCanvas;
import app.scene.GameState;
import game.events.Action;
import platforms.common.Platform;

/**
 * What the scene code does to a record: arm an alarm, place it, set its speeds (fixed point per
 * second; the world moves it), tag it (its look, Record.state), award it, show or hide it, and
 * the sound cues (no sound ships: Platform keeps their state).
 */
public final class Events {

  /** Arms (or re-arms) alarm code on record id, whose stamp is handle, due in ms milliseconds. */
  public static void emit(int code, int id, int handle, int ms, boolean loop) {
    GameCanvas.instance.world.setAlarm(code, id, handle, ms, loop);
  }

  /** Sound cue: list and c name the caller's group and carry nothing for the player. */
  public static void emit(int cue, int list, int c, boolean loop) {
    Platform.play(cue, loop);
  }

  /** Places the record's top left corner. */
  public static void emit(Record rec, int x, int y) {
    rec.sprite.setPosition(x, y);
  }

  /** Sets the layer (Layout.spriteLayer reads it). */
  public static void setLayer(Record rec, int layer) {
    rec.layer = layer;
  }

  /** Clears the layer: the second half of a halt, after update(rec, 0, 0). */
  public static void clearLayer(Record rec) {
    rec.layer = 0;
  }

  public static void setVisible(Record rec, boolean shown) {
    rec.sprite.setVisible(shown);
  }

  /** Gives the record state n, its look (Helpers.readState reads it). */
  public static void tag(GameState world, Record rec, int n) {
    rec.state = n;
  }

  /** Moves the record dx to the right (left when negative). */
  public static void shiftX(Record rec, int dx) {
    rec.sprite.setPosition(rec.sprite.getX() + dx, rec.sprite.getY());
  }

  /** Both speeds. */
  public static void update(Record rec, int vx, int vy) {
    rec.vx = vx;
    rec.vy = vy;
  }

  /** Moves the record to y, keeping x. */
  public static void placeY(Record rec, int y) {
    rec.sprite.setPosition(rec.sprite.getX(), y);
  }

  /** Award n: delivered next through the Registry to GameCanvas.applyTarget. */
  public static void update(GameState world, Record rec, int award) {
    GameCanvas.instance.pendingActions.push(new Action(award, rec));
  }

  /** Stops sound cue n. */
  public static void stopCue(int cue) {
    Platform.stop(cue);
  }

  /** Whether a sound cue is playing. */
  public static boolean isBusy() {
    return Platform.isPlaying();
  }

  /** Vertical speed. */
  public static void setSpeedY(Record rec, int vy) {
    rec.vy = vy;
  }

  /** Horizontal speed. */
  public static void setSpeedX(Record rec, int vx) {
    rec.vx = vx;
  }
}
