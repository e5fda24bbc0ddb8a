package game.engine;

import app.scene.BaseCanvas;
import app.scene.GameCanvas;

/**
 * Screen entry and the current level.
 */
public final class Logic {

   /** The level loaded for the current screen, or null after a reset. */
   public static Level level = null;

   /** Makes target the current screen and builds it; the only way to changeScreen. */
   public static void enterScreen(int target) {
      GameCanvas.instance.currentScreen = target;
      GameCanvas.instance.changeScreen(target);
   }

   /** Drops the level and restarts the level clock. */
   public static void reset() {
      level = null;
      BaseCanvas.setLevelTime(0);
   }

   public static void loadLevel(String path) {
      level = new Level(path);
   }
}
