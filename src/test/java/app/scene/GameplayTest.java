package app.scene;

import engine.Record;
import engine.Resources;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game: pieces fall, move, stack, and runs of three of a kind clear. */
public class GameplayTest extends PieceDriver {

   @Test
   public void theFirstTapStartsThePiecesOverTheMiddleColumn() {
      assertTrue(runUntilScreen(2));
      tap(160, 350);
      assertTrue(runUntilScreen(3));
      assertEquals("five column markers", 5, GameState.lists[19].count);
      run(3000);
      assertNull("nothing falls before the start tap", first(17));
      tapWorld(120, 200);
      run(800);
      assertNull("the piece comes 1 s after the tap", first(17));
      run(300);
      Record p = first(17);
      assertNotNull(p);
      assertEquals(96 * 2880, p.sprite.getX());
      assertEquals(5760, ((Integer) Resources.phaseMap.get(p.handle)).intValue());
      int y = p.sprite.getY();
      run(1000);
      assertEquals("30 units a second", y + 30 * 2880, p.sprite.getY(), 2880);
   }

   @Test
   public void aPieceMovesOnlyBesideALowerStack() {
      startGame();
      place(2);
      Record b = place(2);
      assertEquals("stacked", 304 * 2880, b.sprite.getY());
      Record p = next();
      while ( p.sprite.getY() + p.sprite.getHeight() <= 304 * 2880 )
         run(100);
      tapWorld(40, 200);
      assertEquals("column 2's stack is higher than the piece's bottom", 3, column(p));
      tapWorld(200, 200);
      assertEquals("column 4 is empty", 4, column(p));
   }

   @Test
   public void aRowOfThreeOfAKindTurnsDead() {
      startGame();
      place(1);
      place(2);
      Record c = place(3);
      Record[] row = { place(1), place(2), place(3) };
      run(500);
      for ( int i = 0 ; i < 3 ; ++i )
         assertEquals("dead look", 11, row[i].state);
      assertNull("bottom row cleared", canvas.world.get(c.handle));
   }

   /** Three of the common kind 2880 in a column; then three of kind 5760, which clear nothing else. */
   @Test
   public void aRunOfTheCommonKindClearsTheBottomRowAndRaisesTheAllowance() throws Exception {
      startGame();
      Record a = place(1), b = place(3);
      Record[] col = { place(3), place(3), place(3) };
      assertTrue("debris fly", GameState.lists[23].count > 0);
      run(500);
      assertNull(canvas.world.get(a.handle));
      assertNull(canvas.world.get(b.handle));
      for ( int i = 0 ; i < 3 ; ++i ) {
         assertEquals("dead look", 11, col[i].state);
         assertEquals("one row down, stopped", 0, col[i].vy);
         // stopped at its alarm's time, not a frame later (240 ms at 200 units a second: 48)
         assertEquals((352 - 48 * i) * 2880, col[i].sprite.getY(), 2880);
      }
      assertEquals(3 * 2880, Resources.stats[12]);
      assertEquals("the band shows the allowance", "3", label(50, 4));
      runUntilNoDebris();
      assertEquals("debris leave and are removed", 0, GameState.lists[23].count);
      // the allowance of 3 lets three pieces of kind 5760 come in a row
      Record[] rare = new Record[3];
      for ( int i = 0 ; i < 3 ; ++i ) {
         assertEquals("the look of kind 5760", 10, next().state);
         rare[i] = place(5);
      }
      run(500);
      for ( int i = 0 ; i < 3 ; ++i )
         assertEquals("dead look", 11, rare[i].state);
      assertNotNull("a run of kind 5760 leaves the bottom row", canvas.world.get(col[0].handle));
      assertEquals(3 * 2880, Resources.stats[12]);
   }

   @Test
   public void aRisingDiagonalOfThreeTurnsDead() {
      diagonal(2, 3, 1);
   }

   @Test
   public void aFallingDiagonalOfThreeTurnsDead() {
      diagonal(4, 3, 5);
   }

   /**
    * The two kind-5760 pieces go to columns near and mid, the first common piece onto mid, then
    * three common pieces to far, near and mid: a diagonal from far (bottom row) up to mid (row 3).
    */
   private void diagonal(int near, int mid, int far) {
      startGame();
      place(near);
      place(mid);
      Record off = place(mid);
      place(far);
      Record[] line = { place(near), place(mid) };
      run(500);
      for ( int i = 0 ; i < 2 ; ++i )
         assertEquals("dead look", 11, line[i].state);
      assertEquals("not on the line", 5, off.state);
   }
}
