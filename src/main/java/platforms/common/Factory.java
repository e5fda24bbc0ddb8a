package platforms.common;

import engine.Sprite;
import platforms.Android.TileImage;

/**
 * Makes platform objects by kind: 0 a Sprite (SlotManager's hit-test probe), 1 a TileImage.
 */
public final class Factory {

  public static Object create(int kind) {
    if (kind == 0)
      return new Sprite();
    if (kind == 1)
      return new TileImage();
    throw new IllegalArgumentException("kind " + kind);
  }
}
