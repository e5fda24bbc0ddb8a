package engine;

import app.scene.GameCanvas;
import app.scene.GameState;

import java.util.Vector;

/**
 * The settings of the scene SceneLoader is building (size in plain units, background colour), and
 * the draw depth its triggers give a record.
 */
public final class SceneBuilder {

  /** The scene's size in units and its background colour (0xAARRGGBB). */
  public static int width, height, background;

  public static void setSize(int w, int h) {
    width = w;
    height = h;
  }

  public static void setBackground(int argb) {
    background = argb;
  }

  /** The scene's size becomes the canvas limits FlagCalculator tests records against. */
  public static void begin(GameState world) {
    GameCanvas.instance.limitX = width * 2880;
    GameCanvas.instance.limitY = height * 2880;
  }

  /** The scene clock (Clock.advance / elapsed) starts over. */
  public static void prepare(GameState world) {
    Clock.time = 0;
  }

  /**
   * Sets the record's draw depth (Clock.depthOf reads it) and moves it in the world's draw order
   * after every record of a lower or equal depth, so deeper records draw over it.
   */
  public static void setDepth(GameState world, Record rec, int depth) {
    rec.depth = depth;
    Vector records = world.records;
    records.removeElement(rec);
    int i = 0;
    while (i < records.size() && ((Record) records.elementAt(i)).depth <= depth)
      i++;
    records.insertElementAt(rec, i);
  }

  /** Selects the stage whose audio GameCanvas starts when the game screen is entered. */
  public static void startStage(int n) {
    GameCanvas.instance.screenState = n;
  }
}
