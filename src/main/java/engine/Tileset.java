package engine;

/**
 * A scene's map. No art ships, so a tileset is only its index; the world keeps the one its scene
 * set (GameState.setMap).
 */
public final class Tileset {

  public final int index;

  private Tileset(int index) {
    this.index = index;
  }

  public static Tileset load(int n) {
    return new Tileset(n);
  }
}
