package app.scene;

import engine.Actions;
import engine.IntEnumeration;
import engine.IntMap;
import engine.Record;
import engine.Resources;
import engine.Sprite;
import engine.Updatable;

/**
 * Computes edge flags for records and caches them per frame. The latest
 * instance is kept in a static field.
 */
public final class FlagCalculator implements Updatable {

  private static Object lock = new Object();

  private static FlagCalculator instance;

  // record id -> flags computed this frame
  private static IntMap flagCache = new IntMap();

  private IntMap previousFlags;

  private IntMap dirtyIds;

  private GameState world;

  private GameCanvas owner;

  private final int flagBit15 = 1 << 15;
  private final int flagBit14 = 1 << 14;
  private final int flagBit13 = 1 << 13;
  private final int flagBit12 = 1 << 12;
  private final int flagBit11 = 1 << 11;
  private final int flagBit10 = 1 << 10;
  private final int flagBit9 = 1 << 9;
  private final int flagBit8 = 1 << 8;
  private final int flagBit7 = 1 << 7;
  private final int flagBit6 = 1 << 6;
  private final int flagBit5 = 1 << 5;
  private final int flagBit4 = 1 << 4;
  private final int flagBit3 = 1 << 3;
  private final int flagBit2 = 1 << 2;
  private final int flagBit1 = 1 << 1;
  private final int flagBit0 = 1;

  public FlagCalculator(GameCanvas owner, GameState world) {
    this.world = world;
    this.owner = owner;
    this.previousFlags = new IntMap();
    this.dirtyIds = new IntMap();
    instance = this;
  }

  /**
   * Computes the edge flags of a record's sprite: the low byte against the
   * canvas limits, the high byte against the fixed world bounds. The cached
   * value holds the flags in its low 16 bits and the newly set flags in its
   * high 16 bits; the newly set flags are returned.
   */
  private int computeFlags(int id, boolean fromFlush) {
    // Dirty records report no changes here; flushDirty computes them with fromFlush set.
    if (this.dirtyIds.containsKey(id) && !fromFlush) {
      return 0;
    }
    int newBits = 0;
    int changedBits;

    // A second call in the same frame returns the change bits from the first, so every check in a
    // frame sees the same answer.
    Integer carton = (Integer) FlagCalculator.flagCache.get(id);
    if (carton != null) {
      // the upper 16 bits hold the newly set flags
      changedBits = carton.intValue() >>> 16;
    } else {
      // computing new flags
      Record object = this.world.getRecord(id);
      Sprite rect = object.sprite;
      int sceneX = rect.getX();
      int sceneY = rect.getY();
      int viewX = rect.getViewX();
      int viewY = rect.getViewY();
      int frameWidth = rect.getWidth();
      int frameHeight = rect.getHeight();
      // horizontal limit
      int limitX = GameCanvas.instance.limitX;
      // vertical limit
      int limitY = GameCanvas.instance.limitY;
      // partly below the lower world bound
      if (viewX < 0) {
        // Bits 8 to 15 test the world bounds and bits 0 to 7 the canvas limits. Each edge has a
        // "partly" bit and a "wholly" bit, e.g. 14 and 10 for the left world edge.
        newBits |= flagBit14;
        // wholly below it
        if ((viewX + frameWidth) < 0) {
          newBits |= flagBit10;
        }
      }
      if (viewY < 0) {
        newBits |= flagBit12;
        if ((viewY + frameHeight) < 0) {
          newBits |= flagBit8;
        }
      }
      // partly beyond the upper world bound
      if ((viewX + frameWidth) >= 691200) {
        newBits |= flagBit13;
        // wholly beyond it
        if (viewX >= 691200) {
          newBits |= flagBit9;
        }
      }
      if ((viewY + frameHeight) >= 1152000) {
        newBits |= flagBit15;
        if (viewY >= 1152000) {
          newBits |= flagBit11;
        }
      }
      // partly before the canvas start
      if (sceneX < 0) {
        newBits |= flagBit6;
        // wholly before it
        if ((sceneX + frameWidth) < 0) {
          newBits |= flagBit2;
        }
      }
      if (sceneY < 0) {
        newBits |= flagBit4;
        if ((sceneY + frameHeight) < 0) {
          newBits |= flagBit0;
        }
      }
      // partly beyond the canvas limit
      if ((sceneX + frameWidth) >= limitX) {
        newBits |= flagBit5;
        // wholly beyond it
        if (sceneX >= limitX) {
          newBits |= flagBit1;
        }
      }
      if ((frameHeight + sceneY) >= limitY) {
        newBits |= flagBit7;
        if (sceneY >= limitY) {
          newBits |= flagBit3;
        }
      }
      Integer oldFlags = (Integer) this.previousFlags.get(id);
      if (oldFlags != null) {
        // keep only the flags that were not set in the previous frame
        changedBits = ~oldFlags.intValue() & newBits;
      } else if (fromFlush) {
        // A record with no earlier flags starts from its current flags with no changes, so it is
        // not removed on the frame it was flushed in.
        changedBits = 0;
      } else {
        changedBits = newBits;
      }
      // Example: flags 0x4400 with changes 0x0400 are cached as 0x04004400.
      Integer carton2 = new Integer(newBits | (changedBits << 16));
      FlagCalculator.flagCache.put(id, carton2);
    }
    return changedBits;
  }

  public static FlagCalculator getInstance() {
    return instance;
  }

  /**
   * Records without a sprite are never marked, since computeFlags reads the sprite.
   */
  public void markDirty(int id) {
    Record object = this.world.getRecord(id);
    if ((object == null) || (object.sprite == null))
      return;
    dirtyIds.put(id, this);
  }

  @Override
  public void update(long dt) {
    int id;
    int boundaryFlag;
    // Records in list 23 are removed once they lie wholly outside the world on any side.
    if ((Resources.currentList = GameState.lists[23]).count != 0) {
      for (int i = 0; i < Resources.currentList.size; ++i) {
        if (Resources.currentList.items[i] != -1) {
          id = Resources.subjectId = Resources.currentList.items[i];
          if (this.world.getRecord(Resources.subjectId) != null) {
            try {
              boundaryFlag = this.computeFlags(id, false);
            } catch (Exception ex) {
              // The record's codes are added to the rethrown message.
              String names = "";
              for (int j = 0; j < this.world.getRecord(Resources.subjectId).codes.length; ++j) {
                names += ", " + (int) this.world.getRecord(Resources.subjectId).codes[j];
              }
              throw new RuntimeException("Position issue - " + Resources.subjectId + " groups - " + names);
            }
            if ((boundaryFlag & flagBit8) != 0) {
              Actions.removeEntity(this.world, Resources.subjectId);
              // for index synchronization
              Resources.subjectId = Resources.currentList.items[i];
            }

            if ((boundaryFlag & flagBit9) != 0) {
              Actions.removeEntity(this.world, Resources.subjectId);
              // for index synchronization
              Resources.subjectId = Resources.currentList.items[i];
            }

            if ((boundaryFlag & flagBit10) != 0) {
              Actions.removeEntity(this.world, Resources.subjectId);
              // for index synchronization
              Resources.subjectId = Resources.currentList.items[i];
            }

            if ((boundaryFlag & flagBit11) != 0) {
              Actions.removeEntity(this.world, Resources.subjectId);
              // for index synchronization
              Resources.subjectId = Resources.currentList.items[i];
            }

          }
        }
      }
    }

    // Records in list 25 add their reward to stats[7] once and are removed when they are partly
    // past the top, right or left world edge (a corner counts once).
    if ((Resources.currentList = GameState.lists[25]).count != 0) {
      for (int i = 0; i < Resources.currentList.size; ++i) {
        if (Resources.currentList.items[i] != -1) {

          id = Resources.subjectId = Resources.currentList.items[i];
          if (this.world.getRecord(Resources.subjectId) != null) {
            try {
              boundaryFlag = this.computeFlags(id, false);
            } catch (Exception ex) {
              String names = "";

              for (int j = 0; j < this.world.getRecord(Resources.subjectId).codes.length; ++j)
                names += ", " + (int) this.world.getRecord(Resources.subjectId).codes[j];

              throw new RuntimeException("Position issue - " + Resources.subjectId + " groups - " + names);
            }
            if ((boundaryFlag & flagBit12) != 0) {
              Resources.stats[7] += ((Integer) Resources.rewards.get(
                  Resources.subjectId)).intValue();
              Actions.removeEntity(this.world, Resources.subjectId);
              // for index synchronization
              Resources.subjectId = Resources.currentList.items[i];
            } else if ((boundaryFlag & flagBit13) != 0) {
              Resources.stats[7] += ((Integer) Resources.rewards.get(
                  Resources.subjectId)).intValue();
              Actions.removeEntity(this.world, Resources.subjectId);
              Resources.subjectId = Resources.currentList.items[i];
            } else if ((boundaryFlag & flagBit14) != 0) {
              Resources.stats[7] += ((Integer) Resources.rewards.get(
                  Resources.subjectId)).intValue();
              Actions.removeEntity(this.world, Resources.subjectId);
              // for index synchronization
              Resources.subjectId = Resources.currentList.items[i];
            }
          }

        }
      }

    }
    // keep this frame's flags for the next frame and empty the cache
    IntEnumeration iterator = FlagCalculator.flagCache.keys();
    // Ids not computed this frame keep their older entry; entries leave only through removeFlags
    // or reset.
    while (iterator.hasMoreElements()) {
      id = iterator.nextInt();
      this.previousFlags.put(id, FlagCalculator.flagCache
          .get(id));
    }
    // Emptied so the next frame computes every record afresh.
    FlagCalculator.flagCache.clear();
  }

  public void reset() {
    this.previousFlags = new IntMap();
    // The cache is static and shared by every instance, so this resets it for all of them.
    FlagCalculator.flagCache = new IntMap();
    this.dirtyIds = new IntMap();
  }

  public void removeFlags(int id) {
    this.previousFlags.remove(id);
  }

  public void flushDirty() {
    IntEnumeration iterator = this.dirtyIds.keys();
    while (iterator.hasMoreElements()) {
      // Computed with fromFlush so dirty records enter the cache before update reads it.
      computeFlags(iterator.nextInt(), true);
    }
    this.dirtyIds.clear();
  }
}
