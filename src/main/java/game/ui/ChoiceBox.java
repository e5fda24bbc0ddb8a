package game.ui;

import platforms.common.Fonts;

import java.util.Vector;

/**
 * A button with options, shown as "label: option". A tap steps to the next option (after the last
 * comes the first) and then reports to the listener.
 */
public class ChoiceBox extends Button {

   private final Vector options = new Vector();
   private int selected = 0;

   public ChoiceBox(String label, Fonts font) {
      super(label, font);
   }

   public void addOption(String option) {
      options.addElement(option);
   }

   public void setSelected(int index) {
      selected = index;
   }

   public int getSelected() {
      return selected;
   }

   public void fire(int op) {
      selected = (selected + 1) % options.size();
      super.fire(op);
   }

   String text() {
      return label + ": " + options.elementAt(selected);
   }
}
