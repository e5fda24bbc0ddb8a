package app.scene;

import engine.Record;
import engine.Resources;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Game over: the score screen shows 100 x the allowance; a tap returns to the menu and its best score. */
public class GameOverTest extends PieceDriver {

   /** Fills column 1 to the top band; the last piece locks input and the score screen follows. */
   private void fillColumnOne(int pieces) {
      for ( int i = 0 ; i < pieces ; ++i )
         place(1);
      run(100);
      assertEquals("input locked", 2880, Resources.stats[9]);
      Record p = next();
      tapWorld(200, 200);
      assertEquals("the next piece no longer moves", 3, column(p));
      run(1500);
      assertEquals("2.5 s after the game over", 3, canvas.currentScreen);
      assertTrue(runUntilScreen(5));
      run(200);
   }

   @Test
   public void theScoreShowsAndTheMenuKeepsTheBest() throws Exception {
      startGame();
      // two runs of kind 2880 raise the allowance to 4: a score of 400, with the second run's
      // debris still flying at the game over
      for ( int i = 0 ; i < 5 ; ++i )
         place(1);
      place(5);
      place(5);
      fillColumnOne(5);
      assertEquals("400", label(16, 2));
      tap(160, 235);
      assertTrue(runUntilScreen(2));
      assertEquals("400", label(9, 0));
      // one run: 300, below the best
      startGame();
      fillColumnOne(9);
      assertEquals("300", label(16, 2));
      tap(160, 235);
      assertTrue(runUntilScreen(2));
      assertEquals("the best stays", "400", label(9, 0));
   }
}
