package app.scene;

/**
 * One pointer sample: position in view pixels and phase (1 press, 2 move, 4 release).
 */
final class TouchPoint {

  int x, y, state;

  void set(int x, int y, int state) {
    this.x = x;
    this.y = y;
    this.state = state;
  }
}
