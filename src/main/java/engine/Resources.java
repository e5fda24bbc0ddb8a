package engine;

/**
 * The game's global state: scratch registers, the per-record maps, the game-state arrays and the
 * data tables (sprite definitions, images, animations, scene collections, touch and layout tables).
 * Everything is built in the static initializer. Several callers know a member under another name;
 * those names are declared beside the real member and refer to the same object.
 */
public final class Resources {

  private Resources() {
  }

  // Id registers. Every read follows a write in the same method, so each is its own field.
  public static int currentId;
  public static int subjectId;
  public static int selectedId;
  public static int currentSlot;
  public static int result;
  public static int targetId;
  public static int sourceId;
  public static int anchorId;
  public static int previousId;
  public static int otherId;

  // Record registers: every read follows a write in the same method.
  public static Record currentRecord;
  public static Record currentSprite;
  public static Record currentInfo;
  public static Record current;

  // List registers: saved and restored around walks.
  public static IntList savedList;
  public static IntList selection;
  public static IntList currentList;

  /**
   * Per-record maps: record id -> Integer or ItemList, seeded per code by SceneLoader.initDefaults.
   * Which value type a map holds depends on the record's code.
   */
  public static final IntMap durations = new IntMap();
  public static final IntMap valueMap = durations;
  public static final IntMap stateMap = durations;
  public static final IntMap rewards = durations;
  public static final IntMap medalValues = durations;

  public static final IntMap offsets = new IntMap();
  public static final IntMap linkMap = offsets;
  public static final IntMap sets = offsets;
  public static final IntMap groupMembers = offsets;
  public static final IntMap lockValues = offsets;

  public static final IntMap counters = new IntMap();
  public static final IntMap memberMap = counters;

  public static final IntMap delays = new IntMap();
  public static final IntMap phaseMap = delays;
  public static final IntMap starValues = delays;

  public static final IntMap holders = new IntMap();
  public static final IntMap timeMap = holders;
  public static final IntMap bonusValues = holders;

  public static final IntMap limits = new IntMap();
  public static final IntMap enabledMap = limits;

  public static final IntMap states = new IntMap();
  public static final IntMap statusMap = states;

  public static final IntMap targets = new IntMap();
  public static final IntMap diagonalMap = targets;

  public static final IntMap bindings = new IntMap();
  public static final IntMap childMap = bindings;

  public static final IntMap links = new IntMap();
  public static final IntMap horizontalMap = links;

  public static final IntMap sources = new IntMap();
  public static final IntMap verticalMap = sources;

  public static final IntMap ids = new IntMap();
  public static final IntMap durationMap = ids;

  public static final IntMap values = new IntMap();
  public static final IntMap levelMap = values;

  public static final IntMap counts = new IntMap();
  public static final IntMap readyMap = counts;

  // Game state before the first reset and after every reset (GameCanvas.resetProgress writes the same).
  private static final int[] START = {0, 0, 0, 0, 0, 0, 2880, 0, 0, 0, 0, 0, 5760, 0, 0};

  /** The game state: [0-4] tallies, [5] move flag, [7] score, [9] input blocked, [12]/[13] phase limit/count. */
  public static final int[] stats = (int[]) START.clone();
  public static final int[] playerState = stats;

  /** [0] = the best score. */
  public static final int[] totals = {0};

  /** The one-int state that GameCanvas.saveState/restoreState keep with playerState. */
  public static final int[] header = {0};

  /** Whether leaving the game screen saves the state instead of resetting it. Nothing sets it. */
  public static boolean keepProgress = false;

  /** A record type's codes: codes[0] is the type, behaviour codes follow. */
  public static final short[][] spriteDefs = {
      {64}, {65, 59}, {66}, {41},                         //  0- 3
      {35, 34}, {36, 34}, {37, 34}, {51, 34},             //  4- 7
      {55, 34}, {56, 34}, {57, 34}, {58, 34},             //  8-11
      {32}, {33}, {31}, {38},                             // 12-15
      {44}, {23}, {21}, {19},                             // 16-19 (debris without 25: no reward after game over)
      {17, 18}, {22}, {1}, {3},                           // 20-23
      {4}, {5}, {6}, {7},                                 // 24-27
      {8}, {9}, null, {10},                               // 28-31
      {11, 5}, {12}, null, {13},                          // 32-35
      {14}, null, {15}, {16},                             // 36-39
      {67}, {68}, {69}, {70},                             // 40-43
      {71}, {72}, {73}, {74},                             // 44-47
      {75}, {76}, {39}, {40},                             // 48-51
      {28}, {50}, {52, 20}, {53, 20},                     // 52-55
      {54, 20}, {26}, null, {30},                         // 56-59
  };
  public static final short[][] seasonData = spriteDefs;

  /**
   * Stand-in images: no art ships, so each is a blank placeholder {w, h} in pixels, drawn in a
   * plain colour chosen by its index (TileImage.colorOf). 5-10 unused.
   */
  public static final Object[] images = new Object[13];

  /** One still frame per animation, {image index, x, y, w, h} in pixels; 20-41 unused. */
  public static final Object[] animations = new Object[43];

  /**
   * Scene collections, one per screen: [count, entries...]; kind 0 [0, type, update],
   * kind 2 [2, type, x, y, z, flag, update], kind 3 [3, type, x, y, z, flag, st, update].
   */
  public static final short[][] collections = {
      {2, 0, 1, 0, 2, 3, 4, 300, 0, 0, 0},
      {1, 2, 4, 115, 200, 0, 0, 0},
      {5, 0, 5, 0, 3, 6, 50, 50, 0, 0, 4, 0, 3, 7, 42, 200, 0, 0, 3, 0,
          3, 8, 42, 270, 0, 0, 3, 0, 2, 9, -6, 100, 0, 0, 0},
      {3, 0, 10, 1, 3, 12, 0, 0, 0, 0, 4, 0, 0, 11, 0},
      {2, 0, 13, 0, 2, 14, 59, 0, 0, 0, 0},
      {2, 2, 15, 5, 100, 0, 0, 0, 2, 16, 53, 200, 0, 0, 0},
  };

  /** Row 20: the board frame for SlotManager: {-, tile w, tile h, probe w, probe h}. */
  public static final int[][][] layoutTables = new int[21][][];

  /** Row 16: touch masks by codes[0] - 7 (1 press, 4 release). */
  public static final int[][] intTables = new int[17][];

  /** Row 15: the level screen ids; rows 5-10: sound lists per stage (none ship). */
  public static final int[][] tables = new int[16][];

  /** Sound lists per stage, rows 30, 34, 37 (none ship). */
  public static final int[][] cues = new int[38][];

  static {
    images[0] = new int[] {100, 400};
    images[1] = new int[] {232, 262};
    images[2] = new int[] {48, 48};
    images[3] = new int[] {155, 59};
    images[4] = new int[] {252, 93};
    images[11] = new int[] {1, 1};
    images[12] = new int[] {155, 40};

    animations[0] = new int[] {0, 0, 0, 100, 20};     // 32 menu row hit zone
    animations[1] = new int[] {1, 0, 0, 160, 120};    // 33 confirm header
    animations[2] = new int[] {1, 0, 0, 120, 46};     // 31 menu row
    animations[3] = new int[] {1, 0, 0, 205, 199};    // 38 pager text panel
    animations[4] = new int[] {2, 0, 0, 48, 48};      // 44
    animations[5] = new int[] {0, 0, 0, 48, 48};      // 21 landing sensor
    animations[6] = new int[] {0, 0, 0, 48, 400};     // 19 column
    animations[7] = new int[] {1, 0, 0, 48, 48};      // 17 falling group
    animations[8] = new int[] {1, 0, 0, 232, 33};     // 3 loading
    animations[9] = new int[] {0, 0, 0, 10, 11};      // 4 title
    animations[10] = new int[] {3, 0, 0, 155, 59};    // 7 menu button
    animations[11] = new int[] {3, 0, 0, 155, 59};    // 8 menu button
    animations[12] = new int[] {4, 0, 0, 252, 50};    // 9 best-score banner
    animations[13] = new int[] {4, 0, 0, 122, 36};    // 14 page number
    animations[14] = new int[] {1, 0, 0, 230, 65};    // 15 game-over title
    animations[15] = new int[] {4, 0, 0, 134, 93};    // 16 final score
    animations[16] = new int[] {0, 0, 0, 20, 20};     // 39
    animations[17] = new int[] {1, 0, 0, 92, 43};     // 40 play button
    animations[18] = new int[] {12, 0, 0, 155, 40};   // 50 status bar
    animations[19] = new int[] {0, 0, 0, 50, 50};     // 26 spawner
    animations[42] = new int[] {1, 0, 0, 189, 262};   // 30 pause dialog

    layoutTables[20] = new int[][] {{0, 1, 1, 2880, 2880}};

    int[] touch = new int[35];
    touch[0] = 5;   // 7: menu button
    touch[1] = 5;   // 8: menu button
    touch[21] = 1;  // 28: pause button, press only
    touch[25] = 5;  // 32: menu row
    touch[33] = 5;  // 40: play button
    touch[34] = 5;  // 41: pager arrows
    intTables[16] = touch;

    tables[15] = new int[] {0};
    tables[5] = tables[6] = tables[7] = tables[8] = tables[9] = tables[10] = new int[0];
    cues[30] = cues[34] = cues[37] = new int[0];
  }

  /** Puts the game state back to its start values (the best score stays). */
  public static void clearProgress() {
    System.arraycopy(START, 0, stats, 0, START.length);
  }

  /** Resets the game state when the game screen is left without keeping progress. */
  public static void resetLevel() {
    clearProgress();
  }

  /** Resets the game state and the best score. */
  public static void resetGame() {
    clearProgress();
    totals[0] = 0;
  }
}
