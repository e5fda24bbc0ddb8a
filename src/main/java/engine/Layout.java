package engine;

import app.scene.GameState;

/**
 * Read-backs of a record, fixed point (2880 per unit): position (top left), size, speeds and
 * layer. spriteW and spriteH read the speeds back (vx, vy in units per second), their names
 * notwithstanding, since Events.update(rec, vx, vy) is what they are copied into.
 */
public final class Layout {

  /** Where a record is made before its caller places it: the top left of the view. */
  public static int defaultX() {
    return GameState.viewOffsetX;
  }

  public static int defaultY() {
    return GameState.viewOffsetY;
  }

  public static int spriteX(GameState world, int id) {
    return world.getSprite(id).getX();
  }

  public static int spriteY(GameState world, int id) {
    return world.getSprite(id).getY();
  }

  /** Width. */
  public static int spanX(GameState world, int id) {
    return world.getSprite(id).getWidth();
  }

  /** Height. */
  public static int spanY(GameState world, int id) {
    return world.getSprite(id).getHeight();
  }

  /** Horizontal speed. */
  public static int spriteW(GameState world, int id) {
    return world.get(id).vx;
  }

  /** Vertical speed. */
  public static int spriteH(GameState world, int id) {
    return world.get(id).vy;
  }

  /** The layer Events.emit(rec, int) and SceneBuilder.setWait set. */
  public static int spriteLayer(GameState world, int id) {
    return world.get(id).layer;
  }
}
