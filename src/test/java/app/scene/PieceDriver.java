package app.scene;

import engine.IntList;
import engine.Record;
import engine.Resources;
import engine.Sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Plays the game by taps as a player does: into the game from the menu, the start tap, and pieces
 * moved a column at a time (release in the left or right half) and dropped (bottom strip).
 */
public abstract class PieceDriver extends GameDriver {

   /** From the menu's lower button into the game, then the start tap. */
   protected void startGame() {
      assertTrue(runUntilScreen(2));
      tap(160, 350);
      assertTrue(runUntilScreen(3));
      run(1500);
      tapWorld(120, 200);
   }

   /** The piece the player steers (enabled, not yet landed), or null. */
   protected Record falling() {
      IntList list = GameState.lists[18];
      for ( int i = 0 ; i < list.size ; ++i ) {
         int id = list.values[i];
         if ( id != -1 && canvas.world.get(id) != null && !canvas.world.get(id).removing
               && ((Integer) Resources.enabledMap.get(id)).intValue() == 2880 )
            return canvas.world.get(id);
      }
      return null;
   }

   /** Waits at most 3 s for the next piece. */
   protected Record next() {
      for ( int i = 0 ; i < 90 && falling() == null ; ++i )
         run(33);
      assertNotNull("a piece comes", falling());
      return falling();
   }

   /** The column, 1 to 5, the record stands in. */
   protected static int column(Record r) {
      return r.sprite.getX() / (48 * 2880) + 1;
   }

   /** Steers the next piece to column col, drops it and waits until it has landed. */
   protected Record place(int col) {
      Record p = next();
      for ( int c = column(p) ; c > col ; --c )
         tapWorld(40, 200);
      for ( int c = column(p) ; c < col ; ++c )
         tapWorld(200, 200);
      assertEquals("steered", col, column(p));
      tapWorld(120, 360);
      for ( int i = 0 ; i < 90 && falling() == p ; ++i )
         run(33);
      return p;
   }

   /** Runs until no debris is left (at most 10 s). */
   protected void runUntilNoDebris() {
      for ( int i = 0 ; i < 300 && GameState.lists[23].count > 0 ; ++i )
         run(33);
   }

   /** The text of label slot of the first live record of list k. */
   protected String label(int k, int slot) throws Exception {
      java.lang.reflect.Field f = Sprite.class.getDeclaredField("labels");
      f.setAccessible(true);
      return ((String[]) f.get(first(k).sprite))[slot];
   }
}
