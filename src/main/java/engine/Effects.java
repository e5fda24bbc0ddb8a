package engine;

import app.scene.GameState;

/**
 * What the start tap does to the banners of list 38: they leave the world.
 */
public final class Effects {

  public static void attach(GameState world, int id) {
    Actions.removeEntity(world, id);
  }
}
