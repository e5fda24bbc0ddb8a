package game.events;

import app.scene.GameCanvas;
import app.scene.GameState;
import engine.Updatable;

import java.util.Vector;

/**
 * Delivers awards. GameCanvas.update submits the actions pushed on pendingActions; this system,
 * run after the world in the same frame, hands each to GameCanvas.applyTarget, which turns it
 * into a tag. clear() (on a screen change) drops what is still waiting.
 */
public final class Registry implements Updatable {

  private static Registry instance;

  private final Vector queue = new Vector();

  /** Makes the registry for the canvas and its world; GameCanvas.applyTarget is static. */
  public static void register(GameState world, Object canvas) {
    instance = new Registry();
  }

  public static Registry getInstance() {
    return instance;
  }

  public void submit(Action action) {
    queue.addElement(action);
  }

  public void update(long dt) {
    for (int i = 0; i < queue.size(); i++) {
      Action action = (Action) queue.elementAt(i);
      // an award for a record that has left the world since (a cleared bottom row) is dropped
      if (GameCanvas.instance.world.get(action.rec.handle) == action.rec)
        GameCanvas.applyTarget(action.code, action.rec);
    }
    queue.removeAllElements();
  }

  public void clear() {
    queue.removeAllElements();
  }
}
