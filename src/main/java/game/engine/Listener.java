package game.engine;

/**
 * Receives the soft-key commands of a Menu.
 */
public interface Listener {

   void onEvent(Icon src);
}
