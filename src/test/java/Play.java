import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import platforms.Android.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: starts the Host Activity, runs it on the main looper, performs the taps of the
 * system property taps ("x,y x,y ..." in view pixels; each a press, a release 100 ms later, then
 * 1.5 s of play) and writes the view as target/play/play-00.png on the first frame (the loading
 * screen), play-01.png after the loading and play-02.png, play-03.png ... after each tap. Run with:
 * mvn -q test -Dtest=Play -Dtaps="160,270 160,350".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Play {

   @Test
   public void play() throws Exception {
      Host host = Robolectric.buildActivity(Host.class).setup().get();
      File dir = new File("target/play");
      dir.mkdirs();
      run(33);
      shot(host.view, new File(dir, "play-00.png"));
      run(3000);
      shot(host.view, new File(dir, "play-01.png"));
      String taps = System.getProperty("taps", "");
      int n = 2;
      for ( String tap : taps.trim().split("\\s+") ) {
         // An unset property arrives as "" or as the unexpanded "${taps}": no taps.
         if ( !tap.contains(",") )
            continue;
         String[] xy = tap.split(",");
         float x = Float.parseFloat(xy[0]);
         float y = Float.parseFloat(xy[1]);
         long down = SystemClock.uptimeMillis();
         touch(host.view, down, MotionEvent.ACTION_DOWN, x, y);
         run(100);
         touch(host.view, down, MotionEvent.ACTION_UP, x, y);
         run(1500);
         shot(host.view, new File(dir, String.format("play-%02d.png", n++)));
      }
   }

   private static void run(long ms) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   private static void touch(View view, long down, int action, float x, float y) {
      MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
      view.dispatchTouchEvent(e);
      e.recycle();
   }

   private static void shot(View view, File file) throws Exception {
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      view.draw(new Canvas(bitmap));
      FileOutputStream out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      System.out.println("Play: wrote " + file + " (" + view.getWidth() + " x " + view.getHeight() + ")");
   }
}
