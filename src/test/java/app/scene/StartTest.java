/*
 * Renders the view into bitmaps to prove that each of the eight loading-bar segments is really
 * drawn, then waits for the menu. differ maps a record's world rectangle into view pixels. Sprite
 * coordinates are divided by 2880 and scaled from the 240 x 400 world to the view size. It then
 * compares the two bitmaps over that area.
 */
package app.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import engine.Events;
import engine.Record;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the loading screen with its bar, then the menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends GameDriver {

   private Bitmap shot() {
      Bitmap b = Bitmap.createBitmap(host.view.getWidth(), host.view.getHeight(), Bitmap.Config.ARGB_8888);
      host.view.draw(new Canvas(b));
      return b;
   }

   /** Whether the two shots differ inside the record's rectangle. */
   private boolean differ(Bitmap a, Bitmap b, Record r) {
      int w = host.view.getWidth(), h = host.view.getHeight();
      // Integer division comes before scaling. A sprite at x 120 * 2880 in a 320-wide view maps to
      // 120 * 320 / 240 = 160.
      int x0 = r.sprite.getX() / 2880 * w / 240, y0 = r.sprite.getY() / 2880 * h / 400;
      int x1 = (r.sprite.getX() + r.sprite.getWidth()) / 2880 * w / 240, y1 = (r.sprite.getY() + r.sprite.getHeight()) / 2880 * h / 400;
      // One extra pixel on each side absorbs rounding, clamped to the bitmap's bounds.
      for ( int x = Math.max(x0 - 1, 0) ; x <= x1 + 1 && x < w ; ++x )
         for ( int y = Math.max(y0 - 1, 0) ; y <= y1 + 1 && y < h ; ++y )
            if ( a.getPixel(x, y) != b.getPixel(x, y) )
               return true;
      return false;
   }

   @Test
   public void loadingBarFillsThenTheMenuShows() {
      // After a single 33 ms frame the game is still on loading screen 0.
      run(33);
      assertEquals(0, canvas.currentScreen);
      assertEquals(8, GameState.lists[59].count);
      // every segment is drawn: hiding it changes the picture
      Bitmap shown = shot();
      for ( int i = 0 ; i < GameState.lists[59].size ; ++i ) {
         Record seg = canvas.world.get(GameState.lists[59].values[i]);
         // Each segment is hidden, shot and shown again, so every comparison uses the same
         // baseline picture.
         Events.setVisible(seg, false);
         assertTrue("segment " + i + " shown", differ(shown, shot(), seg));
         Events.setVisible(seg, true);
      }
      assertTrue(runUntilScreen(2));
      assertNotNull(first(7));
      assertNotNull(first(8));
      // the overlay, with its Menu label, is the current screen
      assertFalse(canvas.isOnGameplay());
   }
}
