package app.scene;

/**
 * The common denominator of engine.ScreenScale's ratios (SlotManager divides by it).
 */
public final class Units {

  public static final int divisor = 2880;
}
