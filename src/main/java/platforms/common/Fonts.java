package platforms.common;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The two fonts of the game, each a Paint for text: fonts[0] plain, fonts[1] bold, both 16 dp.
 */
public final class Fonts {

   public static final Fonts[] fonts = { new Fonts(Typeface.DEFAULT), new Fonts(Typeface.DEFAULT_BOLD) };

   public final Paint paint;

   private Fonts(Typeface face) {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTypeface(face);
      paint.setTextSize(16 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
   }

   /** The height of a line of text in pixels. */
   public int getHeight() {
      Paint.FontMetrics m = paint.getFontMetrics();
      return (int) Math.ceil(m.descent - m.ascent);
   }

   public int stringWidth(String s) {
      return (int) Math.ceil(paint.measureText(s));
   }
}
