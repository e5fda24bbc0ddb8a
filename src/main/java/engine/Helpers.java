package engine;

import app.scene.GameCanvas;
import app.scene.GameState;

/**
 * What TouchHandler does around a touched record: prepare loads it into the touch register,
 * refresh asks for a repaint (its look may change), readState reads its look back.
 */
public final class Helpers {

  public static void prepare(GameState world, int id) {
    Resources.currentInfo = world.get(id);
  }

  public static void refresh(GameState world, int id) {
    GameCanvas.instance.refresh();
  }

  /** The record's state, the last tag it was given. */
  public static int readState(GameState world, int id) {
    return world.get(id).state;
  }
}
