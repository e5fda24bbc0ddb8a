package app.scene;

import android.app.Instrumentation;
import game.engine.Sound;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The level menu's volume boxes (Sound = effects, Music; 0, 25 .. 100, a tap steps to the next):
 * set, saved in the app's files folder, restored at the next start. View pixels of the 320 x 470 view.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolumeTest extends GameDriver {

   private static final int EFFECTS = 1, MUSIC = 2;

   /** Opens the level menu by the overlay's Menu label. */
   private void openMenu() {
      assertTrue(runUntilScreen(2));
      tap(50, 436);
   }

   private void tapRow(int i, int times) {
      for ( int k = 0 ; k < times ; ++k )
         tap(160, 108 + 42 * i);
   }

   /** Leaves the app; a new process starts with no canvas and both volumes 100; the Host starts it. */
   private void newProcess() throws Exception {
      new Instrumentation().callActivityOnPause(host);
      Sound.setMusicVolume(100);
      Sound.setEffectsVolume(100);
      coldStart();
   }

   @Test
   public void theVolumesAreSavedAndTheNextStartOpensTheBoxesOnThem() throws Exception {
      newProcess();
      openMenu();
      tapRow(MUSIC, 2);
      tapRow(EFFECTS, 4);
      assertEquals(25, Sound.getMusicVolume());
      assertEquals(75, Sound.getEffectsVolume());
      newProcess();
      assertEquals(25, Sound.getMusicVolume());
      assertEquals(75, Sound.getEffectsVolume());
      // the boxes open on 25 and 75: one more tap gives the next option
      openMenu();
      tapRow(MUSIC, 1);
      tapRow(EFFECTS, 1);
      assertEquals(50, Sound.getMusicVolume());
      assertEquals(100, Sound.getEffectsVolume());
   }

   @Test
   public void aFailedSaveStillSetsTheVolume() {
      // a folder where the settings file goes: saving fails
      assertTrue(new File(host.getFilesDir(), "sound").mkdir());
      openMenu();
      int next = (Sound.getMusicVolume() / 25 + 1) % 5 * 25;
      tapRow(MUSIC, 1);
      assertEquals(next, Sound.getMusicVolume());
   }
}
