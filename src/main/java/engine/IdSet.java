package engine;

import app.scene.GameState;

/**
 * ItemList under the names Dispatcher and TouchHandler use; SceneLoader makes them.
 */
public final class IdSet extends ItemList {

  public IdSet(GameState world) {
    super(world);
  }

  public void beginIteration() {
    lock();
  }

  public void endIteration() {
    unlock();
  }

  public int capacity() {
    return size();
  }

  public boolean isSet(int i) {
    return contains(i);
  }

  public int idAt(int i) {
    return get(i);
  }
}
