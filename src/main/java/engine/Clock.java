package engine;

import app.scene.GameState;

/**
 * The scene clock SceneLoader advances (fixed-point time, 2880 per millisecond) and the draw
 * depth read back from a record.
 */
public final class Clock {

  /** Time advanced since the scene began (SceneBuilder.prepare), fixed point. */
  static long time;

  public static void advance(long dt) {
    time += dt;
  }

  public static long elapsed() {
    return time;
  }

  /** The record's draw depth, as SceneBuilder.setDepth set it. */
  public static int depthOf(GameState world, int id) {
    return world.get(id).depth;
  }
}
