package platforms.Android;

import android.graphics.Color;
import engine.Resources;

/**
 * Stand-in for the game's images: no art ships, so a frame is a blank placeholder in a plain
 * colour (colorOf), and a tile image has only a size.
 */
public final class TileImage {

  private int width, height;

  /** Sets the size in pixels; source is the art to tile, which never ships (null). */
  public void setSize(int width, int height, Object source) {
    this.width = width;
    this.height = height;
  }

  /**
   * The placeholder colour of a frame: a hue for the image's index in Resources.images (for a
   * record without an image, for its type) turned by its look, so each look shows apart.
   */
  public static int colorOf(Object image, int type, int look) {
    int base = Resources.images.length + type;
    for (int i = 0; i < Resources.images.length; i++) {
      if (Resources.images[i] == image && image != null)
        base = i;
    }
    return Color.HSVToColor(new float[] {(base * 67 + look * 41) % 360, 0.55f, 0.8f}) & 0xFFFFFF;
  }
}
