package game.ui;

import platforms.Android.Graphics;

/**
 * One screen of the canvas stack, drawn over the world in view pixels. A screen that isActive()
 * takes every touch itself; any other screen (the overlay, the game screen) takes only the touches
 * it wants and the rest go to the game. Touch types: 1 press, 2 move, 4 release.
 */
public abstract class Screen {

   /** The first line shown, for a screen whose content scrolls. */
   private int offset = 0;

   public int getOffset() {
      return offset;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   /** True when the screen takes all touches, so the game gets none. */
   public abstract boolean isActive();

   public abstract void paint(Graphics g);

   /** Returns whether the screen took the touch (x, y in view pixels). */
   public abstract boolean touch(int type, int x, int y);

   /** Forgets a press in progress. */
   public abstract void clearInput();
}
