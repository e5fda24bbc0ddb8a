package game.engine;

import game.ui.Screen;

/**
 * The view onto the world: the game screen, and the offset (plain world units) by which
 * BaseCanvas shifts the world when it draws it.
 */
public final class Camera {

   public static Screen screen;
   public static int offsetX = 0;
   public static int offsetY = 0;
}
