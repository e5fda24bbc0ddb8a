package engine;

import app.scene.BaseCanvas;

/**
 * World sizes on the view: toUnits(len) is a fixed-point length in plain units, and widthRatio /
 * heightRatio are view pixels per unit times app.scene.Units.divisor, so
 * toUnits(len) * ratio / divisor is the length in view pixels along that axis.
 */
public final class ScreenScale {

  public static long widthRatio;
  public static long heightRatio;

  /**
   * Also brings the ratios up to the view's current size (BaseCanvas.width x height pixels for
   * the 240 x 400 world), so a ratio read right after this call is current.
   */
  public static int toUnits(long len) {
    widthRatio = (long) BaseCanvas.width * app.scene.Units.divisor / 240L;
    heightRatio = (long) BaseCanvas.height * app.scene.Units.divisor / 400L;
    return (int) (len / 2880L);
  }
}
