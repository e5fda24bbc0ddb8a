package engine;

import app.scene.BaseCanvas;

/**
 * Conversions between fixed point (2880 per unit), plain units and view pixels. The world is
 * 240 x 400 units, 691200 x 1152000 fixed point; the view is BaseCanvas.width x height pixels.
 */
public final class Units {

  /** Fixed point to a plain int (2880 becomes 1), truncating. */
  public static int convert(long v) {
    return (int) (v / 2880L);
  }

  /** A view x in pixels as a world x in fixed point. */
  public static int scaleX(int px) {
    return (int) (px * 691200L / BaseCanvas.width);
  }

  /** A view y in pixels as a world y in fixed point. */
  public static int scaleY(int px) {
    return (int) (px * 1152000L / BaseCanvas.height);
  }

  /** A distance in view pixels as plain world units (at the horizontal ratio, for either axis). */
  public static int scale(int px) {
    return convert(scaleX(px));
  }
}
