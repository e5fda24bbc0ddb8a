package game.engine;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The sound settings: music and effects volume, 0..100. They are kept in a file in the app's files
 * folder, read by load at start and written by save.
 */
public final class Sound {

   private static int musicVolume = 100;
   private static int effectsVolume = 100;
   private static File file;

   /** Reads the settings file of the app, if one was saved; otherwise both volumes stay 100. */
   public static void load(Context context) throws IOException {
      file = new File(context.getFilesDir(), "sound");
      if ( file.exists() ) {
         DataInputStream in = new DataInputStream(new FileInputStream(file));
         try {
            musicVolume = in.readInt();
            effectsVolume = in.readInt();
         } finally {
            in.close();
         }
      }
   }

   public static void save() throws IOException {
      DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
      try {
         out.writeInt(musicVolume);
         out.writeInt(effectsVolume);
      } finally {
         out.close();
      }
   }

   public static int getMusicVolume() {
      return musicVolume;
   }

   public static int getEffectsVolume() {
      return effectsVolume;
   }

   public static void setMusicVolume(int volume) {
      musicVolume = volume;
   }

   public static void setEffectsVolume(int volume) {
      effectsVolume = volume;
   }
}
