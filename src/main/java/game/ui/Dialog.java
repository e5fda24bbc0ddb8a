/*
 * Shows one number in a box centred on a w x h area and closes on a tap. touch records a press
 * (type 1), and a release (type 4) after it calls the canvas's goBack. clearInput forgets a press
 * in progress.
 */
package game.ui;

import app.scene.BaseCanvas;
import platforms.Android.Graphics;
import platforms.common.Fonts;

/**
 * A box in the middle of a w x h area showing one number. A tap closes it (the canvas goes back).
 */
public class Dialog extends Screen {

   private final int w, h;
   private final BaseCanvas canvas;
   private final Fonts font;
   private int value = 0;
   private boolean pressed = false;

   public Dialog(int w, int h, BaseCanvas canvas, Fonts font) {
      this.w = w;
      this.h = h;
      this.canvas = canvas;
      this.font = font;
   }

   public void setValue(int value) {
      this.value = value;
   }

   public boolean isActive() {
      return true;
   }

   public void clearInput() {
      pressed = false;
   }

   /**
    * A release with no press before it does nothing. Returning true for every type takes every
    * touch.
    */
   public boolean touch(int type, int x, int y) {
      if ( type == 1 )
         pressed = true;
      else if ( type == 4 && pressed ) {
         pressed = false;
         canvas.goBack();
      }
      return true;
   }

   public void paint(Graphics g) {
      String s = String.valueOf(value);
      // The box is three quarters of the area's width and three text lines tall. For example, w =
      // 240 gives bw = 180 and bx = 30.
      int bw = w * 3 / 4;
      int bh = font.getHeight() * 3;
      int bx = (w - bw) / 2;
      int by = (h - bh) / 2;
      g.setColor(0x202040);
      g.fillRect(bx, by, bw, bh);
      g.setColor(0xFFFFFF);
      g.drawRect(bx, by, bw, bh);
      g.setFont(font);
      // The number is centred across the box, one line down from the top.
      g.drawString(s, bx + (bw - font.stringWidth(s)) / 2, by + font.getHeight());
   }
}
