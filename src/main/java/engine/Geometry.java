package engine;

import app.scene.GameState;

/**
 * Vertical edges of a record, fixed point: the leading (top) edge and the trailing (bottom) edge.
 */
public final class Geometry {

  public static int leadingEdge(GameState world, int id) {
    return Layout.spriteY(world, id);
  }

  public static int trailingEdge(GameState world, int id) {
    return Layout.spriteY(world, id) + Layout.spanY(world, id);
  }
}
