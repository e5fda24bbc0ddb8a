package app.scene;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import engine.Record;
import engine.Resources;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import platforms.Android.Host;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the Host Activity does, cold (no canvas left from another test, no best
 * score), and drives it: frames on the main looper, taps on the view in view pixels or world units.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class GameDriver {

   protected Host host;
   protected GameCanvas canvas;

   @Before
   public void coldStart() throws Exception {
      // Robolectric keeps static fields from test to test: drop the single instances that refuse a second one
      for ( Class c : new Class[] { Dispatcher.class, SeasonScheduler.class } ) {
         java.lang.reflect.Field f = c.getDeclaredField("instance");
         f.setAccessible(true);
         f.set(null, null);
      }
      GameCanvas.instance = null;
      // nor the removals a test left uncommitted: the new world's first purge would look them up
      GameState.removed.clear();
      Resources.resetGame();
      host = Robolectric.buildActivity(Host.class).setup().get();
      canvas = GameCanvas.instance;
   }

   /** Runs the frame loop for ms milliseconds. */
   protected static void run(long ms) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   /** Runs frames until the canvas is on screen id, for at most 10 s; false if it never gets there. */
   protected boolean runUntilScreen(int id) {
      for ( int i = 0 ; i < 300 && canvas.currentScreen != id ; ++i )
         run(33);
      return canvas.currentScreen == id;
   }

   protected void touch(int action, float x, float y) {
      long now = SystemClock.uptimeMillis();
      MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
      host.view.dispatchTouchEvent(e);
      e.recycle();
   }

   /** A press and, 100 ms later, a release at view pixel (x, y). */
   protected void tap(float x, float y) {
      touch(MotionEvent.ACTION_DOWN, x, y);
      run(100);
      touch(MotionEvent.ACTION_UP, x, y);
      run(33);
   }

   /** A tap at (x, y) in world units (240 x 400). */
   protected void tapWorld(int x, int y) {
      tap(x * host.view.getWidth() / 240f + 0.5f, y * host.view.getHeight() / 400f + 0.5f);
   }

   /** A tap on the middle of the first live record of list k. */
   protected void tapRecord(int k) {
      Record r = first(k);
      tapWorld((r.sprite.getX() + r.sprite.getWidth() / 2) / 2880, (r.sprite.getY() + r.sprite.getHeight() / 2) / 2880);
   }

   /** The first live record of list k, or null. */
   protected Record first(int k) {
      for ( int i = 0 ; i < GameState.lists[k].size ; ++i ) {
         int id = GameState.lists[k].values[i];
         if ( id != -1 && canvas.world.get(id) != null && !canvas.world.get(id).removing )
            return canvas.world.get(id);
      }
      return null;
   }
}
