package game.ui;

import app.scene.BaseCanvas;
import game.engine.Icon;
import game.engine.Listener;
import platforms.Android.Graphics;
import platforms.common.Fonts;

import java.util.Vector;

/**
 * A box of buttons laid out in rows, one button a row, with a selected item, and up to two
 * soft-key commands shown as labels in its bottom corners. A tap on a row fires its button; a tap
 * on a command label hands the command to the listener. A press starts a tap and its release on
 * the same row or label completes it. A menu with rows takes every touch (isActive); one without
 * rows (the overlay, the game screen) takes only the touches on its labels.
 *
 * Sizes: padding and spacing are in quarters of a text line (padding around the rows, spacing
 * between them), frame is the width of the border in pixels; a frame of 0 draws no box.
 */
public class Menu extends Screen {

   private int x, y, w, h;
   private final int padding;
   private final int spacing;
   private final int frame;
   private Listener listener;
   private final Fonts font;
   private final Vector items = new Vector();
   private Button selected = null;
   private Icon leftCommand;
   private Icon rightCommand;
   /** The button or command under the press in progress, or null. */
   private Object pressed = null;

   public Menu(int x, int y, int w, int h, int padding, int spacing, int frame, Listener listener, Fonts font) {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      this.padding = padding;
      this.spacing = spacing;
      this.frame = frame;
      this.listener = listener;
      this.font = font;
   }

   public void add(Button b) {
      items.addElement(b);
   }

   /** Removes every row. */
   public void clear() {
      items.removeAllElements();
      selected = null;
      pressed = null;
   }

   public void setListener(Listener listener) {
      this.listener = listener;
   }

   public void setLeftCommand(Icon icon) {
      leftCommand = icon;
   }

   public void setRightCommand(Icon icon) {
      rightCommand = icon;
   }

   /** Fits the height to the rows. */
   public void pack() {
      int n = items.size();
      h = 2 * inset() + n * rowHeight() + (n - 1) * gap();
   }

   /** Spreads the menu over the whole view, so its command labels sit in the view's corners. */
   public void layoutFull() {
      x = 0;
      y = 0;
      w = BaseCanvas.width;
      h = BaseCanvas.height;
   }

   /** Selects the first enabled row, if any. */
   public void activate() {
      selected = null;
      for ( int i = items.size() - 1 ; i >= 0 ; --i ) {
         Button b = (Button) items.elementAt(i);
         if ( b.isEnabled() )
            selected = b;
      }
   }

   /** The selected row, or null when none is. */
   public Button getSelectedItem() {
      return selected;
   }

   public int getWidth() {
      return w;
   }

   public int getHeight() {
      return h;
   }

   public void setX(int x) {
      this.x = x;
   }

   public void setY(int y) {
      this.y = y;
   }

   public boolean isActive() {
      return !items.isEmpty();
   }

   public void clearInput() {
      pressed = null;
   }

   private int inset() {
      return frame + padding * font.getHeight() / 4;
   }

   private int gap() {
      return spacing * font.getHeight() / 4;
   }

   private int rowHeight() {
      return font.getHeight() * 2;
   }

   private int rowTop(int i) {
      return y + inset() + i * (rowHeight() + gap());
   }

   private int commandWidth(Icon icon) {
      return font.stringWidth(icon.label) + font.getHeight() * 2;
   }

   /** The left edge of the left (right == false) or right command label. */
   private int commandX(boolean right, Icon icon) {
      if ( right )
         return x + w - inset() - commandWidth(icon);
      return x + inset();
   }

   private int commandTop() {
      return y + h - inset() - rowHeight();
   }

   /** The command or row at (px, py), or null. */
   private Object hit(int px, int py) {
      for ( int k = 0 ; k < 2 ; ++k ) {
         Icon c = (k == 0) ? leftCommand : rightCommand;
         if ( c != null ) {
            int cx = commandX(k == 1, c);
            if ( px >= cx && px < cx + commandWidth(c) && py >= commandTop() && py < commandTop() + rowHeight() )
               return c;
         }
      }
      for ( int i = 0 ; i < items.size() ; ++i ) {
         if ( px >= x + inset() && px < x + w - inset() && py >= rowTop(i) && py < rowTop(i) + rowHeight() )
            return items.elementAt(i);
      }
      return null;
   }

   public boolean touch(int type, int px, int py) {
      if ( type == 1 ) {
         pressed = hit(px, py);
         if ( pressed instanceof Button && ((Button) pressed).isEnabled() )
            selected = (Button) pressed;
         return pressed != null;
      }
      if ( pressed == null )
         return false;
      if ( type == 4 ) {
         Object target = pressed;
         pressed = null;
         if ( hit(px, py) == target ) {
            if ( target instanceof Icon )
               listener.onEvent((Icon) target);
            else
               ((Button) target).fire(256);
         }
      }
      return true;
   }

   public void paint(Graphics g) {
      if ( frame > 0 ) {
         g.setColor(0xC0C0E0);
         g.fillRect(x, y, w, h);
         g.setColor(0x202040);
         g.fillRect(x + frame, y + frame, w - 2 * frame, h - 2 * frame);
      }
      for ( int i = 0 ; i < items.size() ; ++i ) {
         Button b = (Button) items.elementAt(i);
         b.paint(g, x + inset(), rowTop(i), w - 2 * inset(), rowHeight(), b == selected);
      }
      if ( leftCommand != null )
         paintCommand(g, leftCommand, commandX(false, leftCommand));
      if ( rightCommand != null )
         paintCommand(g, rightCommand, commandX(true, rightCommand));
   }

   private void paintCommand(Graphics g, Icon c, int cx) {
      int cw = commandWidth(c);
      g.setColor(0x000000);
      g.fillRect(cx, commandTop(), cw, rowHeight());
      g.setColor(0xFFFFFF);
      g.drawRect(cx, commandTop(), cw, rowHeight());
      g.setFont(font);
      g.drawString(c.label, cx + (cw - font.stringWidth(c.label)) / 2, commandTop() + (rowHeight() - font.getHeight()) / 2);
   }
}
