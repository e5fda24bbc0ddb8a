package app.scene;

import engine.Record;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pause button and its dialog: resume, restart and main menu (the last two ask yes/no). */
public class PauseTest extends PieceDriver {

   /** From the menu into a running game with a falling piece and the pause button enabled. */
   private Record play() {
      startGame();
      run(1500);
      return first(17);
   }

   /** Taps the n-th (from 0) live hit zone of the dialog's rows, top to bottom. */
   private void tapRow(int n) {
      for ( int i = 0 ; i < GameState.lists[32].size ; ++i ) {
         int id = GameState.lists[32].values[i];
         if ( id != -1 && !canvas.world.get(id).removing && n-- == 0 ) {
            Record r = canvas.world.get(id);
            tapWorld((r.sprite.getX() + r.sprite.getWidth() / 2) / 2880, (r.sprite.getY() + r.sprite.getHeight() / 2) / 2880);
            run(300);
            return;
         }
      }
      throw new AssertionError("no row " + n);
   }

   @Test
   public void pauseFreezesAndResumeRestoresPlay() {
      Record piece = play();
      assertNotNull(piece);
      tapRecord(28);
      assertEquals(0, piece.vy);
      assertEquals(32, first(28).state);
      assertNotNull(first(30));
      int y = piece.sprite.getY();
      tapWorld(200, 200);
      run(500);
      assertEquals("frozen and locked", y, piece.sprite.getY());
      int x = piece.sprite.getX();
      tapRow(0);
      assertNull("dialog gone", first(30));
      assertNull("rows gone with it", first(32));
      assertEquals(31, first(28).state);
      assertEquals(86400, piece.vy);
      assertTrue(piece.sprite.getY() > y);
      // input unlocks 200 ms after the resume: a tap in the right half moves the piece a column
      tapWorld(200, 200);
      assertEquals(x + 48 * 2880, piece.sprite.getX());
   }

   @Test
   public void restartAsksThenReloadsTheGame() {
      play();
      Record board = first(10);
      tapRecord(28);
      tapRow(1);
      assertNotNull("confirmation header", first(33));
      tapRow(1);
      assertNull("no: back to the rows", first(33));
      tapRow(1);
      tapRow(0);
      run(1000);
      assertEquals(3, canvas.currentScreen);
      assertNotSame("screen 3 loaded anew", board, first(10));
      assertNull(first(30));
      assertNull(first(17));
   }

   @Test
   public void mainMenuYesReachesTheMenu() {
      play();
      tapRecord(28);
      tapRow(2);
      tapRow(0);
      assertTrue(runUntilScreen(2));
   }
}
