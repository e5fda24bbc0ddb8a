package game.ui;

import platforms.Android.Graphics;
import platforms.common.Fonts;

/**
 * A row of a Menu. A tap fires it: fire(256) reports to the listener. A disabled button is never
 * the menu's selected item (not highlighted, not what a select key fires), but a tap still fires
 * it. The second font, if any, draws the label while the button is selected.
 */
public class Button {

   protected final String label;
   private final Fonts font;
   private final Fonts selectedFont;
   private Callback listener;
   private boolean enabled = true;

   public Button(String label, Fonts font) {
      this(label, font, null);
   }

   public Button(String label, Fonts font, Fonts selectedFont) {
      this.label = label;
      this.font = font;
      this.selectedFont = selectedFont;
   }

   public void setListener(Callback listener) {
      this.listener = listener;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return enabled;
   }

   /** Reports to the listener; a button without one (a menu's text row) does nothing. */
   public void fire(int op) {
      if ( listener != null )
         listener.onItemSelected(this, op);
   }

   /** The text shown in the row. */
   String text() {
      return label;
   }

   void paint(Graphics g, int x, int y, int w, int h, boolean selected) {
      g.setColor(selected ? 0xFFFFFF : 0x404060);
      g.fillRect(x, y, w, h);
      g.setColor(0xA0A0C0);
      g.drawRect(x, y, w, h);
      Fonts f = (selected && selectedFont != null) ? selectedFont : font;
      String s = text();
      g.setColor(selected ? 0x000000 : 0xFFFFFF);
      g.setFont(f);
      g.drawString(s, x + (w - f.stringWidth(s)) / 2, y + (h - f.getHeight()) / 2);
   }
}
