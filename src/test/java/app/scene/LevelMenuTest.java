/*
 * Robolectric tests that drive the level menu the way a player does, with view-pixel taps,
 * activity pause and resume, and Back key events sent through the GameDriver helpers. Each test
 * first waits for the menu screen (2), or for the game screen (3) through startGame, then opens
 * the level menu and taps rows by index. The checks read canvas.isInLevelMenu,
 * canvas.currentScreen, host.isFinishing and the static Resources.totals[0]. That value is seeded
 * before the screens load, so Restart and Reset can be checked against it.
 */
package app.scene;

import android.view.KeyEvent;
import android.app.Instrumentation;
import engine.Record;
import engine.Resources;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The level menu the overlay's Menu label opens: continue, restart, main menu, quit and reset
 * progress (the last two ask yes/no). Positions are view pixels of the 320 x 470 view.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelMenuTest extends GameDriver {

   /**
    * Row indices for tapRow, counted from the top row as 0.
    */
   private static final int CONTINUE = 0, RESTART = 3, MAIN_MENU = 4, QUIT = 5, RESET = 6;

   /** The overlay's left Menu label. */
   private void openMenu() {
      tap(50, 436);
   }

   /** Taps row i of the level menu (seven rows, 42 px apart). */
   private void tapRow(int i) {
      // Rows start at y 108 and are 42 px apart, so RESTART (3) is tapped at y 234 and RESET (6)
      // at y 360.
      tap(160, 108 + 42 * i);
      // The 100 ms run lets the menu handle the tap before the caller asserts.
      run(100);
   }

   /** The confirmation's yes (true) or no row. */
   private void answer(boolean yes) {
      // The yes and no rows are also 42 px apart. Yes at 234 takes the same y as row 3 of the
      // level menu.
      tap(160, yes ? 234 : 276);
      run(100);
   }

   private void startGame() {
      // Taps the menu's lower button at (160, 350), then fails unless screen 3 is reached.
      assertTrue(runUntilScreen(2));
      tap(160, 350);
      assertTrue(runUntilScreen(3));
   }

   @Test
   public void theMenuLabelOpensTheMenuAndContinueClosesIt() {
      assertTrue(runUntilScreen(2));
      openMenu();
      assertTrue(canvas.isInLevelMenu());
      tapRow(CONTINUE);
      assertFalse(canvas.isInLevelMenu());
      // Continue leaves the player on the screen the menu was opened from.
      assertEquals(2, canvas.currentScreen);
      // the overlay is on top again: its right label opens the menu
      tap(270, 436);
      assertTrue(canvas.isInLevelMenu());
   }

   @Test
   public void thePauseOpensTheMenuAndTheBackKeyClosesAndOpensIt() {
      startGame();
      // Pausing the activity alone opens the level menu.
      new Instrumentation().callActivityOnPause(host);
      assertTrue(canvas.isInLevelMenu());
      new Instrumentation().callActivityOnResume(host);
      host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      run(100);
      assertFalse(canvas.isInLevelMenu());
      // The second Back reopens the menu with no run in between.
      host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertTrue(canvas.isInLevelMenu());
   }

   @Test
   public void restartReloadsTheScreenKeepsTheBestScoreAndMainMenuGoesHome() {
      // Seeded before the game starts, so the value can be compared after Restart.
      Resources.totals[0] = 300 * 2880;
      startGame();
      // The first live record of list 10 is kept so Restart can be shown to build a new one.
      Record board = first(10);
      openMenu();
      tapRow(RESTART);
      run(300);
      assertEquals(3, canvas.currentScreen);
      assertNotSame("screen 3 loaded anew", board, first(10));
      assertFalse(canvas.isInLevelMenu());
      assertEquals("the best score survives Restart", 300 * 2880, Resources.totals[0]);
      openMenu();
      tapRow(MAIN_MENU);
      assertTrue(runUntilScreen(2));
   }

   @Test
   public void quitAsksNoGoesBackAndYesFinishes() {
      assertTrue(runUntilScreen(2));
      openMenu();
      tapRow(QUIT);
      // While the yes/no question is up, isInLevelMenu reports false.
      assertFalse("the question is on top", canvas.isInLevelMenu());
      answer(false);
      assertTrue(canvas.isInLevelMenu());
      assertFalse(host.isFinishing());
      tapRow(QUIT);
      answer(true);
      assertTrue(host.isFinishing());
   }

   @Test
   public void resetAsksNoGoesBackAndYesClearsTheBestScore() {
      Resources.totals[0] = 300 * 2880;
      assertTrue(runUntilScreen(2));
      Record banner = first(9);
      openMenu();
      tapRow(RESET);
      assertFalse("the question is on top", canvas.isInLevelMenu());
      answer(false);
      assertTrue(canvas.isInLevelMenu());
      assertEquals(300 * 2880, Resources.totals[0]);
      tapRow(RESET);
      answer(true);
      run(300);
      assertEquals(0, Resources.totals[0]);
      assertEquals(2, canvas.currentScreen);
      // Resetting reloads screen 2, so its list-9 record is a new object.
      assertNotSame("the menu and its banner are built anew", banner, first(9));
   }
}
