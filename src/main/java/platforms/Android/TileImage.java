package platforms.Android;

import engine.Resources;

/**
 * Stand-in for the game's images: no art ships, so an image is a blank placeholder, a plain
 * colour chosen by its index in Resources.images, and a tile image has only a size.
 */
public final class TileImage {

  /** One colour per index of Resources.images (RGB). */
  private static final int[] COLORS = {
      0x3060C0, 0xD0A030, 0x30A050, 0xC04040, 0x8050C0, 0x40A0A0, 0xA06030,
      0x707070, 0xC060A0, 0x90B030, 0x5070A0, 0xE0E0E0, 0x306030};

  private int width, height;

  /** Sets the size in pixels; source is the art to tile, which never ships (null). */
  public void setSize(int width, int height, Object source) {
    this.width = width;
    this.height = height;
  }

  /** The placeholder colour of an image taken from Resources.images. */
  public static int colorOf(Object image) {
    int i = 0;
    while (Resources.images[i] != image)
      i++;
    return COLORS[i];
  }
}
