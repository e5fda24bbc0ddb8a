package game.ui;

/**
 * Receives the taps on a Button (op 256 = activate) and the changes of a ChoiceBox.
 */
public interface Callback {

   void onItemSelected(Button src, int op);
}
