package game.engine;

/**
 * A soft-key command: a label and a kind (2 back, 7 exit, 8 item). A Menu shows it as a label in a
 * bottom corner and hands it to its Listener when tapped.
 */
public final class Icon {

   public final String label;
   public final int type;

   public Icon(String label, int type) {
      this.label = label;
      this.type = type;
   }
}
