package engine;

/**
 * Fixed-point arithmetic helpers.
 */
public final class Arith {

  /** The larger of the two values; Dispatcher keeps the best score with it. */
  public static long limit(long value, long best) {
    return Math.max(value, best);
  }
}
