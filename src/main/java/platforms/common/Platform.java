package platforms.common;

import java.util.Vector;

/**
 * The game's strings and its sound state. Stand-in: no sound ships, so nothing is heard. Platform
 * keeps only the state its callers set and read: the sounds queued for the next playQueued, the
 * looping cues that are on (a looping cue stays on until stopped or reset; a one-shot cue and a
 * queued sound end at once), whether audio is paused, and the volume of channel 0 (music) and 1
 * (effects).
 */
public final class Platform {

   public static final String[] strings = new String[158];

   static {
      strings[91] = "Back";
      strings[110] = "Quit the game?";
      strings[118] = "Continue";
      strings[119] = "Restart";
      strings[120] = "Main menu";
      strings[121] = "Sound";
      strings[122] = "Yes";
      strings[123] = "No";
      strings[124] = "Music";
      strings[131] = "Menu";
      strings[132] = "Quit";
      strings[133] = "Select";
      strings[134] = "Cancel";
      strings[157] = "Reset progress?";
   }

   /** Sound ids waiting for playQueued. */
   private static final Vector queue = new Vector();
   /** The looping cues that are on. */
   private static final Vector playing = new Vector();
   private static boolean paused = false;
   private static final int[] volumes = {100, 100};

   /** Queues the sound ids of a table row or cue for the next playQueued. */
   public static void enqueue(int[] ids) {
      for ( int i = 0 ; i < ids.length ; ++i )
         queue.addElement(new Integer(ids[i]));
   }

   /** Starts the queued sounds; silent, each ends at once. */
   public static void playQueued() {
      queue.removeAllElements();
   }

   /** Drops the sounds queued and not yet started. */
   public static void clearHandlers() {
      queue.removeAllElements();
   }

   /** A looping cue stays on until stopped; a one-shot cue ends at once. */
   public static void play(int cue, boolean loop) {
      if ( loop && !playing.contains(new Integer(cue)) )
         playing.addElement(new Integer(cue));
   }

   public static void stop(int cue) {
      playing.removeElement(new Integer(cue));
   }

   /** Whether a cue is on and audio is not paused. */
   public static boolean isPlaying() {
      return !paused && !playing.isEmpty();
   }

   public static void pauseAudio() {
      paused = true;
   }

   public static void resumeAudio() {
      paused = false;
   }

   /** Stops every cue. */
   public static void stopAudio() {
      playing.removeAllElements();
   }

   /** Cuts every cue short. */
   public static void interrupt() {
      playing.removeAllElements();
   }

   /** Unloads the music: the looping cues stop. */
   public static void unloadMusic() {
      playing.removeAllElements();
   }

   /** Unloads the effects: the queued sounds are dropped. */
   public static void unloadEffects() {
      queue.removeAllElements();
   }

   /** Back to the start: nothing queued, no cue on, not paused. */
   public static void reset() {
      queue.removeAllElements();
      playing.removeAllElements();
      paused = false;
   }

   /** Sets the volume (0..100) of channel 0 (music) or 1 (effects). */
   public static void setVolume(int channel, int volume) {
      volumes[channel] = volume;
   }
}
