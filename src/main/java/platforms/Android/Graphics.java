package platforms.Android;

import android.graphics.Canvas;
import android.graphics.Paint;
import platforms.common.Fonts;

/**
 * Drawing on an android.graphics.Canvas with a current colour and font. Colours are 0xRRGGBB and
 * always opaque; rectangles are x, y, w, h; a string is placed by its top-left corner.
 */
public final class Graphics {

   private final Canvas canvas;
   private final Paint paint = new Paint();
   private Fonts font = Fonts.fonts[0];
   private int color = 0xFF000000;

   public Graphics(Canvas canvas) {
      this.canvas = canvas;
   }

   public void setColor(int rgb) {
      color = 0xFF000000 | rgb;
   }

   public void setFont(Fonts font) {
      this.font = font;
   }

   public void fillRect(int x, int y, int w, int h) {
      paint.setColor(color);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(x, y, x + w, y + h, paint);
   }

   public void drawRect(int x, int y, int w, int h) {
      paint.setColor(color);
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawRect(x, y, x + w, y + h, paint);
   }

   public void drawString(String s, int x, int y) {
      font.paint.setColor(color);
      canvas.drawText(s, x, y - font.paint.ascent(), font.paint);
   }
}
