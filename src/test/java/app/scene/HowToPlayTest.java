package app.scene;

import android.view.MotionEvent;
import engine.Record;
import engine.Resources;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How to play (screen 4): eight pages stepped by the two arrows, and the Play button. */
public class HowToPlayTest extends GameDriver {

   /** From the menu's upper button to screen 4; returns the pager. */
   private Record openHowToPlay() {
      runUntilScreen(2);
      tapRecord(7);
      assertTrue(runUntilScreen(4));
      return first(13);
   }

   private int page(Record pager) {
      return ((Integer) Resources.valueMap.get(canvas.world.idOf(pager))).intValue() / 2880;
   }

   /** Presses the middle of the arrow and releases it there; whether it showed its pressed look (37 or 38). */
   private boolean press(Record arrow) {
      float x = (arrow.sprite.getX() + arrow.sprite.getWidth() / 2) / 2880f * host.view.getWidth() / 240f;
      float y = (arrow.sprite.getY() + arrow.sprite.getHeight() / 2) / 2880f * host.view.getHeight() / 400f;
      touch(MotionEvent.ACTION_DOWN, x, y);
      run(100);
      boolean pressed = arrow.state == 37 || arrow.state == 38;
      touch(MotionEvent.ACTION_UP, x, y);
      run(100);
      return pressed;
   }

   /** Each arrow steps one page and one picture replaces the last; at page 1 the left arrow, at page 8 the right, takes no press. */
   @Test
   public void pagingStopsAtBothEnds() {
      Record pager = openHowToPlay();
      // page 1's text panel is placed as page 1 places it, not left at (0, 0)
      assertEquals(190, first(38).sprite.getY() / 2880);
      Record left = first(41);
      Record right = canvas.world.get(GameState.lists[41].values[1]);
      assertFalse(press(left));
      for ( int i = 2 ; i <= 8 ; ++i ) {
         assertTrue(press(right));
         assertEquals(i, page(pager));
         assertEquals(1, GameState.lists[34].count);
      }
      assertFalse(press(right));
      assertEquals(8, page(pager));
      for ( int i = 7 ; i >= 1 ; --i ) {
         assertTrue(press(left));
         assertEquals(i, page(pager));
      }
      assertFalse(press(left));
      assertEquals(1, page(pager));
   }

   @Test
   public void playStartsTheGame() {
      openHowToPlay();
      tapRecord(40);
      assertEquals(4, canvas.currentScreen);
      assertTrue(runUntilScreen(3));
   }
}
