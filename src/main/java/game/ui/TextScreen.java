package game.ui;

import app.scene.BaseCanvas;
import platforms.Android.Graphics;
import platforms.common.Fonts;

/**
 * Lines of text on a w x h page, from the line getOffset() down. A tap turns to the next page, or
 * closes the screen (the canvas goes back) after the last one. reset() returns to the first page.
 */
public class TextScreen extends Screen {

   private final int w, h;
   private final String[] lines;
   private final BaseCanvas canvas;
   private final Fonts font;
   private boolean pressed = false;

   public TextScreen(int w, int h, String[] lines, BaseCanvas canvas, Fonts font) {
      this.w = w;
      this.h = h;
      this.lines = lines;
      this.canvas = canvas;
      this.font = font;
   }

   public void reset() {
      setOffset(0);
   }

   /** Lines on one page, with half a line of margin above and below. */
   private int pageLines() {
      return (h - font.getHeight()) / font.getHeight();
   }

   public boolean isActive() {
      return true;
   }

   public void clearInput() {
      pressed = false;
   }

   public boolean touch(int type, int x, int y) {
      if ( type == 1 )
         pressed = true;
      else if ( type == 4 && pressed ) {
         pressed = false;
         if ( getOffset() + pageLines() < lines.length )
            setOffset(getOffset() + pageLines());
         else
            canvas.goBack();
      }
      return true;
   }

   public void paint(Graphics g) {
      g.setColor(0x000000);
      g.fillRect(0, 0, w, h);
      g.setColor(0xFFFFFF);
      g.setFont(font);
      int lh = font.getHeight();
      for ( int i = getOffset() ; i < lines.length && i < getOffset() + pageLines() ; ++i )
         g.drawString(lines[i], (w - font.stringWidth(lines[i])) / 2, lh / 2 + (i - getOffset()) * lh);
   }
}
