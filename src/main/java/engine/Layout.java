package engine;

import app.scene.GameState;

/**
 * Read-backs of a record, fixed point (2880 per unit): position (top left), size, speeds and
 * layer. speedX and speedY read the speeds back (vx, vy, fixed point per second), which
 * Events.update(rec, vx, vy) copies into another record.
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
  public static int speedX(GameState world, int id) {
    return world.get(id).vx;
  }

  /** Vertical speed. */
  public static int speedY(GameState world, int id) {
    return world.get(id).vy;
  }

  /** The layer Events.setLayer sets. */
  public static int spriteLayer(GameState world, int id) {
    return world.get(id).layer;
  }
}
