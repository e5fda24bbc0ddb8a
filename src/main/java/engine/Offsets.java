package engine;

/**
 * The two components of a launch at a given angle, for velocities: the angle is in fixed-point
 * degrees (2880 = 1 degree, 0 pointing right, counterclockwise), the result in fixed-point units
 * per second. SeasonScheduler negates yOffset because world y points down.
 */
public final class Offsets {

  /**
   * Launch speed, 100 units per second. A unit vector (2880 = 1 unit per second) would leave the
   * debris crawling; at this speed they leave the 240 x 400 world within a few seconds, which
   * is when FlagCalculator removes them.
   */
  static final long SPEED = 288000L;

  public static long xOffset(long angle) {
    return Math.round(SPEED * Math.cos(Math.toRadians(angle / 2880.0)));
  }

  public static long yOffset(long angle) {
    return Math.round(SPEED * Math.sin(Math.toRadians(angle / 2880.0)));
  }
}
