package app.scene;

import android.view.MotionEvent;
import engine.Record;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The menu (screen 2): each button, pressed and released on it, leads to its screen half a second later. */
public class MenuTest extends GameDriver {

   /** View pixels of a world point. */
   private float px(int x) {
      return x * host.view.getWidth() / 240f;
   }

   private float py(int y) {
      return y * host.view.getHeight() / 400f;
   }

   /** Presses the middle of the button, checks its pressed look, releases there; the screen changes only 0.5 s later. */
   private void pressAndRelease(Record button) {
      int x = (button.sprite.getX() + button.sprite.getWidth() / 2) / 2880;
      int y = (button.sprite.getY() + button.sprite.getHeight() / 2) / 2880;
      touch(MotionEvent.ACTION_DOWN, px(x), py(y));
      run(100);
      assertEquals(32, button.state);
      touch(MotionEvent.ACTION_UP, px(x), py(y));
      run(300);
      assertEquals(2, canvas.currentScreen);
      assertEquals(3, button.state);
      run(400);
   }

   @Test
   public void upperButtonOpensHowToPlay() {
      runUntilScreen(2);
      pressAndRelease(first(7));
      assertEquals(4, canvas.currentScreen);
   }

   @Test
   public void lowerButtonStartsTheGame() {
      runUntilScreen(2);
      pressAndRelease(first(8));
      assertEquals(3, canvas.currentScreen);
   }

   /** Only a press and a release both on the button act: pressed then released off it, or the other way round, nothing. */
   @Test
   public void releaseOffTheButtonDoesNothing() {
      runUntilScreen(2);
      Record button = first(8);
      touch(MotionEvent.ACTION_DOWN, px(120), py(299));
      run(100);
      touch(MotionEvent.ACTION_UP, px(120), py(385));
      run(100);
      assertEquals(3, button.state);
      touch(MotionEvent.ACTION_DOWN, px(120), py(385));
      run(100);
      touch(MotionEvent.ACTION_UP, px(120), py(299));
      run(1000);
      assertEquals(2, canvas.currentScreen);
   }
}
