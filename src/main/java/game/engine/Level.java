package game.engine;

/**
 * A level named by its path ("/level/0" ...). The game ships no level files and nothing reads a
 * level's content, so a Level is its path.
 */
public final class Level {

   public final String path;

   public Level(String path) {
      this.path = path;
   }
}
