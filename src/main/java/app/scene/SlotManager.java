package app.scene;

import engine.Record;
import engine.Resources;
import engine.ScreenScale;
import engine.Sprite;
import engine.Updatable;

/**
 * Holds the touch handlers and builds the hit-test probe from the layout table.
 */
public final class SlotManager implements Updatable {

  /**
   * Each row's entries: 1 and 2 size the tile image, 3 and 4 are the frame's width and height.
   */
  private static final int[][] table = Resources.layoutTables[20];
  static int[] touchMasks = Resources.intTables[16];
  // hit-test probe
  Sprite helper;

  // half of the frame's width
  int offsetX;

  // half of the frame's height
  int offsetY;

  private final int stride = 2;
  private final int slotLimit = 4;
  /**
   * Set by every constructor, so getInstance returns the most recently built manager, or null
   * before the first one.
   */
  private static SlotManager instance;
  TouchHandler[] slots;

  // a reference to GameState
  GameState layout;
  GameCanvas canvas;

  public SlotManager(GameCanvas canvas, GameState layout) {
    // Eight handlers, one per pointer id 0 to 7; updateSlot drops touches from higher ids.
    this.slots = new TouchHandler[8];
    this.layout = layout;
    this.canvas = canvas;
    // keep a static reference to the latest instance
    instance = this;
    // create input touch handlers
    for (int i = 0; i < slots.length; ++i)
      slots[i] = new TouchHandler(this, i);
  }

  public static SlotManager getInstance() {
    return instance;
  }

  boolean isCaptured(Record object) {
    for (int i = 0; i < slots.length; ++i)
      if (slots[i].activeId == object.handle)
        return true;
    return false;

  }

  /**
   * Picks the layout entry whose scaled width or height is closest to 690
   * and builds the frame from it.
   */
  private void computeLayout() {
    // Starting from row 0 means a table with one row still yields a frame; the strict comparison
    // below keeps the earlier row on ties.
    int[] selected = table[0];
    int distance = Integer.MAX_VALUE;
    for (int i = 0; i < table.length; ++i) {
      int boardWidth = ScreenScale.toUnits(table[i][3]) * (int) ScreenScale.widthRatio / Units.divisor;
      int boardHeight = ScreenScale.toUnits(table[i][4]) * (int) ScreenScale.heightRatio / Units.divisor;
      int test = Math.abs(690 - boardWidth);
      // A row counts as close when either dimension is near 690, not both.
      test = Math.min(test, Math.abs(690 - boardHeight));
      if (test < distance) {
        selected = table[i];
        distance = test;
      }
    }
    platforms.Android.TileImage shape = (platforms.Android.TileImage) platforms.common.Factory.create(1);
    shape.setSize(selected[1], selected[2], null);
    helper = (Sprite) platforms.common.Factory.create(0);
    helper.setup(shape, selected[3], selected[4], null, false);
    // Integer halves round down, e.g. a width of 301 gives 150.
    offsetX = selected[3] / 2;
    offsetY = selected[4] / 2;
  }

  public synchronized void updateSlot(int type, int x, int y, int pointerId) {
    // Ids of 8 or more are ignored; a negative id still indexes the array and throws.
    if (pointerId < slots.length)
      slots[pointerId].onTouch(x, y, type);
  }

  @Override
  public synchronized void update(long dt) {
    for (int i = 0; i < slots.length; ++i)
      slots[i].update(dt);
  }

  public synchronized void restart() {
    // The frame is rebuilt before the handlers are reset.
    computeLayout();
    for (int i = 0; i < slots.length; ++i)
      slots[i].reset();
  }

}
