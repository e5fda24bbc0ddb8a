package engine;

/**
 * One object of the world. The world gives it an id when it is added; handle is that id, a stamp
 * that is never reused, so an alarm or a touch capture that kept it can tell whether its record is
 * still the same one. Positions, sizes read back, speeds and depth are fixed point (2880 per unit).
 */
public final class Record {

  /** The id the world gave this record. */
  public int handle;

  /** The codes of its definition: codes[0] is its type, each code puts it in GameState.lists. */
  public short[] codes;

  /** Set by Actions.removeEntity; the world takes the record out at its next purge. */
  public boolean removing;

  /** Position, size and look; null for a record that is pure logic. */
  public Sprite sprite;

  /** The last tag it was given (its look), starting with the st it was created with. */
  public int state;

  /** Speed in fixed point per second; the world moves the sprite by it every frame. */
  public int vx, vy;

  /** Draw depth, fixed point. */
  public int depth;

  public boolean has(short code) {
    for (int i = 0; i < codes.length; i++) {
      if (codes[i] == code)
        return true;
    }
    return false;
  }

  /** A record with no sprite: only its codes. */
  public static Record create(short[] def) {
    Record record = new Record();
    record.codes = def;
    return record;
  }

  /** A record with a sprite and st 0 (see the ten-argument create). */
  public static Record create(short[] def, int w, int h, int x, int y, int depth, Object image,
      boolean flag) {
    return make(def, 0, w, h, x, y, depth, image);
  }

  /**
   * A record with a sprite of w x h plain units at (x, y), fixed point, starting in state st.
   * type is the def's own number, which def[0] already carries. flag is false in every caller and
   * every collection, so it selects nothing here.
   */
  public static Record create(short[] def, int type, int st, int w, int h, int x, int y,
      int depth, Object image, boolean flag) {
    return make(def, st, w, h, x, y, depth, image);
  }

  private static Record make(short[] def, int st, int w, int h, int x, int y, int depth,
      Object image) {
    Record record = create(def);
    record.state = st;
    record.depth = depth;
    record.sprite = new Sprite();
    record.sprite.setup(image, w * 2880, h * 2880, null, false);
    record.sprite.setPosition(x, y);
    return record;
  }

  /** Layer, fixed point: set by Events.setLayer, read by Layout.spriteLayer. */
  public int layer;
}
