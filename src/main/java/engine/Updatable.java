package engine;

/**
 * Something the canvas runs once per frame.
 */
public interface Updatable {

  /** Advances by dt milliseconds. */
  void update(long dt);
}
